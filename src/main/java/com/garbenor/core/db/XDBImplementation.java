package com.garbenor.core.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a class stored by XDB: extField true means fields marked with XDBAnnotation(extField=true)
 * get columns of their own beside the stored object, so they can be used in where clauses.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XDBImplementation {
	boolean extField() default false;
}
