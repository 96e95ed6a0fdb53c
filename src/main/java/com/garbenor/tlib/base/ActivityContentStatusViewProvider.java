/*
 * Places content-status views inside the activity's xscreen_view container when that view is a
 * ViewGroup. Otherwise it falls back to the inherited placement.
 */
package com.garbenor.tlib.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbenor.core.SimpleActivityContentStatusViewProvider;
import com.garbenor.tlib.R;

public class ActivityContentStatusViewProvider extends SimpleActivityContentStatusViewProvider{

	public ActivityContentStatusViewProvider(Activity activity) {
		super(activity);
	}

	@Override
	public void addContentView(View view,FrameLayout.LayoutParams params){
		View xscreen = mActivity.findViewById(R.id.xscreen_view);
		// instanceof also rejects null, so a layout without xscreen_view takes the default path.
		if(xscreen instanceof ViewGroup){
			((ViewGroup)xscreen).addView(view, params);
		}else{
			super.addContentView(view, params);
		}
	}
	
}
