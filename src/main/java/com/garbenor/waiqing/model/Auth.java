package com.garbenor.waiqing.model;

import org.json.JSONObject;

/**
 * 某个功能的查看权限（/index/auth），view_type的取值见ViewTypeUtils。
 */
public class Auth{

	/** view_type：任务、计划等按它决定能看谁、能否派给下属。 */
	public int mPlanType;

	public Auth(JSONObject jo){
		mPlanType = jo.optInt("view_type");
	}

	public int getViewType(){
		return mPlanType;
	}
}
