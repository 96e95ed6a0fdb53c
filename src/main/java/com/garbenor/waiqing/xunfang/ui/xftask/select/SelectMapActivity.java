/*
 * Map screen for choosing a user. It enables locating and registers plugins for fences, clustered
 * markers, loading, marker details and zoom, and adds a bottom-left button that re-centres the map
 * on the user. The title's right button opens SelectListActivity with the current position and the
 * type. A user picked there is passed straight back to whoever opened this map. A marker tap first
 * closes any open detail panel and only reaches the base handling if none was open.
 */
package com.garbenor.waiqing.xunfang.ui.xftask.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garbenor.core.BaseActivity;
import com.garbenor.map.XLocation;
import com.garbenor.map.XMarker;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MapViewMarkerDetailPlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MapViewWithMarkerClusterPlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MapViewZoomControlsPlugin;

import java.util.Collection;

public class SelectMapActivity extends XMapActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setIsLocate(true);
		super.onCreate(savedInstanceState);

		registerPlugin(new MapViewWithMarkerFencePlugin());
		
		// This one cluster instance is also handed to the list detail plugin below, so both work
		// on the same markers.
		MapViewWithMarkerClusterPlugin clusterPlugin = new MapViewWithMarkerClusterPlugin().
				setBackgroundResource(R.drawable.track_map2_user, R.drawable.map_marker_more1);
		registerPlugin(clusterPlugin);
		
		registerPlugin(new RefreshLoadPlugin());
		registerPlugin(new MapViewMarkerDetailPluginWithListViewEx(clusterPlugin));
		registerPlugin(new MapViewMarkerDetailPluginWithTextViewEx());
		registerPlugin(new MapViewZoomControlsPlugin());
		
		// The title button is moved 10dp from the right and 12dp from the top.
		View imageview = addImageButtonInTitleRight(R.drawable.nav_bt_executor);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
        lp1.rightMargin = SystemUtils.dipToPixel(this, 10);
        lp1.topMargin = SystemUtils.dipToPixel(this, 12);
        imageview.setLayoutParams(lp1);
		
        ImageView tab_btn_refresh = new ImageView(this);
		tab_btn_refresh.setImageResource(R.drawable.track_btn_refresh);
		// The listener set here is replaced below by the anonymous one that calls locateMy, and
		// that one takes effect.
		tab_btn_refresh.setOnClickListener(this);
		
		View view = tab_btn_refresh;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		lp.bottomMargin = SystemUtils.dipToPixel(this, 10);
		lp.leftMargin = SystemUtils.dipToPixel(this, 10);
		addContentView(view, lp);
		view.setVisibility(View.VISIBLE);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				locateMy();
			}
		});
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.task_select_title;
	}

	@Override
	protected void setUpMapIfNeeded() {
		super.setUpMapIfNeeded();
		// Rotation, compass and tilt are switched off, so the map stays flat and north-up.
		getMap().getUiSettings().setRotateGesturesEnabled(false);
		getMap().getUiSettings().setCompassEnabled(false);
		getMap().getUiSettings().setTiltGesturesEnabled(false);
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);

		// Without a known position of the user nothing opens, because the list request needs lng
		// and lat.
		XLocation location = getMyLocation();
		if(location != null){
			// A "httpmap" bundle from the launching intent is reused as the base, so its keys are
			// passed to the list too; lng, lat and type overwrite keys of the same name.
			Bundle bundle = getIntent().getBundleExtra("httpmap");
			if(bundle == null)
				bundle = new Bundle();
			bundle.putDouble("lng", location.getLongitude());
			bundle.putDouble("lat", location.getLatitude());
			bundle.putString("type", getIntent().getStringExtra("type"));
			// Request code 1 is the one matched in onActivityResult.
			SystemUtils.launchActivityForResult(this, SelectListActivity.class, bundle,1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			
			// A cancelled pick leaves the map open; only RESULT_OK forwards the chosen user and
			// closes this screen too.
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	public boolean onMarkerClick(XMarker marker) {
		
		// Every visible detail panel is hidden. If any was open, the tap is consumed and true is
		// returned; otherwise the base marker handling runs.
		boolean b = false;
		Collection<MapViewMarkerDetailPlugin> collection = getPlugins(MapViewMarkerDetailPlugin.class);
        for(MapViewMarkerDetailPlugin plugin : collection){
        	if(plugin.MarkerDetailVisible()){
        		plugin.hideMarkerDetailPlugin();
        		b = true;
        	}
        }
        if(!b){
        	return super.onMarkerClick(marker);
        }
		return b;
	}
		
}
