// Stand-in for AMap search's Tip (com.amap.api.services.help): one input suggestion. The stand-in
// Inputtips never suggests anything, so no instance is filled in.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {

	private String mName;
	private String mDistrict;
	private LatLonPoint mPoint;

	public String getName() {
		return mName;
	}

	public String getDistrict() {
		return mDistrict;
	}

	/** Null when the suggestion has no single location (for example a bus line). */
	public LatLonPoint getPoint() {
		return mPoint;
	}
}
