/*
 * Supplies the AMap-backed location manager, manager interface and location objects.
 * createLocation builds a fresh AMapLocation for the given provider name and wraps it in a
 * GDLocation, which also applies any coordinate conversion.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.location.AMapLocation;
import com.garbenor.map.LocateCreator;
import com.garbenor.map.LocationManagerInterface;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;

public class GDLocateCreator implements LocateCreator{

	@Override
	public XLocationManager createXLocationManager() {
		return new GDLocationManager();
	}

	@Override
	public LocationManagerInterface createLocationManagerInterface() {
		return new GDLocationManagerImpl();
	}

	@Override
	public XLocation createLocation(String provider) {
		return new GDLocation(new AMapLocation(provider));
	}

}
