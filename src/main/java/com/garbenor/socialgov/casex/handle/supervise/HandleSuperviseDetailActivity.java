/*
 * Case detail screen that offers only an urge action. onCreate binds /task/operation/urge to a
 * SimpleIdRunner and an info-item refresh handler. Tapping the urge tab button pushes that event
 * with the case id, and a successful run shows a confirmation toast. isButton returns false for
 * every other name, so no other button can appear.
 */
package com.garbenor.socialgov.casex.handle.supervise;

import android.os.Bundle;

import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleIdRunner;
import com.garbenor.infoitem.InfoItemRefreshActivityEventHandler;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.base.CaseBaseDetailActivity;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;

public class HandleSuperviseDetailActivity extends CaseBaseDetailActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The runner and handler are keyed by the same code that requestHandleUrge pushes and
		// onEventRunEnd checks, so all these strings must match.
		mEventManager.registerEventRunner("/task/operation/urge", new SimpleIdRunner("/task/operation/urge"));
		registerActivityEventHandlerEx("/task/operation/urge", new InfoItemRefreshActivityEventHandler());
	}


	@Override
	public void onUpdateButton() {
		// Clearing first keeps repeated updates from stacking duplicate urge buttons.
		getTabButtonAdapter().clear();
		if(isButton("urge"))addBtnItem("urge",R.string.case_bt_urge,R.drawable.tab_bt_appoint);
	}
	
	public void addBtnItem(String id,int textResId,int drawableResId){
		getTabButtonAdapter().addItem(id, textResId, drawableResId);
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo btn) {
		super.onTabButtonClicked(btn);
		if(btn.getId().equals("urge")){
			requestHandleUrge();
		}
	}
	
	public void requestHandleUrge() {
		pushEvent("/task/operation/urge",new HttpMapValueBuilder().put("id",getId()).build());
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isSuccess()){
			if(event.isEventCode("/task/operation/urge")){
				ToastManager.getInstance().show(R.string.case_btn_urge_toast);
			}
		}
	}

	@Override
	public boolean isButton(String status) {
		if("urge".equals(status)){
			// Even "urge" must still pass the base class check before its button is added.
			return super.isButton(status);
		}
		return false;
	}
}
