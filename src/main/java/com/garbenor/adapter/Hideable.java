package com.garbenor.adapter;

/**
 * Something that can be shown or hidden as a whole.
 */
public interface Hideable {
	public void setIsShow(boolean show);
	
	public boolean isShow();
}
