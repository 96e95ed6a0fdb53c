/*
 * Adds a refresh button over the map in the bottom-left corner, with a 10dp margin, once the map
 * has loaded. A tap restarts the look on every LookSubordinatePlugin of the same activity. The
 * button's visibility then follows the map's visibility.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.map.XMapActivity.MapVisibleChangePlugin;
import com.garbenor.waiqing.map.XMapActivity.OnMapLoadedPlugin;

public class RefreshLookSubordinatePlugin extends ActivityPlugin<BaseActivity> implements OnClickListener,OnMapLoadedPlugin,
MapVisibleChangePlugin{
	
	ImageView tab_btn_refresh;

	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// The button is built when the plugin is attached but added to the screen only in
		// onMapLoaded. It must exist before any visibility callback touches it.
		tab_btn_refresh = new ImageView(activity);
		tab_btn_refresh.setImageResource(R.drawable.track_btn_refresh);
		tab_btn_refresh.setOnClickListener(this);
	}

	@Override
	public void onMapLoaded() {
		LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		// The 10dp margins are converted to pixels for the current screen density.
		lp.bottomMargin = SystemUtils.dipToPixel(mActivity, 10);
		lp.leftMargin = SystemUtils.dipToPixel(mActivity, 10);
		mActivity.addContentView(tab_btn_refresh, lp);
	}

	@Override
	public void onClick(View v) {
		reload();
	}
	
	/**
	 * Shared by the button click and by any outside caller, so a reload always goes through every
	 * registered LookSubordinatePlugin.
	 */
	public void reload(){
		for (LookSubordinatePlugin p : mActivity.getPlugins(LookSubordinatePlugin.class)) {
			p.startLook();
		}
	}

	@Override
	public void onMapVisibleChange(boolean visible) {
		setVisble(visible?View.VISIBLE:View.GONE);
	}
	
	private void setVisble(int visibility){
		tab_btn_refresh.setVisibility(visibility);
	}
}
