package com.garbenor.common;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;

/**
 * Shows a text after a successful event.
 */
public class ToastActivityEventHandler implements BaseActivity.ActivityEventHandler{
	
	private int mTextId;
	
	public ToastActivityEventHandler(int textId){
		mTextId = textId;
	}

	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.isSuccess()){
			// mTextId is a string resource id. Failed events show nothing.
			ToastManager.getInstance(activity).show(mTextId);
		}
	}
}
