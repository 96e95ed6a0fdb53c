// Stand-in for AMap's CameraUpdate (com.amap.api.maps): a camera change, applied by AMap.moveCamera or
// AMap.animateCamera to the map's current camera and view size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

	/** The camera after this update, given the map's current camera and projection. */
	abstract CameraPosition apply(CameraPosition current, Projection projection);
}
