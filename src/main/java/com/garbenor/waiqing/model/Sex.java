package com.garbenor.waiqing.model;

/**
 * 性别；服务端用"1"表示男，"2"表示女。
 */
public enum Sex{
	MALE("1");

	private final String mValue;

	private Sex(String value){
		mValue = value;
	}

	public String getStringValue(){
		return mValue;
	}
}
