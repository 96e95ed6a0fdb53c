/*
 * Attaches close behaviour to a host activity: any view with id back, and a cancel image button
 * added on the right of the title, both call onBackPressed.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.view.View;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing_xunfang.R;

public class CaseDailogActivityPlugin extends ActivityPlugin<BaseActivity> implements View.OnClickListener{

	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		setBackView(R.id.back);
		
		// Only when the activity has a title back button is it hidden and replaced by the cancel
		// button, padded 12 dp left and right, 6 dp on top and none below.
		View view = activity.getButtonBack();
		if(view != null){
			view.setVisibility(View.GONE);
			int padding = SystemUtils.dipToPixel(activity, 12);
			view = activity.addImageButtonInTitleRight(R.drawable.gen_camera_cancle);
			view.setOnClickListener(this);
			view.setPadding(padding, SystemUtils.dipToPixel(activity, 6), padding,0);
		}
	}
	
	/**
	 * If no view has this id, nothing is wired and no error is raised.
	 */
	public void setBackView(int id){
		View view = mActivity.findViewById(id);
		if(view != null){
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mActivity.onBackPressed();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		mActivity.onBackPressed();
		
	}
	
}
