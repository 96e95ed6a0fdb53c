/*
 * Wraps an AMap error code as a MapException. Code 12 is turned into 31 when the exception is
 * built; all other codes pass through unchanged.
 */
package com.garbenor.map.impl.gd;

import com.garbenor.map.MapException;

public class GDMapException extends MapException{

	private static final long serialVersionUID = 1;
	
	private int mErrorCode;
	
	public GDMapException(int errorCode){
		if(errorCode == 12){
			errorCode = 31;
		}
		mErrorCode = errorCode;
	}
	
	@Override
	public int getErrorCode() {
		return mErrorCode;
	}
}
