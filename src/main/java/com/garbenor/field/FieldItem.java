/*
 * A labelled value for display, whose id serves as its label; it also records the source object,
 * the field name it came from, and a sort key.
 */
package com.garbenor.field;

import android.text.TextUtils;

import com.garbenor.core.IDObject;

public class FieldItem extends IDObject{

	private static final long serialVersionUID = 1L;

	public Object value;
	public Object who;
	
	public String fieldName;
	
	public int sort;
	
	public FieldItem(String id){
		this(id,null);
	}
	
	public FieldItem(String id,Object value){
		super(id);
		this.value = value;
	}
	
	public void setValue(Object v){
		value = v;
	}
	
	public FieldItem setSort(int sort){
		this.sort = sort;
		return this;
	}
	
	public FieldItem setFieldName(String name){
		fieldName = name;
		return this;
	}
	
	public boolean isField(String name){
		return name.equals(fieldName);
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getValue(Class<T> c){
		return (T) value;
	}
	
	public String valueToString(){
		return value == null ? "" : value.toString();
	}
	
	public boolean isEmpty(){
		// Integer and Long zero count as empty, just like null or an empty string.
		if(value instanceof Integer || value instanceof Long){
			return "0".equals(valueToString());
		}else if(value instanceof Double || value instanceof Float){
			return "0".equals(valueToString());
		}
		return value == null || TextUtils.isEmpty(value.toString());
	}
	
	public FieldItem setWho(Object who){
		this.who = who;
		return this;
	}
}
