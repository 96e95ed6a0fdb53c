package com.garbenor.waiqing.model;

import org.json.JSONObject;

/**
 * A function's view permission (/index/auth); the values of view_type are in ViewTypeUtils.
 */
public class Auth{

	/**
	 * view_type: tasks, plans and the like decide by it whom one may see and whether one may assign
	 * to subordinates.
	 */
	public int mPlanType;

	public Auth(JSONObject jo){
		// optInt gives 0 when view_type is missing or is not a number.
		mPlanType = jo.optInt("view_type");
	}

	public int getViewType(){
		return mPlanType;
	}
}
