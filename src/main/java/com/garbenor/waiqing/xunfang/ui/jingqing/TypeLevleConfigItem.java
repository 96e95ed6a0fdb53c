/*
 * Holds a type with its list of sub-types parsed from JSON. It builds two strings from the
 * children: a comma-joined id filter, which falls back to the type's own id, and a display string
 * of names.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.model.IdAndName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeLevleConfigItem extends IdAndName{

	private static final long serialVersionUID = 1L;
	
	public List<IdAndName> childs;
	
	public TypeLevleConfigItem(){
		childs = new ArrayList<IdAndName>();
	}
	
	/**
	 * If "sub_list" is missing or not an array, childs becomes Collections.emptyList(), which
	 * cannot be added to later.
	 */
	public TypeLevleConfigItem(JSONObject jobj){
		super(jobj.optString("id"), jobj.optString("name"));
		try {
			JSONArray jarr = jobj.getJSONArray("sub_list");
			childs = JsonParseUtils.parseArrays(jarr, IdAndName.class);
		} catch (JSONException e) {
			e.printStackTrace();
			childs = Collections.emptyList();
		}
	}
	
	/**
	 * Joins child ids with "," and trims the trailing comma, so children "3" and "7" give "3,7".
	 * With no children the type's own id is returned instead.
	 */
	public String getFilterIds(){
		StringBuilder sb = new StringBuilder();
		for(IdAndName i : childs){
			sb.append(i.getId() + ",");
		}
		String result = "";
		if(sb.length() == 0){
			result = getId();
		}else{
			result = sb.subSequence(0, sb.length() -1).toString();
		}
		return result;
	}
	
	/**
	 * Joins names with ", " and trims the last two characters, so "A" and "B" give "A, B". With no
	 * children it returns "".
	 */
	public String getShowing(){
		StringBuilder sb = new StringBuilder();
		for(IdAndName i : childs){
			sb.append(i.getName() + ", ");
		}
		String result = "";
		if(sb.length() == 0){
			result = "";
		}else{
			result = sb.subSequence(0, sb.length() -2).toString();
		}
		return result;
	}
}
