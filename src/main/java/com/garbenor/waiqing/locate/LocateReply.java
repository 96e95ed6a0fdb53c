package com.garbenor.waiqing.locate;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LocateReply extends IDObject{
	
	private static final long serialVersionUID = 1L;
	
	public double lat;
	public double lng;
	public String location;
	public String location_type;
	public float acc;
	
	/**
	 * The "uid" key is required and becomes the id; a missing key throws JSONException.
	 */
	public LocateReply(JSONObject json) throws JSONException{
		super(json.getString("uid"));
		JsonParseUtils.parse(json, this);
	}
	
	public LocateReply(String uid,double lat,double lng,String location,int location_type,float acc){
		super(uid);
		this.lat = lat;
		this.lng = lng;
		this.location = location;
		// The type is stored as text so both constructors keep it in the same form, which isMock
		// compares as a string.
		this.location_type = String.valueOf(location_type);
		this.acc = acc;
	}
	
	// location type 5 marks a mock location
	public boolean isMock(){
		return String.valueOf(5).equals(location_type);
	}

}
