/*
 * A named group of custom fields parsed from JSON: "list" fills mCustomFields and "sub_list" fills
 * mSubCustomFields. The group is stamped with CustomFieldsManager.Version when constructed.
 */
package com.garbenor.waiqing.ui.a.customfields;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomFieldsGroup extends IDObject{

	private static final long serialVersionUID = 1L;
	
	@JsonAnnotation(jsonKey="list",listItem=CustomFields.class)
	public List<CustomFields> mCustomFields = new ArrayList<CustomFields>();
	
	@JsonAnnotation(jsonKey="sub_list",listItem=CustomFields.class)
	public List<CustomFields> mSubCustomFields;
	
	public long servertime;
	
	public int mVersion;
	
	public CustomFieldsGroup(String name,JSONObject json){
		super(name);
		JsonParseUtils.parse(json, this);
		// Set after parsing, so the stored version is always the manager's value at creation time.
		mVersion = CustomFieldsManager.Version;
	}
}
