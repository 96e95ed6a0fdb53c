/*
 * No-argument callback for a map clear event.
 */
package com.garbenor.map;

public interface OnMapClearListener{
	
	void onMapCleared();
}
