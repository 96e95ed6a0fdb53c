/*
 * Adapts the AMap location client to the app's location manager interface and passes each fix on
 * to every registered listener. One shared option object holds the interval, mock and address
 * settings. The setters change that object and push it to the client only if a client is running.
 * The client is created and started when the first listener registers, and stopped and destroyed
 * when the last one is removed, so the number of listeners decides how long the client lives.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.garbenor.core.XApplication;
import com.garbenor.map.LocationListener;
import com.garbenor.map.LocationManagerInterface;
import com.garbenor.map.LocationManagerProxy;

import java.util.ArrayList;
import java.util.HashMap;

public class GDLocationManagerImpl implements LocationManagerInterface,AMapLocationListener{
	
	/**
	 * Keys and values are the same listener, so the map works as a set: registering a listener
	 * twice keeps one entry, and it still gets each fix only once.
	 */
	HashMap<LocationListener, LocationListener> mMapListener = new HashMap<LocationListener, LocationListener>();
	
	AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
	
	AMapLocationClient mLocationClient;
	
	public GDLocationManagerImpl(){
		// The interval is in milliseconds, so a fix is requested about once a second.
		mLocationOption.setInterval(1000);
		mLocationOption.setMockEnable(false);
		mLocationOption.setNeedAddress(LocationManagerProxy.DefaultNeedDesc);
	}

	@Override
	public void setNeedDesc(boolean b) {
		mLocationOption.setNeedAddress(b);
		if(mLocationClient != null){
			mLocationClient.setLocationOption(mLocationOption);
		}
	}

	@Override
	public void setGpsEnable(boolean b) {
		if(b){
			mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		}else{
			mLocationOption.setLocationMode(AMapLocationMode.Battery_Saving);
		}
		if(mLocationClient != null){
			mLocationClient.setLocationOption(mLocationOption);
		}
	}

	@Override
	public void requestLocationData(String provider, long minTime,
			float minDistance, LocationListener listener) {
		// Only the first registration builds and starts a client. The provider, minTime and
		// minDistance arguments are never applied, so all listeners share the one-second interval
		// set in the constructor.
		if(mMapListener.size() == 0){
			mLocationClient = new AMapLocationClient(XApplication.getApplication());
			mLocationClient.setLocationListener(this);
			mLocationClient.setLocationOption(mLocationOption);
			mLocationClient.startLocation();
		}
		mMapListener.put(listener, listener);
	}

	@Override
	public void removeUpdates(LocationListener listener) {
		// remove returns null for a listener that was never registered, so removing an unknown
		// listener leaves a running client untouched.
		if(mMapListener.remove(listener) != null){
			if(mMapListener.size() == 0){
				if(mLocationClient != null){
					mLocationClient.stopLocation();
					mLocationClient.onDestroy();
					mLocationClient = null;
				}
			}
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Looping over a copy of the keys lets a listener register or remove itself inside its
		// callback without a ConcurrentModificationException. Each listener gets its own
		// GDLocation wrapper.
		for(LocationListener listener : new ArrayList<LocationListener>(mMapListener.keySet())){
			listener.onLocationChanged(new GDLocation(location));
		}
	}
}
