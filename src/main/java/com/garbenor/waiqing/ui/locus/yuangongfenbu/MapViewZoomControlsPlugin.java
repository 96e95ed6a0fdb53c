/*
 * Adds a vertical pair of zoom-in and zoom-out buttons to a map activity as a plugin. The buttons
 * are built when the plugin attaches to the activity, but they are only placed once the map
 * reports it has loaded. At that point they go into the parent given by a ViewParentProvider, or,
 * when none is set, they are overlaid at the bottom right of the content view. A click animates
 * the map camera one zoom step, and map visibility changes show or hide both buttons.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.ViewParentProvider;
import com.garbenor.waiqing.utils.WUtils;

public class MapViewZoomControlsPlugin extends ActivityPlugin<XMapActivity> 
	implements View.OnClickListener,XMapActivity.OnMapLoadedPlugin,XMapActivity.MapVisibleChangePlugin{

	ViewParentProvider mViewParentProvider;
	ImageView magnify,shrink;
	/**缩小按钮的顶部间距*/
	private int shrinkBtnTopMargin;
	View mWrapView;
	
	public MapViewZoomControlsPlugin() {
		// Default gap of 10 dp between the two buttons, converted with the application context
		// because no activity is attached yet.
		shrinkBtnTopMargin = SystemUtils.dipToPixel(WQApplication.getApplication(), 10);
	}

	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
		
		// The wrapper is built here but not added to any window; onMapLoaded adds mWrapView later,
		// so it relies on this method having run first.
		LinearLayout wraplayout = new LinearLayout(activity); 
		wraplayout.setOrientation(LinearLayout.VERTICAL);
		
		magnify = new ImageView(activity);
		magnify.setImageResource(R.drawable.track_btn_zoomin);
		wraplayout.addView(magnify);
		magnify.setOnClickListener(this);
		
		shrink = new ImageView(activity);
		shrink.setImageResource(R.drawable.track_btn_zoomout);
		shrink.setOnClickListener(this);
		
		LinearLayout.LayoutParams shrinkLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margin is read only here, so setShrinkBtnTopMargin must be called before the
		// activity is attached to have any effect.
		shrinkLp.topMargin = shrinkBtnTopMargin;
		wraplayout.addView(shrink,shrinkLp);
		
		mWrapView = wraplayout;
	}
	
	public MapViewZoomControlsPlugin setViewParentProvider(
			ViewParentProvider viewParentProvider) {
		// Only consulted in onMapLoaded, so it must be set before the map loads; returns this for
		// chaining.
		mViewParentProvider = viewParentProvider;
		return this;
	}
	
	/**设置缩小按钮的顶部间距*/
	public MapViewZoomControlsPlugin setShrinkBtnTopMargin(int shrinkBtnTopMargin) {
		this.shrinkBtnTopMargin = shrinkBtnTopMargin;
		return this;
	}
	
	@Override
	public void onMapLoaded() {
		if(mViewParentProvider == null){
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			// Adds 10 dp to the offset WUtils.getViewBottom computes for the map view within the
			// content root, so the buttons follow the map's bottom edge rather than the window's.
			lp.bottomMargin = WUtils.getViewBottom(mActivity.getMapView(), mActivity.findViewById(android.R.id.content)) + WUtils.dipToPixel(10);
			lp.rightMargin = WUtils.dipToPixel(10);
			mActivity.addContentView(mWrapView, lp);
		}else{
			mViewParentProvider.onAddView(mWrapView);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons register this listener, so any view other than magnify means zoom
		// out.
		if(magnify == v){
			mActivity.getMap().animateCamera(XCameraUpdateFactory.zoomIn());
		}else{
			mActivity.getMap().animateCamera(XCameraUpdateFactory.zoomOut());
		}
	}
	
	private void setVisble(int vis){
		magnify.setVisibility(vis);
		shrink.setVisibility(vis);
	}

	@Override
	public void onMapVisibleChange(boolean visible) {
		// Hidden maps use GONE so the buttons take no space; the wrapper itself stays attached.
		setVisble(visible ? View.VISIBLE : View.GONE);
	}
}
