/*
 * Pending-case list that loads the task/handling/backlog event and opens HandleWaitDetailActivity
 * for a chosen row. Rows use HandleInfoAdapter, driven by the intent's status extra. When the list
 * is embedded in a parent activity it hides its own title bar. After each successful refresh
 * inside a HandleWaitTabActivity, it clears that parent's unread count for this list's tab index.
 */
package com.garbenor.socialgov.casex.handle.wait;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.base.CaseBaseListActivity;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.socialgov.casex.base.CaseInfoAdapter;

public class HandleWaitListActivity extends CaseBaseListActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// The title bar is shown only when the activity has no parent, such as when it is opened
		// on its own rather than inside a tab host.
		baseAttribute.mHasTitle = getParent() == null;
		// The intent's title replaces any title set by super, and case_wait_handle is used only
		// when no title extra is passed.
		baseAttribute.mTitleText = getIntent().getStringExtra("title");
		if(baseAttribute.mTitleText == null){
			baseAttribute.mTitleTextStringId = R.string.case_wait_handle;
		}
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
	}

	@Override
	protected Class<?> getDetailActivityClass() {
		return HandleWaitDetailActivity.class;
	}

	@Override
	protected SetBaseAdapter<CaseInfo> onCreateSetAdapter() {
		String status = getIntent().getStringExtra("status");
		// The status extra, possibly null, decides each row's time label in HandleInfoAdapter.
		CaseInfoAdapter adapter = new HandleInfoAdapter(status);
		return adapter;
	}
	
	public void onTabSelected(int index){
		
	}
	
	public int getTabIndex(){
		// Without a tab_index extra this returns 0, so a refresh would clear the first tab's
		// count.
		return getIntent().getIntExtra("tab_index", 0);
	}
	
	
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isSuccess()){
			Activity parent = getParent();
			// Failed refreshes and lists outside HandleWaitTabActivity leave unread counts
			// untouched.
			if(parent instanceof HandleWaitTabActivity){
				((HandleWaitTabActivity) parent).clearListUnreadNum(getTabIndex());
			}
		}
	}
	
	@Override
	protected String getAddAdapterText() {
		return null;
	}
	
	@Override
	public String onGetLoadEventCode() {
		return "task/handling/backlog";
	}
}
