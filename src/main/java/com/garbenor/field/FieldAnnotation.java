/*
 * Runtime marker on public fields that FieldUtils reads to name, order and fill FieldItems, and to
 * choose keys when parsing values into fields.
 */
package com.garbenor.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.FIELD})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface FieldAnnotation {
	public String name() default "";
	public int nameResId() default 0;
	public String nameStringId() default "";
	public String getFieldItemMethod() default "";
	public String getNameMethod() default "";
	public String getValueMethod() default "";
	
	public boolean isFieldItem() default true;
	
	public int sort() default 0;
}
