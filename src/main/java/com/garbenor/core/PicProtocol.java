/*
 * Contract for objects that report a picture as a string.
 */
package com.garbenor.core;

public interface PicProtocol {

	public String getPic();
	
}
