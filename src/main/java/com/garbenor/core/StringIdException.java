package com.garbenor.core;

/**
 * A failure told by a string resource; the message is that string.
 */
public class StringIdException extends XException{
	private static final long serialVersionUID = 1L;
	
	private final int mStringId;
	
	public StringIdException(int stringId){
		// The message is resolved once, here, in the current locale. The id is kept so the string
		// can be looked up again.
		super(XApplication.getApplication().getString(stringId));
		mStringId = stringId;
	}
	
	public int getStringId(){
		return mStringId;
	}
}
