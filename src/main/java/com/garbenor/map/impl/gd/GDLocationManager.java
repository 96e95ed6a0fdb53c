/*
 * Runs one AMap location client per registered listener, plus AMap reverse geocoding, for the
 * XLocationManager base. requestLocationData creates, configures and starts a client and records
 * it in a listener-to-client map; removeUpdates takes it out, stops it and destroys it. Address
 * lookups run on a shared thread pool and post their result to the main thread. Fixes reach
 * callers through GDLocationListener.
 */
package com.garbenor.map.impl.gd;

import android.annotation.SuppressLint;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.garbenor.core.XApplication;
import com.garbenor.core.XThreadFactory;
import com.garbenor.map.MapUtils;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XMap;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class GDLocationManager extends XLocationManager{

	/**
	 * The queue is unbounded, so excess lookups wait instead of being rejected; idle threads end
	 * after 30 seconds once core timeout is allowed.
	 */
	private static final ThreadPoolExecutor threadPoolExecutor = 
			new ThreadPoolExecutor(	10, 10, 30, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(), 
					new XThreadFactory("GDLocationThread"));
	 
	 static{
		 if(Build.VERSION.SDK_INT >= 9){
			 threadPoolExecutor.allowCoreThreadTimeOut(true);
		 }
	 }
	
	/**
	 * Each listener owns at most one client; this is a plain HashMap with no locking.
	 */
	private HashMap<XLocationListener, AMapLocationClient> mMapListenerToClient = new HashMap<XLocationListener, AMapLocationClient>();
	
	@Override
	public void removeUpdates(XLocationListener listener) {
		AMapLocationClient client = mMapListenerToClient.remove(listener);
		if(client != null){
			client.stopLocation();
			client.onDestroy();
		}
	}

	@Override
	public void requestLocationData(long minTime, float minDistance, XLocationListener listener) {
		
		// A listener that already has a client is ignored, so a repeat call with a new minTime
		// keeps the old settings.
		if(mMapListenerToClient.get(listener) == null){
			
			// The cast needs a listener made by createXLocationListener; any other subclass throws
			// ClassCastException.
			GDLocationListener gdLi = (GDLocationListener) listener;
			AMapLocationClient client = new AMapLocationClient(XApplication.getApplication());
			client.setLocationListener(gdLi);
			
			//设置定位参数
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setInterval(minTime);
			option.setMockEnable(false);
			option.setNeedAddress(listener.needDesc());
			if(OnlyGPS){
				option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
			}else{
				option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			}
			client.setLocationOption(option);
			
			client.startLocation();
			mMapListenerToClient.put(listener, client);
		}
	}

	@Override
	public XLocationListener createXLocationListener(
			OnGetLocationListener listener, LocateParamBuilder builder) {
		return new GDLocationListener(listener, builder);
	}

	@Override
	protected void onGetAddress(final double lat,final double lng,
				final OnGetAddressListener listener) {
			
			threadPoolExecutor.execute(new Runnable() {
				
				@Override
				public void run() {
					final GeocodeSearch geocoderSearch = new GeocodeSearch(XApplication.getApplication());
					LatLonPoint llp ;
					// The query is sent in GCJ-02, but the original lat and lng go into the
					// result.
					if(XMap.locationCoorType == XMap.CoorType.BD){
						XLatLng latLng = MapUtils.bd09_To_Gcj02(lat, lng);
						llp = new LatLonPoint(latLng.latitude, latLng.longitude);
					}else{
						llp = new LatLonPoint(lat, lng);
					}
					final RegeocodeQuery query = new RegeocodeQuery(llp, 200,GeocodeSearch.AMAP);
					try{
						final RegeocodeAddress regeocodeAddress = geocoderSearch.getFromLocation(query);
						// A missing formatted address counts as failure, as do exceptions, so the
						// listener gets exactly one callback per lookup.
						if(regeocodeAddress != null && regeocodeAddress.getFormatAddress() != null){
							XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
								
								@Override
								public void run() {
									if(listener != null){
										listener.onGetAddressFinished(new GDRegeocodeAddress(lat,lng, regeocodeAddress), true);
									}
								}
							});
							return;
						}
					}catch ( Exception e) {
						e.printStackTrace();
					}
					XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
						
						@Override
						public void run() {
							if(listener != null){
								listener.onGetAddressFinished(null, false);
							}
						}
					});
				}
			});
		}
		
		/**
		 * The break stops after the first client in HashMap order, which is undefined, even when
		 * that client has no fix.
		 */
		@Override
		protected XLocation internalGetLastKnownLocation() {
			// 只查看第一个定位客户端
			for(AMapLocationClient client : mMapListenerToClient.values()){
				AMapLocation loc = client.getLastKnownLocation();
				if(loc != null){
					return new GDLocation(loc);
				}
				break;
			}
			return null;
		}
	
	private static class GDLocationListener extends XLocationListener implements AMapLocationListener{

		public GDLocationListener(OnGetLocationListener listener,
				LocateParamBuilder builder) {
			super(listener, builder);
		}

		@Override
		public void onLocationChanged(AMapLocation location) {

			if(location != null){
				// Error code 0 means a good fix; null callbacks are dropped.
				if(location.getErrorCode() == 0){
					handleLocation(new GDLocation(location));
				}else{
					handleLocationFail(new GDMapException(location.getErrorCode()));
				}
			}
		}
		
	}
}
