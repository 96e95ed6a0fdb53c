/*
 * Holds one custom field definition, filled from JSON by JsonParseUtils, with helpers that
 * classify its type and whether it is a system or custom field in use.
 */
package com.garbenor.waiqing.ui.a.customfields;

import com.garbenor.utils.JsonParseUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFields implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public static final String Extra_Intent = "custom_fields";
	public String name;
	public String type;
	private String alias;
	public String content_type;
	public String content;
	
	public boolean is_system;
	public boolean is_use;
	public boolean is_must;
	public String val;
	public String default_val;	//默认值
	
	public CustomFields(JSONObject json) throws JSONException{
		JsonParseUtils.parse(json, this);
	}
	
	public boolean isSelect(){
		return "select".equals(type) || "multiselect".equals(type);
	}
	
	public boolean isPhotoType(){
		return "pic".equals(type);
	}
	
	public String getItemId(){
		// Photo fields are identified by name and all others by the raw alias, without the
		// formatting getAlias applies.
		return isPhotoType() ? name : alias;
	}
	
	public boolean isCustomUse(){
		return !is_system && is_use;
	}
	
	public boolean isSystemUse(){
		return is_system && is_use;
	}

	public String getAlias() {
		// Returns the alias after CustomTextManager formatting, so it can differ from the raw
		// value getItemId uses.
		return CustomTextManager.getInstance().formatCustomText(alias);
	}

	
}
