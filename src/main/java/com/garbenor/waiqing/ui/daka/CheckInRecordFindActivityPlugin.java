/*
 * Adds a find button to a tab bar and, once attached to an activity, registers an
 * ActivityFindReceiver on it. A click on that tab asks the parent XActivityGroup to show its find
 * screen.
 */
package com.garbenor.waiqing.ui.daka;

import android.app.Activity;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.daka.R;
import com.garbenor.waiqing.activity.XActivityGroup;
import com.garbenor.waiqing.activity.fun.ActivityFindReceiver;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

public class CheckInRecordFindActivityPlugin extends ActivityPlugin<BaseActivity> implements TabButtonClickActivityPlugin{
	
	public CheckInRecordFindActivityPlugin(TabButtonAdapter tabButtonAdapter){
		tabButtonAdapter.addItem(R.string.find, R.drawable.tab_btn_screening);
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		activity.registerPlugin(new ActivityFindReceiver());
	}

	@Override
	public boolean onTabButtonClicked(TabButtonAdapter tabButtonAdapter, TabButtonAdapter.TabButtonInfo info) {
		// The find tab is recognised when its id equals the find label string.
		if(info.getId().equals(WUtils.getString(R.string.find))){
			Activity parent = mActivity.getParent();
			if(parent != null && parent instanceof XActivityGroup){
				((XActivityGroup) parent).showFindActivity();
			}
			// The click is consumed even without an XActivityGroup parent, while other tabs return
			// false so other handlers can take them.
			return true;
		}
		return false;
	}
	
}
