package com.garbenor.core.http;

import com.garbenor.core.XException;

import org.json.JSONObject;

/**
 * The server answered with an error: {"errorid":"10011","error":"message"}. The message is the
 * server's text, meant for the user.
 */
public class XHttpException extends XException{
	private static final long serialVersionUID = 1L;
	
	private final int mErrorId;
	
	public XHttpException(JSONObject json){
		// A missing "error" gives "".
		super(json.optString("error"));
		// optInt reads "10011" as 10011. A missing or non-numeric errorid gives 0.
		mErrorId = json.optInt("errorid");
	}
	
	public int getErrorId(){
		return mErrorId;
	}
}
