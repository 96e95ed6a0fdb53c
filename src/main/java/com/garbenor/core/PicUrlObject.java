/*
 * A named, identified object that also holds a picture URL, which stays null until setPicUrl is
 * called.
 */
package com.garbenor.core;

public class PicUrlObject extends NameObject {
	private static final long serialVersionUID = 1L;
	
	protected String mPicUrl;
	
	public PicUrlObject(String id) {
		super(id);
	}
	
	public void setPicUrl(String s){
		mPicUrl = s;
	}
	
	public String getPicUrl(){
		return mPicUrl;
	}

}
