/*
 * Type record built from JSON, with type_id and id listed as its id keys, plus full_type_name.
 */
package com.garbenor.socialgov.casex.yiqing;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonImplementation;

@JsonImplementation(idJsonKey="type_id,id")
public class YiQingType extends IDObject{
	
	public String full_type_name;
	
	public YiQingType(String id) {
		super(id);
	}
}
