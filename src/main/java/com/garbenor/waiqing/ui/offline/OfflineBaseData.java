/*
 * Holds one downloaded offline record as its full JSON text, keyed by the record's required "id"
 * string field; a missing id throws JSONException.
 */
package com.garbenor.waiqing.ui.offline;

import com.garbenor.core.IDObject;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineBaseData extends IDObject{

	private static final long serialVersionUID = 1L;
	public String mJsonData;
	
	public OfflineBaseData(JSONObject json) throws JSONException{
		super(json.getString("id"));
		mJsonData = json.toString();
	}
}
