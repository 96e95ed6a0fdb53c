/*
 * Receives location fixes as XLocation, plus provider enable, disable and status events.
 */
package com.garbenor.map;

import android.os.Bundle;

public interface LocationListener {

	void onLocationChanged(XLocation location);

	void onProviderDisabled(String provider);

	void onProviderEnabled(String provider);

	void onStatusChanged(String provider, int status, Bundle extras);
}
