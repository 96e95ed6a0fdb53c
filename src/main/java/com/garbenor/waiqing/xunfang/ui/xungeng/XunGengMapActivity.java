/*
 * Shows patrol locations as map markers, with a details panel along the bottom edge that opens a
 * detail screen. onCreate registers the runner for "/patrol/api/place" and three plugins: marker
 * selection built by XunGengMarkerCreator, an info panel drawn by InnerXunGengInfoViewProvider,
 * and map settings. Once the map has loaded, startRefresh requests the locations and hides any
 * open panel. onEventRunEnd passes the returned list to each marker plugin. Tapping the panel
 * launches XunGengLocationDetailActivity with the shown location under "data".
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.map.MarkerSelectablePlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class XunGengMapActivity extends MapItemActivity{
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already in place while the base class runs its
		// own creation.
		setIsLocate(true);
		super.onCreate(savedInstanceState);
		AndroidEventManager.getInstance().registerEventRunner("/patrol/api/place", new SimpleGetListRunner<XunGengLocation>(
		        "/patrol/api/place", XunGengLocation.class));
		registerPlugin(new MarkerSelectablePlugin<XunGengLocation>(XunGengLocation.class, new XunGengMarkerCreator()));
		// The info plugin draws through the provider below, which adds its panel to this
		// activity's content.
		registerPlugin(new XunGengInfoPlugin().setViewprovider(new InnerXunGengInfoViewProvider(this)));
		registerPlugin(new MapSettingPlugin());
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		// Locations are first requested only after the map reports it is loaded.
		startRefresh();
	}
	
	@Override
	public void startRefresh() {
		super.startRefresh();
		pushEvent("/patrol/api/place", buildHttpValues());
		// Any open panel is hidden on each refresh, since it may show a location from the previous
		// result.
		for(XunGengInfoPlugin p:getPlugins(XunGengInfoPlugin.class)){
			p.forceHide();
		}
	}
	
	/**
	 * Holds the last successful result. It is null until the first one arrives and is replaced on
	 * each later success.
	 */
	ArrayList<XunGengLocation> items;
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode("/patrol/api/place")){
			if(event.isSuccess()){
				// The cast expects the runner's returned list to be an ArrayList.
				items = (ArrayList<XunGengLocation>) event.findReturnParam(List.class);
				// Only one MarkerSelectablePlugin is registered in onCreate, so this loop normally
				// runs once.
				for(MarkerSelectablePlugin<XunGengLocation> tmp : getPlugins(MarkerSelectablePlugin.class)){
					tmp.foreachCreateMarker(items);
				}
			}
		}
	}
	
	
	/**
	 * Owns a bottom panel that starts hidden. show fills it from a XunGengLocation, and a tap on
	 * the panel opens the detail screen for that location.
	 */
	private static class InnerXunGengInfoViewProvider implements 
		XunGengInfoPlugin.XunGengInfoViewProvider,View.OnClickListener{
		
		View info;
 
		@ViewInject(idString="location")
		TextView location;
		@ViewInject(idString="location_name")
		TextView location_name;
		@ViewInject(idString="location_number")
		TextView location_number;
		@ViewInject(idString="organization")
		TextView organization;
		@ViewInject(idString="should_times")
		TextView should_times;
		@ViewInject(idString="now_times")
		TextView now_times;
		
		private Activity context;
		public InnerXunGengInfoViewProvider(Activity context){
			info = LayoutInflater.from(context).inflate(R.layout.xunfang_xungeng_info2, null);
			// Binds the @ViewInject fields below to views inside the inflated panel.
			FinalActivity.initInjectedView(this, info);
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			param.gravity = Gravity.BOTTOM;
			// addContentView lays the panel over the existing content: full width, sized to its
			// content, pinned to the bottom.
			context.addContentView(info, param);
			info.setVisibility(View.GONE);
			info.setOnClickListener(this);
			this.context = context;
		}
		
		@Override
		public void show(Object information) {
			// Null or any other type hides the panel instead of filling it.
			if(information != null && (information instanceof XunGengLocation)){
				XunGengLocation business_2 = (XunGengLocation) information;
				location_number.setText(business_2.number);
				location_name.setText(business_2.patrol_name);
				location.setText(business_2.patrol_address);
				organization.setText(business_2.dept_name);
				should_times.setText(String.valueOf(business_2.count_number)+WUtils.getString(R.string.ci));
				now_times.setText(String.valueOf(business_2.now_number)+WUtils.getString(R.string.ci));
				info.setVisibility(View.VISIBLE);
				// The tag keeps the shown location so onClick can read it back.
				info.setTag(information);
			}else{
				info.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void hide() {
			info.setVisibility(View.GONE);
		}
		
		@Override
		public void onClick(View v) {
			// v is the panel itself, so its tag is the location last passed to show.
			XunGengLocation location = (XunGengLocation) v.getTag();
			Bundle bundle = new Bundle();
			// The "data" key matches what XunGengLocationDetailActivity reads from its intent.
			bundle.putSerializable("data", location);
			SystemUtils.launchActivity(context, XunGengLocationDetailActivity.class, bundle);
		}
	}
	
	@Override
	public boolean isAddMyLocationMarker() {
		return true;
	}
	
}
