/*
 * Puts a list/map toggle in the title's right slot and changes its icon when map visibility
 * changes: the list icon while the map is visible, the map icon otherwise.
 */
package com.garbenor.waiqing.ui.locus;

import android.view.View;
import android.widget.ImageView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.waiqing.map.XMapActivity;

public class LocusActivityTitleRightButtonModeSwitchPlugin extends ActivityPlugin<LocusActivity> 
	implements View.OnClickListener,XMapActivity.MapVisibleChangePlugin{

	@Override
	protected void onAttachActivity(LocusActivity activity) {
		super.onAttachActivity(activity);
		mActivity.addImageButtonInTitleRight(R.drawable.nav_btn_list).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(mActivity.isListMode()){
			mActivity.switchLocusMapMode();
		}else{
			mActivity.switchListMode();
		}
	}
	
	@Override
	public void onMapVisibleChange(boolean visible) {
		// Casts the title-right view, so that view must be an ImageView.
		if(visible){
			((ImageView) mActivity.getBaseScreen().getViewTitleRight()).setImageResource(R.drawable.nav_btn_list);
		}else{
			((ImageView) mActivity.getBaseScreen().getViewTitleRight()).setImageResource(R.drawable.nav_btn_map);
		}
	}
}
