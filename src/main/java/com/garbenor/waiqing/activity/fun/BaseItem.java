package com.garbenor.waiqing.activity.fun;

import com.garbenor.core.IDObject;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.ui.a.customfields.CustomFields;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One record of a function's list. Once parsed (onJsonParseEnd) the original json stays in
 * mPropertys; custom fields are in ext_field (field definitions with values) or ext_field_value
 * (values only).
 */
public class BaseItem extends IDObject{

	private static final long serialVersionUID = 1L;

	public Propertys mPropertys = new Propertys();

	public List<CustomFields> ext_field;

	public Propertys ext_field_value;

	/** Given by the server: whether the current user may delete this record. */
	public boolean is_del;

	public BaseItem(String id) {
		super(id);
	}

	/**
	 * Called after JsonParseUtils filled the fields; subclasses that override it call super first.
	 */
	public void onJsonParseEnd(JSONObject json){
		// The whole json is kept first, because canEdit and isDraft read from it.
		mPropertys.setValues(json);
		JSONArray ja = json.optJSONArray("ext_field");
		// When the key is missing, ext_field keeps its value. An entry that is not an object, or
		// that fails to parse, is skipped without dropping the rest.
		if(ja != null){
			List<CustomFields> list = new ArrayList<CustomFields>();
			for(int index = 0;index < ja.length();++index){
				JSONObject jo = ja.optJSONObject(index);
				if(jo != null){
					try {
						list.add(new CustomFields(jo));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			ext_field = list;
		}
		JSONObject jo = json.optJSONObject("ext_field_value");
		// When the key is missing, ext_field_value keeps its value.
		if(jo != null){
			ext_field_value = new Propertys(jo);
		}
	}

	/**
	 * The server's "can_edit": whether the current user may edit this record.
	 */
	public boolean canEdit(){
		// Read from the kept json, so it is only right after onJsonParseEnd.
		return mPropertys.getBooleanValue("can_edit");
	}

	/**
	 * Records read from the drafts carry the "draft_simple" mark (see DraftSimpleHandler).
	 */
	public boolean isDraft(){
		// Only the string "1" counts; a missing mark gives false.
		return "1".equals(mPropertys.getStringValue("draft_simple"));
	}
}
