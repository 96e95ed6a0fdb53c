package com.garbenor.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How JsonParseUtils fills a field: jsonKey lists the JSON keys to read, comma separated, the
 * first present one wins (default: the field name); listItem is the item class of a list field
 * (or the class of a built object); buildItem builds a nested object from a JSON object.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonAnnotation {
	/**
	 * For example, "user_name, name" reads user_name and falls back to name. Spaces around the
	 * keys are trimmed.
	 */
	String jsonKey() default "";
	
	/**
	 * Only the first class is used.
	 */
	Class<?>[] listItem() default {};
	
	/**
	 * Without this, a nested JSON object is kept only when the field's type accepts it as it is.
	 */
	boolean buildItem() default false;
}
