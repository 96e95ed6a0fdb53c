package com.garbenor.waiqing.http;

/**
 * An uploaded picture cannot be read or decoded.
 */
public class BitmapErrorException extends Exception{

	/**
	 * Fixed version id for serialization of the exception.
	 */
	private static final long serialVersionUID = 1L;
}
