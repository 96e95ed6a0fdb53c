/*
 * Stores the fetched view type in the activity's intent as the "view_type" extra, where later
 * reads of that intent find it.
 */
package com.garbenor.waiqing.ui;

import android.app.Activity;

public class GetAuthSimpleListener implements GetAuthActivityPlugin.OnGetAuthListener{

	private Activity mActivity;
	
	public GetAuthSimpleListener(Activity activity){
		mActivity = activity;
	}
	
	@Override
	public void onAuthGetted(int viewType) {
		mActivity.getIntent().putExtra("view_type", viewType);
	}

}
