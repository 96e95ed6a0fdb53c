package com.garbenor.core;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Puts the status views over the activity's content: into its screen's content area for a
 * BaseActivity, else on top of the window's content.
 */
public class SimpleActivityContentStatusViewProvider extends SimpleContentStatusViewProvider{
	
	protected Activity mActivity;
	
	public SimpleActivityContentStatusViewProvider(Activity activity){
		super(activity);
		mActivity = activity;
	}

	@Override
	public void addContentView(View v, FrameLayout.LayoutParams lp) {
		// A BaseActivity's screen holds the content area, so the views go there.
		// Activity.addContentView puts them over the whole window instead.
		if(mActivity instanceof BaseActivity){
			((BaseActivity)mActivity).getBaseScreen().addContentView(v, lp);
		}else{
			mActivity.addContentView(v, lp);
		}
	}
}
