/*
 * Wraps a LocationManagerInterface and forwards every call to it unchanged. getInstance builds a
 * new proxy on each call, around whatever interface the LocateCreator held by XMap returns.
 * requestLocationData and removeUpdates also pass the key "locus" to XApplication's addCount and
 * reduceCount before forwarding, and getLocusListenerCount reads that key back through getCount.
 */
package com.garbenor.map;

import android.content.Context;

import com.garbenor.core.XApplication;

public class LocationManagerProxy {

	public static final String GPS_PROVIDER = "gps";
	public static final String Network = "network";
	
	public static boolean DefaultNeedDesc = true;
	
	private LocationManagerInterface mInterface;
	
	public static LocationManagerProxy getInstance(Context cotnext){
		return new LocationManagerProxy(XMap.getLocateCreator().createLocationManagerInterface());
	}
	
	public LocationManagerProxy(LocationManagerInterface interface_) {
		mInterface = interface_;
	}
	
	public void setGpsEnable(boolean gps_enable){
		mInterface.setGpsEnable(gps_enable);
	}

	public void setNeedDesc(boolean need_desc){
		mInterface.setNeedDesc(need_desc);
	}

	public void requestLocationData(String provider, long minTime,
			float minDistance, LocationListener locationListener){
		XApplication.addCount("locus");
		mInterface.requestLocationData(provider, minTime, minDistance, locationListener);
	}
	
	public void removeUpdates(LocationListener locationListener){
		XApplication.reduceCount("locus");
		mInterface.removeUpdates(locationListener);
	}
	
	public static int getLocusListenerCount(){
		return XApplication.getCount("locus");
	}
}
