package com.garbenor.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * For a class built from JSON through its (String id) constructor: the JSON keys holding the id,
 * comma separated, the first present one wins.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonImplementation {
	/**
	 * For example, "id,uid". itemToJSONObject writes the id under the first key.
	 */
	String idJsonKey() default "id";
}
