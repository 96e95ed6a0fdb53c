/*
 * Marker image handle exposing only its width and height.
 */
package com.garbenor.map;

public interface XBitmapDescriptor {
	int getWidth();
	int getHeight();
}
