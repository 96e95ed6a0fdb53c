/*
 * Shows one person's stop on a map. launch packs the uid and a millisecond day time both as extras
 * and as HTTP values. onCreate reads the extras and registers the "/loc/port/stopMsg" runner and
 * the map plugins. Once the map is set up, requestRefresh notifies the locus plugins, clears the
 * map and pushes the event. Its result becomes mStopUser, a marker and a camera move. The marker's
 * avatar loads asynchronously and then replaces the text-only icon.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XCameraUpdate;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XMarker;
import com.garbenor.map.XMarkerOptions;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.locus.LocusShowPlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MapViewWithMarkerFencePlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MapViewZoomControlsPlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.RefreshLookSubordinatePlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class StopDetailMapActivity extends XMapActivity implements AdapterView.OnItemClickListener,MapViewWithMarkerFencePlugin.FenceInterface{

	private String uid;
	private long day_time;
	private StopUser mStopUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Read before super.onCreate, so they are already set if anything reached from
		// super.onCreate calls getUserId_2 or getDayTime. day_time is in milliseconds and defaults
		// to the current fixed time.
		uid = getIntent().getStringExtra("uid");
		day_time = getIntent().getLongExtra("day_time", XApplication.getFixSystemTime());
		super.onCreate(savedInstanceState);
		mEventManager.registerEventRunner("/loc/port/stopMsg", new GetRunner("/loc/port/stopMsg"));
		registerPlugin(new InputHttpValueActivityPlugin());
		registerPlugin(new RefreshLookSubordinatePlugin(){
			@Override
			public void reload() {
				super.reload();
				StopDetailMapActivity.this.requestRefresh();
			}
		});
		
		registerPlugin(new MapViewZoomControlsPlugin());
		registerPlugin(new MapViewWithMarkerFencePlugin().setFenceInterface(this));
		registerPlugin(new StopMapViewMarkerDetailPlugin());
	}
	
	/**
	 * The extras serve the getters; the HTTP values feed requests. day_time is sent in seconds by
	 * integer division, so 86,400,500 ms becomes "86400"; start and end bound the day via WUtils.
	 */
	public static void launch(BaseActivity currentActivity,String stopid,String uid,
			long day_time){
		final Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putLong("day_time", day_time);
		ActivityValueTransfer.addHttpMapValue(bundle, "id", stopid);
		ActivityValueTransfer.addHttpMapValue(bundle, "uid", uid);
		ActivityValueTransfer.addHttpMapValue(bundle, "day_time", String.valueOf(day_time/1000));
		ActivityValueTransfer.addHttpMapValue(bundle, "start_time", String.valueOf(WUtils.getDayZeroClockSecond(day_time)));
		ActivityValueTransfer.addHttpMapValue(bundle, "end_time", String.valueOf(WUtils.getDayLastSecond(day_time)));
		SystemUtils.launchActivity(currentActivity, StopDetailMapActivity.class, bundle);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.stop_map_detail_title;
	}
	
	@Override
	protected void setUpMapIfNeeded() {
		super.setUpMapIfNeeded();
		// Only rotate and tilt gestures are turned off. The first data load starts here, after the
		// map exists, because requestRefresh calls getMap().
		getMap().getUiSettings().setRotateGesturesEnabled(false);
        getMap().getUiSettings().setTiltGesturesEnabled(false);
		requestRefresh();
	}
	
	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
	}
	
	/**
	 * The latch starts at the plugin count; a plugin that declines by returning false is counted
	 * down here, and the others are left to count down themselves. Clearing the map drops the
	 * previous marker before the new request is sent.
	 */
	public void requestRefresh(){
		Collection<LocusShowPlugin> plugins = getPlugins(LocusShowPlugin.class);
		if(plugins.size() > 0){
			CountDownLatch latch = new CountDownLatch(plugins.size());
			for(LocusShowPlugin plugin : plugins){
				if(!plugin.onLocusShowRequest(latch)){
					latch.countDown();
				}
			}
		}
		getMap().clear();
		pushEvent("/loc/port/stopMsg", WUtils.buildHttpValuesByPlugin(this));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = parent.getItemAtPosition(position);
		if(object instanceof StopUser){
			StopUser item = (StopUser)object;
			// The camera moves only for a valid location; a null update is skipped.
			if(WUtils.isLocationEffective(item.lat, item.lng)){
				XCameraUpdate update = XCameraUpdateFactory.newLatLngZoom(new XLatLng(item.lat, item.lng), 15);
				if(update != null){
					getMap().moveCamera(update);
				}
			}
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getStringCode().equals("/loc/port/stopMsg")){
			if(event.isSuccess()){
				mStopUser = event.findReturnParam(StopUser.class);
				StopUser stopUser = mStopUser;
				// The marker is added even for an invalid location; only the camera move depends
				// on it.
				addUserMarker(stopUser);
				if(WUtils.isLocationEffective(stopUser.lat, stopUser.lng)){
					XCameraUpdate update = XCameraUpdateFactory.newLatLngZoom(new XLatLng(stopUser.lat, stopUser.lng), 15);
					if(update != null){
						getMap().moveCamera(update);
					}
				}
			}
		}
	}
	
	/**
	 * Inflates a new view on each call. A null bitmap leaves the layout's own avatar image.
	 */
	public View createUserMarkerView(StopUser stopUser, Bitmap srcBitmap){
		View userView = SystemUtils.inflate(this, R.layout.stop_map_user);
		SimpleViewHolder svh = SimpleViewHolder.get(userView);
		svh.setText(R.id.tvName, stopUser.name);
		svh.setText(R.id.tvTime, getString(R.string.stop_time_duration_fenzhong,stopUser.stay));
		if(srcBitmap != null){
			((ImageView)svh.findView(R.id.ivAvatar)).setImageBitmap(srcBitmap);
		}
		return userView;
	}
	
	/**
	 * The marker first gets an icon without the avatar so it shows at once. A failed or cancelled
	 * load leaves that icon in place.
	 */
	protected void addUserMarker(final StopUser stopUser){
		XMarkerOptions mor = new XMarkerOptions();
		mor.position(new XLatLng(stopUser.lat, stopUser.lng)).icon(
				XBitmapDescriptorFactory.fromView(createUserMarkerView(stopUser, null)));
		final XMarker usMarker = getMap().addMarker(mor);
		usMarker.setObject(stopUser);
		XApplication.getImageLoader().loadImage(stopUser.avatar, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					final Bitmap loadedImage) {
				// The icon update is posted to the main thread handler instead of running in the
				// loader callback.
				XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
					@Override
					public void run() {
						// The whole view is rebuilt with the bitmap and the marker's object is set
						// again after the icon change.
						usMarker.setIcon(XBitmapDescriptorFactory.fromView(createUserMarkerView(stopUser, loadedImage)));
						usMarker.setObject(stopUser);
					}
				});
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	
	private static class GetRunner extends XHttpRunner{
		
		String mUrl;
		
		public GetRunner(String url){
			mUrl = url;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onEventRun(Event event)throws Exception {
			// Sends the event's HashMap as POST parameters despite the class name.
			JSONObject jobj = doPost(event, mUrl, new RequestParams(event.findParam(HashMap.class)));
			StopUser stopUser = JsonParseUtils.buildObject(StopUser.class, jobj);
			// Both the parsed StopUser and the raw JSON are returned; success is set only if
			// parsing did not throw.
			event.addReturnParam(stopUser);
			event.addReturnParam(jobj);
			event.setSuccess(true);
		}
	}

	@Override
	public String getUserId_2() {
		return uid;
	}

	@Override
	public long getDayTime() {
		return day_time;
	}
}
