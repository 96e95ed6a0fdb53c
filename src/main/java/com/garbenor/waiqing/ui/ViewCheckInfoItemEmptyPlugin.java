/*
 * When FillActivity's empty-item check ends, enables or disables each held view through
 * WUtils.setViewEnable, using the check's result flag.
 */
package com.garbenor.waiqing.ui;

import android.view.View;

import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewCheckInfoItemEmptyPlugin implements FillActivity.CheckInfoItemEmptyEndPlugin{
	
	private List<View> mCheckInfoItemEmptyViews = new ArrayList<View>();
	
	public ViewCheckInfoItemEmptyPlugin(View view){
		mCheckInfoItemEmptyViews.add(view);
	}
	
	@Override
	public void onHandleCheckInfoItemEmptyEnd(boolean enable) {
		for(View v : mCheckInfoItemEmptyViews){
			WUtils.setViewEnable(v, enable);
		}
	}

}
