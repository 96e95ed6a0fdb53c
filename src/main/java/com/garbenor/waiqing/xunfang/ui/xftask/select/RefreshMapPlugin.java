/*
 * Adds a bottom-left button to a map screen that re-centres the map on the user's own location.
 * The image view is built when the plugin attaches to the activity, but it is only added to the
 * content once the map reports that it has loaded. A tap on it runs reload.
 */
package com.garbenor.waiqing.xunfang.ui.xftask.select;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.map.XMapActivity;

public class RefreshMapPlugin extends ActivityPlugin<XMapActivity> implements View.OnClickListener, XMapActivity.OnMapLoadedPlugin{
	
	ImageView tab_btn_refresh;
	
	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
		
		tab_btn_refresh = new ImageView(activity);
		tab_btn_refresh.setImageResource(R.drawable.track_btn_refresh);
		tab_btn_refresh.setOnClickListener(this);
	}

	@Override
	public void onMapLoaded() {
		
		// The view keeps its own size and sits 10dp from the bottom and left edges, converted to
		// pixels for the activity's screen density.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		lp.bottomMargin = SystemUtils.dipToPixel(mActivity, 10);
		lp.leftMargin = SystemUtils.dipToPixel(mActivity, 10);
		mActivity.addContentView(tab_btn_refresh, lp);
	}

	@Override
	public void onClick(View v) {
		
		reload();
	}
	
	public void reload(){

		mActivity.locateMy();
	}
}
