/*
 * Marks a class for FieldUtils.parse and names the key whose string is passed to that class's
 * String constructor.
 */
package com.garbenor.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface ClassAnnotation {
	public String idKey() default "id";
}
