package com.garbenor.waiqing.ui.a.tabbutton;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Makes a bottom button show this function's unread count and refreshes it when the count changes.
 */
public class TabButtonUnreadActivityPlugin extends ActivityPlugin<BaseActivity> implements EventManager.OnEventListener{

	private TabButtonAdapter mAdapter;
	private String mTabButtonId;
	
	public TabButtonUnreadActivityPlugin(TabButtonAdapter adapter,String tabButtonId){
		mAdapter = adapter;
		mTabButtonId = tabButtonId;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// The badge is filled at once on attach, before any change event.
		WUtils.updateUnreadUI(mAdapter, mTabButtonId, WUtils.getFunId(activity));
		// Added here and removed in onDestroy, so the listener lasts as long as the screen.
		AndroidEventManager.getInstance().addEventListener(WQEventCode.Notify_Function_Unread_Changed, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AndroidEventManager.getInstance().removeEventListener(WQEventCode.Notify_Function_Unread_Changed, this);
	}

	@Override
	public void onEventRunEnd(Event event) {
		if(event.getEventCode() == WQEventCode.Notify_Function_Unread_Changed){
			// Read again on every event, from the intent or a parent group.
			String funId = WUtils.getFunId(mActivity);
			// Only changes of this screen's own function refresh the badge.
			if(funId != null && funId.equals(event.getParamAtIndex(0))){
				WUtils.updateUnreadUI(mAdapter, mTabButtonId, funId);
			}
		}
	}
}
