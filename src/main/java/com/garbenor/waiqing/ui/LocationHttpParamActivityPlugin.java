/*
 * Requests the device location for an activity and adds the last known latitude and longitude as
 * HTTP parameters. It can sit between one chosen pull-to-refresh plugin and that plugin's
 * listener, so a pull-down waits for a location result before the real listener runs. It can also
 * hold back the data refresh of one tab until locating finishes, showing a progress dialog in the
 * meantime. Locating starts when the plugin is attached, and the location listener is cancelled on
 * destroy.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.waiqing.ui.a.tab.RefreshDataInterceptPlugin;
import com.garbenor.waiqing.ui.a.tab.TabLoadActivityPlugin;

import java.util.HashMap;

public class LocationHttpParamActivityPlugin extends ActivityPlugin<BaseActivity> 
		implements HttpParamActivityPlugin,
			PullToRefreshPlugin.PullDownToRefreshPlugin,
			XLocationManager.OnGetLocationListener,
			RefreshDataInterceptPlugin,
			PullToRefreshPlugin.PullToRefreshListener{
	
	/**
	 * When true, locating runs with no timeout and is not cleared automatically, and a pull-down
	 * after the first fix skips locating.
	 */
	private boolean mContinueLocate;
	
	/**
	 * Set only by successful results, and used only to decide whether a continuous-mode pull-down
	 * can skip locating.
	 */
	private XLocation mCurrentLocation;
	
	private PullToRefreshPlugin<?> mWrapPlugin;
	private PullToRefreshPlugin.PullToRefreshListener mWrapListener;
	
	// for RefreshDataInterceptPlugin
	private String mInterceptTabId;
	private TabLoadActivityPlugin.TabLoader mInterceptTabLoader;
	/**
	 * True means the next refresh of the intercepted tab is held. It is cleared just before the
	 * held refresh is replayed, so the replay passes through and sets the flag back to true.
	 */
	private boolean mIntercept = true;
	
	/**
	 * Restarts locating on every instance of this plugin attached to the activity.
	 */
	public static void startLocate(BaseActivity activity){
		for(LocationHttpParamActivityPlugin plugin : activity.getPlugins(LocationHttpParamActivityPlugin.class)){
			plugin.startLocate();
		}
	}
	
	public LocationHttpParamActivityPlugin setContinueLocate(boolean continueLocate){
		mContinueLocate = continueLocate;
		return this;
	}
	
	public LocationHttpParamActivityPlugin setWrapPlugin(PullToRefreshPlugin<?> plugin){
		mWrapPlugin = plugin;
		return this;
	}
	
	/**
	 * 该Tab的刷新会等到定位结束后再进行
	 */
	public LocationHttpParamActivityPlugin setInterceptTabId(String tabId){
		mInterceptTabId = tabId;
		return this;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		startLocate();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		XLocationManager.cancelLocationListener(this);
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> mapHttpValue) {
		// Reads the manager's last known location rather than mCurrentLocation, and adds nothing
		// while no location is known.
		XLocation location = XLocationManager.getLastKnownLocation();
		if(location != null){
			mapHttpValue.put("lat", String.valueOf(location.getLatitude()));
			mapHttpValue.put("lng", String.valueOf(location.getLongitude()));
		}
	}
	
	@Override
	public void onGetLocationFinished(XLocation location, boolean success) {
		// A failed result still releases the waiting pull-down listener and any held tab refresh,
		// so neither waits on a later fix.
		if(success){
			mCurrentLocation = location;
		}
		callWrapPullToRefreshListener();
		if(mInterceptTabLoader != null){
			mActivity.setXProgressText("");
			mActivity.dismissXProgressDialog();
			mIntercept = false;
			mInterceptTabLoader.requestRefreshData();
			mInterceptTabLoader = null;
		}
	}
	
	public void startLocate(){
		if(mContinueLocate){
			XLocationManager.requestGetLocation(LocationHttpParamActivityPlugin.this, 
					new XLocationManager.LocateParamBuilder()
					.setAutoClear(false)
					.setNeedDesc(false)
					.setTimeOut(-1));
		}else{
			// One-off request: cleared after it finishes, with a timeout of 30000.
			XLocationManager.requestGetLocation(LocationHttpParamActivityPlugin.this, 
					new XLocationManager.LocateParamBuilder()
					.setAutoClear(true)
					.setNeedDesc(false)
					.setAutoClearFirstLocation(false)
					.setTimeOut(30000));
		}
	}

	// The following methods are used for RefreshDataInterceptPlugin and PullDownToRefreshPlugin
	//---------------------------------//
	
	@Override
	public PullToRefreshPlugin.PullToRefreshListener onWrapPullDownToRefresh(
			PullToRefreshPlugin<?> plugin,
			PullToRefreshPlugin.PullToRefreshListener listener) {
		// Only the plugin given to setWrapPlugin is wrapped: its listener is stored and this
		// object receives the pull events in its place; other plugins keep their own listener.
		if(mWrapPlugin == plugin){
			mWrapListener = listener;
			return this;
		}else{
			return listener;
		}
	}

	@Override
	public void onPullUpToRefresh() {
	}

	@Override
	public void onPullDownToRefresh() {
		// 在定位连续过程中,定位一次后就不在进行定位
		if(mContinueLocate && mCurrentLocation != null){
			callWrapPullToRefreshListener();
		}else{
			startLocate();
		}
	}
	
	/**
	 * The stored listener runs once and is then dropped, so later location results do not call it
	 * again unless it is wrapped again.
	 */
	private void callWrapPullToRefreshListener(){
		if(mWrapListener != null){
			mWrapListener.onPullDownToRefresh();
			mWrapListener = null;
		}
	}

	/**
	 * Returns true to hold the tab's refresh: the loader is kept, a locating dialog is shown and
	 * locating starts. The next call for that tab, made from onGetLocationFinished, passes
	 * through. With no tab id set, no tab matches.
	 */
	@Override
	public boolean onInterceptRefreshData(TabLoadActivityPlugin.TabLoader tabLoader) {
		if(tabLoader.getId().equals(mInterceptTabId)){
			if(mIntercept){
				mInterceptTabLoader = tabLoader;
				mActivity.showXProgressDialog(mActivity.getString(R.string.locating));
				startLocate();
				return true;
			}else{
				mIntercept = true;
			}
		}
		return false;
	}
}
