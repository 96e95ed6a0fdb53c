/*
 * Tracks device location for many callers at once and also offers address lookup, static map
 * images and address-string helpers. The single instance is a platform subclass made by the XMap
 * locate creator when the class loads. The static requestGetLocation posts to the main thread and
 * either reuses the XLocationListener that wraps the caller's listener or creates one. A new
 * wrapper asks the subclass for updates every 5000 ms and arms a timeout through startNotify.
 * Fixes passed to handleLocation are filtered, reverse-geocoded if needed, formatted, and posted
 * back to the caller. Shared static state includes the wrapper list, the last fix and the two
 * formatters; app background and foreground events pause and resume updates for the wrappers.
 */
package com.garbenor.map;

import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garbenor.common.ObjectWrapper;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Creator;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.FileLogger;
import com.garbenor.core.XApplication;
import com.garbenor.library.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class XLocationManager {
	
	/**
	 * Options for one location request; the listener constructor copies every field except
	 * timeOut, which requestGetLocation reads straight from the builder.
	 */
	public static class LocateParamBuilder{
		boolean autoClear;
		boolean autoClearFirstLocation = true;
		boolean needDesc = true;
		boolean backgroundPause = true;
		
		/**
		 * Milliseconds before the timeout run() fires; the default 0 (or any negative value)
		 * schedules no timeout at all.
		 */
		long timeOut;
		
		public LocateParamBuilder(){
		}
		
		public LocateParamBuilder setAutoClear(boolean auto){
			autoClear = auto;
			return this;
		}
		
		public LocateParamBuilder setBackgroundPause(boolean backgroundPause){
			this.backgroundPause = backgroundPause;
			return this;
		}
		
		public LocateParamBuilder setAutoClearFirstLocation(boolean autoClearFirstLocation){
			this.autoClearFirstLocation = autoClearFirstLocation;
			return this;
		}
		
		public LocateParamBuilder setTimeOut(long timeout){
			this.timeOut = timeout;
			return this;
		}
		
		public LocateParamBuilder setNeedDesc(boolean needDesc){
			this.needDesc = needDesc;
			return this;
		}
	}
	
	/**
	 * Per-caller request state; it is also the Runnable that startNotify posts as the timeout.
	 */
	public static abstract class XLocationListener implements Runnable{

		/**
		 * Elapsed-realtime stamp of the last chosen fix, used by the 30-second window in
		 * handleLocation.
		 */
		protected long mTime;
		/**
		 * Best non-mock fix chosen so far; it stays null while only mock fixes arrive.
		 */
		protected XLocation mLocation;
		protected boolean mIsAutoClear;
		protected boolean mIsAutoClearFirstLocation = true;
		/**
		 * Held weakly so the caller can be collected; handleLocation unregisters this wrapper once
		 * the referent is gone.
		 */
		protected WeakReference<OnGetLocationListener> mListener;
		protected boolean mNeedDesc = true;
		protected boolean mBackgroundPause = true;
		
		/**
		 * Set by startNotify and cleared by run(); notice delivers only while this is true.
		 */
		protected boolean mNotify;
		
		private boolean mHasMockSoftware;
		
		public XLocationListener(OnGetLocationListener listener,LocateParamBuilder builder) {
			mListener = new WeakReference<XLocationManager.OnGetLocationListener>(listener);
			mIsAutoClear = builder.autoClear;
			mIsAutoClearFirstLocation = builder.autoClearFirstLocation;
			mNeedDesc = builder.needDesc;
			mBackgroundPause = builder.backgroundPause;
			
			// Sampled once here, so mock software installed later is not seen by this wrapper.
			mHasMockSoftware = MockLocationCheckManager.getInstance().hasMockSoftware();
		}
		
		public boolean hasListener(OnGetLocationListener listener){
			return listener == mListener.get();
		}
		
		public boolean needDesc(){
			return mNeedDesc;
		}
		
		/**
		 * Removing any pending callback first restarts the timeout instead of stacking it; with
		 * time 30000, run() fires 30 s after the latest call.
		 */
		public void startNotify(long time){
			mNotify = true;
			XApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
			if(time > 0){
				XApplication.getApplication().getMainThreadHandler().postDelayed(this, time);
			}
		}
		
		/**
		 * A fix is chosen if it is the first, comes from GPS, arrives over 30000 ms after the last
		 * choice, or reports a smaller accuracy radius. Example: with a stored fix at accuracy 50,
		 * a network fix 10 s later at 20 is chosen, but one at 80 is ignored.
		 */
		public void handleLocation(XLocation location){
			boolean isMockLocation = false;
			// The extras flag written here is what isMockLocation reads back later.
			if(location != null && (mHasMockSoftware || MockLocationCheckManager.getInstance().isMock(location))){
				Bundle bundle = location.getExtras();
				if(bundle == null){
					bundle = new Bundle();
					bundle.putBoolean(Extra_MockLocation, true);
					location.setExtras(bundle);
				}else{
					bundle.putBoolean(Extra_MockLocation, true);
				}
				isMockLocation = true;
			}
			
			// Unregisters the wrapper but still processes this fix; the delivery finds no listener
			// and does nothing.
			if(mListener.get() == null){
				XLocationManager.getInstance().removeLocateListener(this);
			}
			XLocation choose = null;
			if(location != null){
				XApplication.getLogger().fine("location:"+location);
				if(mLocation == null){
					mTime = SystemClock.elapsedRealtime();
					choose = location;
				}else{
					if("gps".equals(location.getProvider())){
						mTime = SystemClock.elapsedRealtime();
						choose = location;
						XApplication.getLogger().fine("GPS:"+location);
					}else{
						long time = SystemClock.elapsedRealtime();
						if(time - mTime > 30000){
							mTime = time;
							choose = location;
							XApplication.getLogger().fine("time > 30s:"+location);
						}else{
							if(location.getAccuracy() < mLocation.getAccuracy()){
								choose = location;
								mTime = time;
								XApplication.getLogger().fine("accuracy:"+location.getAccuracy()+" "+location);
							}
						}
					}
				}
			}
			if(choose != null){
				// Static and shared by all wrappers; it also backs getLastKnownLocation and the
				// timeout fallback.
				mLastLocation = location;
				XApplication.getLogger().fine("choose:"+location);
				
				// Mock fixes are still delivered but never stored, so run() treats the wrapper as
				// having no fix.
				if(!isMockLocation){
					mLocation = choose;
				}
				// Geocodes only when the fix has no address and a description is wanted; on
				// failure the fix is still delivered, just without an address.
				if(TextUtils.isEmpty(getLocationDesc(choose))){
					if(mNeedDesc){
						final XLocation chosen = choose;
						getInstance().requestGetAddress(choose.getLatitude(), choose.getLongitude(), new OnGetAddressListener() {
							
							@Override
							public void onGetAddressFinished(XRegeocodeAddress desc, boolean success) {
								if(success){
									chosen.setAddress(desc);
								}
								notice(chosen);
							}
						});
					}else{
						notice(choose);
					}
				}else{
					notice(choose);
				}
			}
		}
		
		protected void handleLocationFail(MapException e){
			OnGetLocationListener l = mListener.get();
			if(l != null){
				if(l instanceof OnGetLocationListener2){
					((OnGetLocationListener2)l).onGetLocationFail(e);
				}
			}
		}
		
		/**
		 * Formats the address and posts the result; the listener hears only if mNotify is set and
		 * TestNoLocation is false.
		 */
		protected void notice(XLocation location){
			// With both flags set, the first delivered fix unregisters the wrapper, which also
			// cancels its pending timeout.
			if(mIsAutoClear && mIsAutoClearFirstLocation){
				XLocationManager.getInstance().removeLocateListener(this);
			}
			
			// Without a formatter the address gets the nearby suffix; with one, the formatter's
			// output replaces the address outright.
			if(locationDescFormater == null){
				String address = getLocationDesc(location);
				if(!TextUtils.isEmpty(address)){
					location.setAddress(modificationLocationDescNearby(address));
				}
			}else{
				location.setAddress(locationDescFormater.createObject(location));
			}
			
			XApplication.getLogger().fine("notice:"+location+" callback:"+mListener);
			
				if(mNotify){
					if(!TestNoLocation){
						if(mListener != null){
							final XLocation fLocation = location;
							// Posting puts the listener call on the main thread, whatever thread
							// notice runs on.
							XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
								
								@Override
								public void run() {
									if(mListener != null){
										notifyGetLocationFinished(fLocation,fLocation != null);
									}
								}
							});
						}
						
					}
				}
			
		}
		
		/**
		 * Logs the fix, or "locate fail", to the "location" file log capped at 5 files, then calls
		 * the listener if it is still alive.
		 */
		private void notifyGetLocationFinished(XLocation location,boolean success){
			OnGetLocationListener l = mListener.get();
			if(l != null){
				if(location != null){
					StringBuffer sb = new StringBuffer()
						.append(location.getClass().getSimpleName())
						.append(":")
						.append("#lat=")
						.append(location.getLatitude())
						.append("#lng=")
						.append(location.getLongitude())
						.append("#desc=")
						.append(XLocationManager.getLocationDesc(location))
						.append("#city=")
						.append(location.getCity())
						.append("#acc=")
						.append(location.getAccuracy())
						.append("#provider=")
						.append(location.getProvider())
						.append("#time=")
						.append(location.getTime())
						.append("#extra=")
						.append(location.getExtras());
					FileLogger.getInstance("location").setMaxFileNum(5).log(sb.toString());
				}else{
					FileLogger.getInstance("location").setMaxFileNum(5).log("locate fail");
				}
				
				l.onGetLocationFinished(location, success);
			}
		}

		/**
		 * Timeout path: a wrapper that already stored a non-mock fix delivers nothing here.
		 * Otherwise mLastLocation is delivered as success when it is described (if required) and
		 * is 1 to 59999 ms old by the fixed system time. Example: 45000 ms old succeeds, 90000 ms
		 * old fails.
		 */
		@Override
		public void run() {
			if(mLocation == null){
				if(mLastLocation == null || (mNeedDesc && TextUtils.isEmpty(getLocationDesc(mLastLocation)))){
					notifyGetLocationFinished(null, false);
				}else if(!TestNoLocation){
					long diff = XApplication.getFixSystemTime() - mLastLocation.getTime();
					if(diff > 0 && diff < 60000){
						notifyGetLocationFinished(mLastLocation, true);
					}else{
						notifyGetLocationFinished(null, false);
					}
				}
			}
			// From here on, later fixes are dropped until startNotify is called again.
			mNotify = false;
			
			// autoClear alone unregisters at timeout; notice needs autoClearFirstLocation too
			// before it unregisters on the first fix.
			if(mIsAutoClear){
				XLocationManager.getInstance().removeLocateListener(this);
			}
			
		}
	}
	
	/**
	 * Walks the wrappers and skips those whose listener was collected. hasNext advances and
	 * caches, and next only returns the cache, so call hasNext exactly once before each next.
	 */
	private static class OnGetLocationListenerIterator implements Iterator<OnGetLocationListener>{
		private List<XLocationListener> mListeners;
		private OnGetLocationListener mRefListener;
		private int mCurrentPos;
		
		public OnGetLocationListenerIterator(List<XLocationListener> list){
			mListeners = list;
		}

		@Override
		public boolean hasNext() {
			while(mCurrentPos < mListeners.size()){
				XLocationListener l = mListeners.get(mCurrentPos++);
				OnGetLocationListener l_ = l.mListener.get();
				if(l_ != null){
					mRefListener = l_;
					return true;
				}
			}
			return false;
		}

		@Override
		public OnGetLocationListener next() {
			return mRefListener;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("can't remove");
		}
		
	}
	
	static{
		// Background stops updates for wrappers that pause in background, and foreground restarts
		// them at 5000 ms and 0 distance. The wrappers stay in the list either way.
		EventManager.OnEventListener eventListener = new EventManager.OnEventListener() {
			@Override
			public void onEventRunEnd(Event event) {
				switch(event.getEventCode()){
				case EventCode.AppBackground:
					for(XLocationListener l : mLocateListeners){
						if(l.mBackgroundPause){
							getInstance().removeUpdates(l);
						}
					}
					break;
				case EventCode.AppForceground:
					for(XLocationListener l : mLocateListeners){
						if(l.mBackgroundPause){
							getInstance().requestLocationData(5000, 0, l);
						}
					}
					break;
				}
				
			}
		};
		AndroidEventManager.getInstance().addEventListener(EventCode.AppForceground, eventListener);
		AndroidEventManager.getInstance().addEventListener(EventCode.AppBackground, eventListener);
	}
	
	/**
	 * Built during class initialization, after the static block above has registered its event
	 * listener.
	 */
	private static XLocationManager instance = XMap.getLocateCreator().createXLocationManager();
	
	public static final String Extra_MockLocation = "mock_location";
	
	/**
	 * 定位获取的图片链接
	 */
	public static String URL_GetLocationImage = "http://maps.google.com/maps/api/staticmap?center=%f,%f&zoom=%d&size=%dx%d&maptype=roadmap&markers=color:red%%7Clabel:%%7C%f,%f&sensor=false&language=zh-Hans";
	public static boolean OnlyGPS = false;
	
	/**
	 * 测试无法定位
	 */
	public static boolean TestNoLocation = false;
	
	private static XLocation mLastLocation;
	
	/**
	 * Optional global formatters; when null, addresses pass through with only the nearby suffix.
	 */
	private static Creator<String,XLocation> locationDescFormater;
	private static Creator<String,XRegeocodeAddress> addressDescFormater;
	
	/**
	 * Active wrappers; all changes here happen in runnables posted to the main thread handler.
	 */
	private static List<XLocationListener> mLocateListeners = new ArrayList<XLocationManager.XLocationListener>();
	/**
	 * Created lazily; maps each address listener to the coordinates of its most recent request.
	 */
	private static HashMap<OnGetAddressListener, XLatLng> listenerToXLatLng;
	
	public static XLocationManager getInstance(){
		return instance;
	}
	
	public static void setLocationDescFormater(Creator<String,XLocation> descFormater){
		locationDescFormater = descFormater;
	}
	
	public static void setAddressDescFormater(Creator<String,XRegeocodeAddress>descFormater){
		addressDescFormater = descFormater;
	}
	
	public static interface OnGetLocationListener{
		public void onGetLocationFinished(XLocation location,boolean success);
	}
	
	/**
	 * 定位失败回调
	 */
	public static interface OnGetLocationListener2 extends OnGetLocationListener{
		
		public void onGetLocationFail(MapException e);
	}
	
	public static interface OnGetAddressListener{
		public void onGetAddressFinished(XRegeocodeAddress desc,boolean success);
	}
	
	/**
	 * Uses a 30000 ms timeout and auto clear.
	 */
	public static void requestGetLocation(OnGetLocationListener listener){
		requestGetLocation(listener, 1000 * 30, true);
	}
	
	public static void requestGetLocation(OnGetLocationListener listener,boolean hasCache){
		requestGetLocation(listener, 1000 * 30, hasCache);
	}
	
	/**
	 * The timeout-only overload turns auto clear off.
	 */
	public static void requestGetLocation(OnGetLocationListener listener,long timeout){
		requestGetLocation(listener, timeout, false);
	}
	
	/**
	 * The boolean only sets autoClear on the builder.
	 */
	public static void requestGetLocation(final OnGetLocationListener listener,long timeout,boolean needFirstLocationCache){
		requestGetLocation(listener, new LocateParamBuilder().setAutoClear(needFirstLocationCache).setTimeOut(timeout));
	}
	
	/**
	 * Runs later on the main thread even with zero delay. For a known caller it replays the stored
	 * fix if it is described and under 60 s old, and it restarts the timeout. Only timeOut from
	 * the new builder is used then; its other options are ignored.
	 */
	public static void requestGetLocation(final OnGetLocationListener listener,final LocateParamBuilder builder){
		XApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				XApplication.getLogger().fine("requestGetLocation");
				boolean needCreate = true;
				for(final XLocationListener curListener : mLocateListeners){
					if(curListener.hasListener(listener)){
						final XLocation location = curListener.mLocation;
						if(location != null){
							if(!curListener.mNeedDesc || !TextUtils.isEmpty(getLocationDesc(location))){
								long diff = XApplication.getFixSystemTime() - location.getTime();
								// Same 1 to 59999 ms freshness window as run().
								if(diff > 0 && diff < 60000){
									XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
										
										@Override
										public void run() {
											if(curListener != null){
												curListener.notice(location);
											}
										}
									});
								}
							}
						}
						// The timeout is restarted even when nothing was replayed.
						curListener.startNotify(builder.timeOut);
						
						needCreate = false;
						XApplication.getLogger().fine("has current listener:"+curListener);
					}
				}
				
				// Updates are requested before the wrapper joins the list and arms its timeout.
				if(needCreate){
					XLocationListener l = getInstance().createXLocationListener(listener,builder);
					getInstance().requestLocationData(5000, 0, l);
					mLocateListeners.add(l);
					l.startNotify(builder.timeOut);
					XApplication.getLogger().fine("create listener");
				}
			}
		}, 0);
	}
	
	/**
	 * Removes at most one wrapper, the first whose listener matches; the break also stops
	 * iteration right after the list changes.
	 */
	public static void cancelLocationListener(final OnGetLocationListener listener){
		XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
			
			@Override
			public void run() {
				for(XLocationListener l : mLocateListeners){
					if(l.hasListener(listener)){
						getInstance().removeLocateListener(l);
						break;
					}
				}
			}
		});
	}
	
	/**
	 * Cancels the pending timeout, stops platform updates, then drops the wrapper from the list.
	 */
	private void removeLocateListener(XLocationListener listener){
		if(listener != null){
			XApplication.getApplication().getMainThreadHandler().removeCallbacks(listener);
			removeUpdates(listener);
			mLocateListeners.remove(listener);
		}
	}
	
	/**
	 * 只在主线程使用
	 */
	public Iterator<OnGetLocationListener> getLocationListeners(){
		return new OnGetLocationListenerIterator(mLocateListeners);
	}
	
	public static String getLocationDesc(XLocation location){
		return location.getAddress();
	}
	
	@Deprecated
	public static void addLocationDesc(XLocation location,String desc){
		location.setAddress(desc);
	}
	
	/**
	 * Reads the flag handleLocation sets; a fix with no extras counts as real.
	 */
	public static boolean isMockLocation(XLocation l){
		Bundle bundle = l.getExtras();
		if(bundle != null){
			return bundle.getBoolean(Extra_MockLocation,false);
		}
		return false;
	}
	
	/**
	 * Every caller in this class passes 5000 ms and 0 distance.
	 */
	public abstract void requestLocationData(long minTime,float minDistance,XLocationListener listener);
	public abstract void removeUpdates(XLocationListener listener);
	protected abstract XLocation internalGetLastKnownLocation();
	
	/**
	 * Raw reverse geocode; requestGetAddress wraps it to apply addressDescFormater.
	 */
	protected abstract void onGetAddress(double lat,double lng,OnGetAddressListener listener);
	
	public abstract XLocationListener createXLocationListener(OnGetLocationListener listener,LocateParamBuilder builder);
	
	/**
	 * Delivers a result only if it matches the latest coordinates stored for this listener.
	 * Example: after requests for (1,2) then (3,4), the (1,2) reply finds (3,4) and is dropped.
	 * With two identical requests, the first reply removes the entry, so the second is dropped.
	 */
	public final void requestGetAddressCancelPreListener(final double lat,final double lng,OnGetAddressListener l){
		if(listenerToXLatLng == null){
			listenerToXLatLng = new HashMap<OnGetAddressListener, XLatLng>();
		}
		
		final OnGetAddressListener listener = l;
		listenerToXLatLng.put(listener, new XLatLng(lat, lng));
		requestGetAddress(lat, lng, new OnGetAddressListener(){
			@Override
			public void onGetAddressFinished(XRegeocodeAddress desc, boolean success) {
				XLatLng xlatlng = listenerToXLatLng.get(listener);
				if(xlatlng != null){
					if(xlatlng.getLat() == lat && xlatlng.getLng() == lng){
						listenerToXLatLng.remove(listener);
						listener.onGetAddressFinished(desc, success);
					}
				}
				
			}
		});
	}
	
	/**
	 * With a formatter, a successful result is wrapped so getFormatAddress returns formatted text
	 * while other getters delegate. Failed results pass through unchanged.
	 */
	public final void requestGetAddress(final double lat,final double lng,final OnGetAddressListener l){
		if(addressDescFormater == null){
			onGetAddress(lat, lng, l);
		}else{
			onGetAddress(lat, lng, new OnGetAddressListener() {

				@Override
				public void onGetAddressFinished(
						final XRegeocodeAddress regeocodeAddress, boolean success) {
					if(success){
						if(l != null){
							// Carries the requested coordinates, not any coordinates from the
							// geocoder result.
							XRegeocodeAddress addr = new XRegeocodeAddress(lat, lng) {
								
								@Override
								public String getStreetNum() {
									return regeocodeAddress.getStreetNum();
								}
								
								@Override
								public String getStreet() {
									return regeocodeAddress.getStreet();
								}
								
								@Override
								public String getProvince() {
									return regeocodeAddress.getProvince();
								}
								
								@Override
								public String getFormatAddress() {
									// Evaluated on each call, so it reflects the formatter set at
									// that moment.
									return addressDescFormater.createObject(regeocodeAddress);
								}
								
								@Override
								public String getDistrict() {
									return regeocodeAddress.getDistrict();
								}
								
								@Override
								public String getCity() {
									return regeocodeAddress.getCity();
								}
							};
							l.onGetAddressFinished(addr, success);
						}
					}else{
						if(l != null){
							l.onGetAddressFinished(regeocodeAddress, success);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Blocks the calling thread for up to 30000 ms. It returns null on failure or timeout. If the
	 * geocoder later delivers its callback on this same thread, the call always waits the full 30000 ms.
	 */
	public final XRegeocodeAddress requestGetAddressSync(double lat,double lng){
		final ObjectWrapper ow = new ObjectWrapper();
		// Records a callback that arrives before the wait starts, so the caller does not then
		// wait.
		final boolean[] done = new boolean[1];
		requestGetAddress(lat, lng, new OnGetAddressListener() {
			
			@Override
			public void onGetAddressFinished(XRegeocodeAddress desc, boolean success) {
				if(success){
					ow.mWrapper = desc;
				}
				// Setting the flag under the same monitor as the wait keeps the notify from
				// falling between the check and the wait.
				synchronized (ow) {
					done[0] = true;
					ow.notify();
				}
			}
		});
		synchronized (ow) {
			try {
				if(!done[0]){
					ow.wait(1000 * 30);
				}
			} catch (InterruptedException e) {
				// After an interrupt, the method returns whatever result has arrived, which may be
				// null.
				e.printStackTrace();
			}
		}
		return (XRegeocodeAddress) ow.mWrapper;
	}
	
	/**
	 * Prefers the shared last fix, which can be a mock one, over the subclass's stored location.
	 */
	public static XLocation getLastKnownLocation(){
		if(mLastLocation != null){
			return mLastLocation;
		}
		return getInstance().internalGetLastKnownLocation();
	}
	
	/**
	 * Returns -1 when the coordinates are not valid or no fix is known.
	 */
	public static float calculateToSelfDistance(double lat,double lng){
		if(com.garbenor.map.MapUtils.isLocationEffective(lat, lng)){
			XLocation location = getLastKnownLocation();
			if(location != null){
				return MapUtils.calculateLocationDistance(location.getLatitude(), location.getLongitude(), lat, lng);
			}
		}
		return -1;
	}
	
	public static interface OnGetLocationImageListener{
		public void onGetImageFinished(Bitmap bitmap,boolean success);
	}
	
	public static void requestGetImage(Location l,int w,int h,OnGetLocationImageListener listener){
		requestGetImage(l.getLatitude(), l.getLongitude(), w, h, listener);
	}
	
	public static void requestGetImage(double lat,double lng,int w,int h,OnGetLocationImageListener listener){
		// Zoom 12 is the default.
		requestGetImage(lat, lng, w, h, 12, listener);
	}
	
	public static void requestGetImage(double lat,double lng,int w,int h,int zoom,final OnGetLocationImageListener listener){
		// Cached in memory only, decoded as RGB_565 to halve pixel size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// Locale.US keeps '.' as the decimal point. The arguments fill the template in order:
		// center, zoom, width, height, then the marker at the same point.
		String url = String.format(Locale.US, URL_GetLocationImage, lat,lng,zoom,w,h,lat,lng);

		// Cancellation calls no callback, so the listener may never hear back.
		XApplication.getImageLoader().loadImage(url, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				if(listener != null){
					listener.onGetImageFinished(null, false);
				}
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				if(listener != null){
					listener.onGetImageFinished(bitmap, true);
				}
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
		
	}
	
	/**
	 * 中国江苏省南京市玄武区玄武湖
	 */
	public static String getAddressDesc(Address address){
		// Joins the parts with no separators. A non-empty feature name replaces the street and
		// street number.
		StringBuffer sb = new StringBuffer();
		if(!TextUtils.isEmpty(address.getCountryName())){
			sb.append(address.getCountryName());
		}
		if(!TextUtils.isEmpty(address.getAdminArea())){
			sb.append(address.getAdminArea());
		}
		if(!TextUtils.isEmpty(address.getLocality())){
			sb.append(address.getLocality());
		}
		if(!TextUtils.isEmpty(address.getSubLocality())){
			sb.append(address.getSubLocality());
		}
		if(TextUtils.isEmpty(address.getFeatureName())){
			if(!TextUtils.isEmpty(address.getThoroughfare())){
				sb.append(address.getThoroughfare());
			}
			if(!TextUtils.isEmpty(address.getSubThoroughfare())){
				sb.append(address.getSubThoroughfare());
			}
		}else{
			sb.append(address.getFeatureName());
		}
		return sb.toString();
	}
	
	/**
	 * Appends the localized nearby word unless the text already contains any entry of the
	 * location_nearbys array; null or empty text is returned as is.
	 */
	public static String modificationLocationDescNearby(String desc){
		if(!TextUtils.isEmpty(desc)){
			String nearbys[] = XApplication.getApplication().getResources().getStringArray(R.array.location_nearbys);
			boolean bFind = false;
			for(String nearby : nearbys){
				if(desc.contains(nearby)){
					bFind = true;
					break;
				}
			}
			
			if(!bFind){
				desc += XApplication.getApplication().getString(R.string.nearby);
			}
		}
		return desc;
	}
	
	@Deprecated
	public static String removeProvinces(String desc){
		// Keeps what follows index + 1 for each marker in turn, so a marker is fully dropped only
		// when it is one character long.
		int index = desc.indexOf(XApplication.getApplication().getString(R.string.location_province));
		if(index >= 0){
			desc = desc.substring(index + 1);
		}
		index = desc.indexOf(XApplication.getApplication().getString(R.string.location_city));
		if(index >= 0){
			desc = desc.substring(index + 1);
		}
		index = desc.indexOf(XApplication.getApplication().getString(R.string.location_district));
		if(index >= 0){
			desc = desc.substring(index + 1);
		}
		return desc;
	}
	
}
