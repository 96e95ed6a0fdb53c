package com.garbenor.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A list field filled from the JSON array under jsonKey (comma separated keys, the first present
 * one wins), each item built as itemClass.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonListField {
	Class<?> itemClass();
	
	String jsonKey();
}
