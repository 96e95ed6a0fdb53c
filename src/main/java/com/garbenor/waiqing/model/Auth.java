package com.garbenor.waiqing.model;

import org.json.JSONObject;

/**
 * 某个功能的查看权限（/index/auth），view_type的取值见ViewTypeUtils。
 */
public class Auth{

	private int mViewType;

	public Auth(JSONObject jo){
		mViewType = jo.optInt("view_type");
	}

	public int getViewType(){
		return mViewType;
	}
}
