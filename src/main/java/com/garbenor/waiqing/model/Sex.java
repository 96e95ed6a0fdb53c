package com.garbenor.waiqing.model;

/**
 * Gender; the server uses "1" for male and "2" for female.
 */
public enum Sex{
	MALE("1"),
	FEMALE("2");

	private final String mValue;

	private Sex(String value){
		mValue = value;
	}

	public String getStringValue(){
		return mValue;
	}
}
