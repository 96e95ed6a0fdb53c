/*
 * Holds one document record built from JSON. The id and name keys go to NameObject via optString,
 * so a missing key gives an empty string. The same object is then passed with this instance to
 * JsonParseUtils.parse.
 */
package com.garbenor.waiqing.assistant.http;

import android.text.SpannableString;

import com.garbenor.core.NameObject;
import com.garbenor.utils.JsonParseUtils;

import org.json.JSONObject;

public class Document extends NameObject{

	private static final long serialVersionUID = 1L;

	public String module_id;
	public String group_name;
	public String code;
	public boolean is_free;
	public String content;
	public SpannableString contentex;
	public String event_type;
	
	public Document(JSONObject object){
		super(object.optString("id"));
		setName(object.optString("name"));
		JsonParseUtils.parse(object, this);
	}
	
}
