/*
 * Shows patrol points on a map together with the user's own location, fetching them through a GET
 * list runner registered for "/patrol/api/patrol" and drawing them as selectable markers. onCreate
 * registers the runner and four plugins, subscribes to the event code and pushes it once;
 * onEventRunEnd then stores the list, resets marker selection, rebuilds the markers and hides the
 * info panel. The bottom menu sends its right button to the task list with the current
 * coordinates, and its content area to the clock-in screen. The inner view provider inflates a
 * detail panel, pins it to the bottom of the screen and fills it from the chosen XunGengLocation.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.map.XLocation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.map.MarkerSelectablePlugin;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class XunGengTaskMapActivity extends XMapActivity implements BottomMenuPlugin.MenuClickListener {
	
	/**
	 * Last successfully fetched patrol list; it stays null until the first fetch succeeds, and
	 * onRightButtonClick does nothing while it is null.
	 */
	ArrayList<XunGengLocation> items;

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_xungeng_map;
		baseAttribute.mAddBackButton = true;
		baseAttribute.mTitleTextStringId =  R.string.xunfang_xungen_task;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsLocate(true);
		super.onCreate(savedInstanceState);
		// The runner's event code must match the code listened for and pushed at the end of
		// onCreate, or the result never reaches onEventRunEnd.
		AndroidEventManager.getInstance().registerEventRunner("/patrol/api/patrol", new SimpleGetListRunner<XunGengLocation>(
				"/patrol/api/patrol", XunGengLocation.class));
		registerPlugin(new MarkerSelectablePlugin<XunGengLocation>(XunGengLocation.class, new XunGengMarkerCreator()));
		// This activity is the menu's click listener, so its clicks arrive in onLeftButtonClick,
		// onRightButtonClick and onContentClick.
		registerPlugin(new BottomMenuPlugin().setUI(R.drawable.xun_bt_backorigin,0,
				getString(R.string.xunfang_xungen_dodaka), R.drawable.xun_bt_list, this));
		// Bottom margin is 50dp plus half of 1dp in pixels; at density 2.0 that is 100 + 2/2 = 101
		// px.
		registerPlugin(new XunGengInfoPlugin().setViewprovider(new InnerXunGengInfoViewProvider(this, 
				SystemUtils.dipToPixel(this, 50) + SystemUtils.dipToPixel(this, 1)/2)));
		registerPlugin(new MapSettingPlugin());
		setLocateMyViewId(R.id.left_button);
		// Subscribing before pushing the event makes sure the first result is delivered here.
		addAndManageEventListener("/patrol/api/patrol");
		pushEvent("/patrol/api/patrol");
	}
	
	@Override
	public boolean isAddMyLocationMarker() {
		return true;
	}

	/**
	 * Intentionally empty; the view with id left_button is handed to setLocateMyViewId in onCreate
	 * instead.
	 */
	@Override
	public void onLeftButtonClick() {
	}

	@Override
	public void onRightButtonClick() {
		if(items == null) {
			return ;
		}
		XLocation xlocation = getMyLocation();
		// Without a current fix the list cannot be given coordinates, so the user only gets a
		// toast.
		if(xlocation == null) {
			mToastManager.show(R.string.toast_locate_fail);
			return;
		}
		Bundle bundle = new Bundle();
		// Coordinates are passed as strings under the keys "longitude" and "latitude".
		bundle.putString("longitude", String.valueOf(xlocation.getLongitude()));
		bundle.putString("latitude", String.valueOf(xlocation.getLatitude()));
		SystemUtils.launchActivity(this, XunGengTaskListActivity.class, bundle);
	}

	@Override
	public void onContentClick() {
		SystemUtils.launchActivity(this, XunGengDakaActivity.class);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode("/patrol/api/patrol")){
			if(event.isSuccess()) {
				// The returned List is cast to ArrayList, so the runner's result has to be an
				// ArrayList instance.
				items = (ArrayList<XunGengLocation>) event.findReturnParam(List.class);
				for(MarkerSelectablePlugin plugin : getPlugins(MarkerSelectablePlugin.class)) {
					// Selection is cleared before markers are rebuilt from the new list, so no
					// marker stays selected across a reload.
					plugin.cancelClickSelectStatus();
					plugin.foreachCreateMarker(items);
				}
				//清除InfoPlugin
				for(XunGengInfoPlugin plugin : getPlugins(XunGengInfoPlugin.class)) {
					plugin.forceHide();
				}
			}
		}
	}
	
	
	/**
	 * Detail panel for one patrol point; its TextView fields are bound by FinalActivity from the
	 * inflated layout using the idString of each ViewInject.
	 */
	private static class InnerXunGengInfoViewProvider implements XunGengInfoPlugin.XunGengInfoViewProvider{
		@ViewInject(idString = "location_number")
		TextView location_number;
		@ViewInject(idString = "location_name")
		TextView location_name;
		@ViewInject(idString = "location")
		TextView location;
		@ViewInject(idString = "organization")
		TextView organization;
		@ViewInject(idString = "should_times")
		TextView should_times;
		@ViewInject(idString = "now_times")
		TextView now_times;
		@ViewInject(idString = "last_time")
		TextView last_time;
		@ViewInject(idString = "interval_time")
		TextView interval_time;
		
		LinearLayout info;
		
		public InnerXunGengInfoViewProvider(Activity activity,int marginBottom){
			// Inflated without a parent, so its layout params come only from the FrameLayout
			// params set below.
			info = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.xunfang_xungeng_info,  null);
			FinalActivity.initInjectedView(this, info);
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; with bottom gravity the
			// panel sits along the screen's lower edge.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
			params.gravity = Gravity.BOTTOM;
			params.bottomMargin = marginBottom;
			activity.addContentView(info, params);
			// Starts hidden and becomes visible only through show.
			info.setVisibility(View.GONE);
		}
		
		@Override
		public void show(Object obj) {
			// Null or any object that is not a XunGengLocation simply hides the panel.
			if(obj==null || !(obj instanceof XunGengLocation)){
				info.setVisibility(View.GONE);
			}else{
				XunGengLocation location = (XunGengLocation)obj;
				location_number.setText(location.number);
				location_name.setText(location.patrol_name);
				this.location.setText(location.patrol_address);
				organization.setText(location.dept_name);
				should_times.setText(String.valueOf(location.count_number)+WUtils.getString(R.string.ci));
				now_times.setText(String.valueOf(location.now_number)+WUtils.getString(R.string.ci));
				// The last-time row appears only for a positive created_at; zero or a negative
				// value hides it.
				if(location.created_at > 0) {
					info.findViewById(R.id.last_time_view).setVisibility(View.VISIBLE);
					last_time.setText(location.lastTime());
				} else {
					info.findViewById(R.id.last_time_view).setVisibility(View.GONE);
				}
				// The interval row is always hidden by this provider, whatever the data.
				info.findViewById(R.id.interval_time_view).setVisibility(View.GONE);
				info.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void hide() {
			info.setVisibility(View.GONE);
		}
		
	}

}
