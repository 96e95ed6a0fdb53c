package com.garbenor.socialgov.casex.handle.wait;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity.BaseAttribute;
import com.garbenor.core.Event;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseTaskNoticeManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;
import com.garbenor.waiqing.utils.BundleBuilder;

/**
 * Backlog cases: a tab per status (being handled, waiting for review, waiting for verification);
 * each tab title carries the unread count of its messages.
 */
public class HandleWaitTabActivity extends CommonTabViewPagerActivityGroup{
	
	/**
	 * Status and TabTitles run in parallel, and so does CaseTaskNoticeManager.HandleCenterTypes.
	 * Index i of each describes the same tab, and "tab_index" and getCurrentPos() index into all
	 * of them.
	 */
	private static final String[] Status = new String[]{"2","3","4"};
	private static final int[] TabTitles = new int[]{
		R.string.case_task_status_3,R.string.case_task_status_4,R.string.case_task_status_5};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for(int i = 0;i < Status.length;++i){
			Intent intent = new Intent(this, HandleWaitListActivity.class);
			SystemUtils.addPluginClassName(intent, HandleWaitFilterItemCreatorPlugin.class);
			intent.putExtra("status", Status[i]);
			intent.putExtra("tab_index", i);
			intent.putExtra("fun_id", getIntent().getStringExtra("fun_id"));
			intent.putExtra("module_id", getIntent().getStringExtra("module_id"));
			// Only the action and the extras differ between the tab intents, and
			// Intent.filterEquals ignores extras. A distinct action per tab keeps the three
			// intents from being equal.
			intent.setAction(getString(TabTitles[i]));
			addTab(TabTitles[i], intent);
		}
		initViewPager();
		
		View filter = addImageButtonInTitleRight(R.drawable.title_filter);
		int padding = SystemUtils.dipToPixel(this, 10);
		filter.setPadding(padding, SystemUtils.dipToPixel(this, 4), padding, 0);
		
		// The listener is removed in onDestroy. The counts are filled in once here because no
		// event may arrive before the first display.
		AndroidEventManager.getInstance().addEventListener(CaseTaskNoticeManager.EventCode_IMNotice, this);
		updateUnreadNum();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AndroidEventManager.getInstance().removeEventListener(CaseTaskNoticeManager.EventCode_IMNotice, this);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleText = getIntent().getStringExtra("title");
		if(baseAttribute.mTitleText == null){
			baseAttribute.mTitleTextStringId = R.string.case_wait_handle;
		}
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// The filter follows the status of the current tab.
		Bundle b = new BundleBuilder().putString("status", Status[getCurrentPos()]).build();
		SystemUtils.addPluginClassName(b, HandleWaitFilterItemCreatorPlugin.class);
		showFindActivity(b);
	}
	
	/**
	 * Called after the list refreshed successfully; clears the tab's unread messages.
	 */
	public void clearListUnreadNum(int tabIndex){
		// An index outside HandleCenterTypes is ignored.
		if(tabIndex >= 0 && tabIndex < CaseTaskNoticeManager.HandleCenterTypes.length){
			CaseTaskNoticeManager.clearNotice(CaseTaskNoticeManager.HandleCenterTypes[tabIndex]);
		}
	}
	
	private void updateUnreadNum(){
		for(int i = 0;i < Status.length;++i){
			// A tab without a title view is skipped. With 3 unread the title reads "title(3)", and
			// with 0 it is the bare title.
			TextView tv = getTitleTextViewByIndex(i);
			if(tv != null){
				// HandleCenterTypes is read without a bounds check, so it needs at least as many
				// entries as Status.
				int num = CaseTaskNoticeManager.getUnread(CaseTaskNoticeManager.HandleCenterTypes[i]);
				tv.setText(num > 0 ? getString(TabTitles[i]) + "(" + num + ")" : getString(TabTitles[i]));
			}
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(CaseTaskNoticeManager.EventCode_IMNotice.equals(event.getStringCode())){
			updateUnreadNum();
		}
	}
}
