/*
 * Adds an image button to the activity's viewRightBtn layout that switches between list mode and
 * locus map mode. When the map is visible the button shows the list icon, and when it is hidden it
 * shows the map icon.
 */
package com.garbenor.waiqing.ui.locus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.waiqing.map.XMapActivity;

public class LocusActivityMapButtonModeSwitchPlugin extends ActivityPlugin<LocusActivity> 
	implements View.OnClickListener,XMapActivity.MapVisibleChangePlugin{

	private ImageView mImageViewBtn;
	
	@Override
	protected void onAttachActivity(LocusActivity activity) {
		super.onAttachActivity(activity);
		
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.viewRightBtn);
		// Without this layout no button is created and mImageViewBtn stays null.
		if(layout != null){
			mImageViewBtn = new ImageView(activity);
			mImageViewBtn.setImageResource(R.drawable.btn_list);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(mImageViewBtn,lp);
			
			mImageViewBtn.setOnClickListener(this);
		}
	}
	
	@Override
	public void onMapVisibleChange(boolean visible) {
		// mImageViewBtn is null when viewRightBtn is absent. This callback does nothing
		// in that case.
		if(mImageViewBtn == null){
			return;
		}
		if(visible){
			mImageViewBtn.setImageResource(R.drawable.btn_list);
		}else{
			mImageViewBtn.setImageResource(R.drawable.btn_map);
		}
	}

	@Override
	public void onClick(View v) {
		// The target mode is chosen from the current mode, so each click flips it.
		if(mActivity.isListMode()){
			mActivity.switchLocusMapMode();
		}else{
			mActivity.switchListMode();
		}
	}
}
