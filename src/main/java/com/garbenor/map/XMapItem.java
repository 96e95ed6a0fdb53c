/*
 * Common handle for map objects: visibility toggling and removal.
 */
package com.garbenor.map;

public interface XMapItem {

	void setVisible(boolean visible);
	
	boolean isVisible();
	
	void remove();
}
