/*
 * Builds a clock-in record from one JSON object, reading the whole object as a DakaType and its
 * "detail" array as DakaActivity.DakaLocation items.
 */
package com.garbenor.waiqing.ui.daka.modle;

import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.ui.daka.DakaActivity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DakaClockin implements Serializable {
	private static final long serialVersionUID = 1L;

	public DakaType curentdatatype;

	public List<DakaActivity.DakaLocation> detail;

	public DakaClockin(JSONObject json) {
		curentdatatype = new DakaType(json);
		try {
			detail = JsonParseUtils.parseArrays(json.getJSONArray("detail"),
					DakaActivity.DakaLocation.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
