package com.garbenor.waiqing.locate;

import com.garbenor.core.IDObject;

/**
 * Pairs an id with an error code.
 */
public class Unusual extends IDObject{

	private static final long serialVersionUID = 1L;
	
	int mErrorCode;

	public Unusual(String id,int errorCode) {
		super(id);
		mErrorCode = errorCode;
	}

}
