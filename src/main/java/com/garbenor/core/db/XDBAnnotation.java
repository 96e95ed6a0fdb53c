package com.garbenor.core.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a field of a class stored by XDB: extField true stores the field's value in a column named
 * after the field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XDBAnnotation {
	/**
	 * Has effect only when the stored object's class is marked XDBImplementation(extField = true).
	 */
	boolean extField() default false;
}
