/*
 * Holds one site's lat, lng and range, which JsonParseUtils.parse fills from the given JSON
 * object.
 */
package com.garbenor.waiqing.ui.daka.modle;

import com.garbenor.utils.JsonParseUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Site implements Serializable {
	private static final long serialVersionUID = 1L;

	public double lat;
	public double lng;
	public long range;

	public Site(JSONObject json) {
		JsonParseUtils.parse(json, this);
	}

}
