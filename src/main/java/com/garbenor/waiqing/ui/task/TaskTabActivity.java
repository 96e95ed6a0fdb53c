/*
 * Tabbed task screen whose tabs depend on the user's permission. requestGetAuth shows progress and
 * asks for the permission of this function. When the reply arrives, onEventRunEnd ends the refresh
 * and, on success, applies the plan type through handleViewType.
 */
package com.garbenor.waiqing.ui.task;

import android.os.Bundle;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.task.R;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.fun.PerspectiveTab2Activity;
import com.garbenor.waiqing.model.Auth;

public class TaskTabActivity extends PerspectiveTab2Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onInitTab(boolean isActivity) {
		super.onInitTab(isActivity);
		mTextViewTitle.setText(R.string.task_xunfang_fun);
	}
	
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
				Auth auth = event.findReturnParam(Auth.class);
				handleViewType(auth.mPlanType);
				// initUI runs after handleViewType so that the tabs reflect the view type.
				initUI();
			}
		}
	}
	
	

}
