package com.garbenor.core;

/**
 * An failure whose message is meant for the user.
 */
public class XException extends Exception{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Only a message is kept; there is no cause.
	 */
	public XException(String message){
		super(message);
	}
}
