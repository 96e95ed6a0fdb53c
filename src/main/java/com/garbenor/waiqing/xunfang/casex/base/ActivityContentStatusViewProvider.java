/*
 * Puts the content status view inside the layout's xscreen_view container, falling back to the
 * superclass placement.
 */
package com.garbenor.waiqing.xunfang.casex.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbenor.core.SimpleActivityContentStatusViewProvider;
import com.garbenor.waiqing_xunfang.R;

public class ActivityContentStatusViewProvider extends SimpleActivityContentStatusViewProvider{

	public ActivityContentStatusViewProvider(Activity activity) {
		super(activity);
	}

	@Override
	public void addContentView(View contentStatusView,
			FrameLayout.LayoutParams lp) {
		// A missing id yields null, which fails the instanceof test, so layouts without this
		// container also take the superclass path.
		View view = mActivity.findViewById(R.id.xscreen_view);
		if(view instanceof ViewGroup){
			((ViewGroup) view).addView(contentStatusView, lp);
		}else{
			super.addContentView(contentStatusView, lp);
		}
	}
}
