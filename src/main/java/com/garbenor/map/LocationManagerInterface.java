/*
 * Location backend contract: set GPS and description flags, then request or remove updates per
 * listener.
 */
package com.garbenor.map;

public interface LocationManagerInterface {

	void setGpsEnable(boolean gps_enable);

	void setNeedDesc(boolean need_desc);

	void requestLocationData(String provider, long minTime,
			float minDistance, LocationListener locationListener);

	void removeUpdates(LocationListener locationListener);
}
