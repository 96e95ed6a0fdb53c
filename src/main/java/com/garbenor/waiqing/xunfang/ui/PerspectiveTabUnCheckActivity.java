/*
 * A tab screen that fetches operation authorisation through the HTTP_GetOpauth event and shows a
 * progress dialog meanwhile. When that event ends, it closes the refresh state and, on success,
 * switches to view type 1 and rebuilds the UI.
 */
package com.garbenor.waiqing.xunfang.ui;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.fun.PerspectiveTab2Activity;

public class PerspectiveTabUnCheckActivity extends PerspectiveTab2Activity{
	
	@Override
	protected void requestGetAuth() {
		showXProgressDialog();
		AndroidEventManager.getInstance().pushEventEx(WQEventCode.HTTP_GetOpauth, this, getFunctionId());
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == WQEventCode.HTTP_GetOpauth){
			onRefreshEventEnd(event);
			if(event.isSuccess()){
				handleViewType(1);
				initUI();
			}
		}
	}
}
