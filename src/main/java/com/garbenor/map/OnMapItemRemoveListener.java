/*
 * Receives the XMapItem that was removed from a map.
 */
package com.garbenor.map;

public interface OnMapItemRemoveListener {

	void onMapItemRemoved(XMapItem mapItem);
}
