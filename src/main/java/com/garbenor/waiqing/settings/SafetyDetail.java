/*
 * Serializable title, desc and content strings, filled from a JSON object or left null by the
 * empty constructor.
 */
package com.garbenor.waiqing.settings;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SafetyDetail implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String title;
	
	public String desc;
	
	public String content;
	
	public SafetyDetail(){
		
	}
	
	public SafetyDetail(JSONObject jobj){
		// getString throws on the first missing key; that field and the ones after it stay null,
		// and the exception is only printed.
		try {
			title = jobj.getString("title");
			desc = jobj.getString("desc");
			content = jobj.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

}
