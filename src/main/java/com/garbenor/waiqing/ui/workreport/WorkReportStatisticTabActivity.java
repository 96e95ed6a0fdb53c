/*
 * Builds a tabbed pager with one WorkReportStatisticActivity tab for each of the function ids
 * "35", "36" and "37", skipping any id that WQApplication.filterFunction rejects. Each tab's
 * intent uses its function id as the action and carries it as "fun_id". The starting "page" is the
 * index of the tab whose action matches this activity's function id.
 */
package com.garbenor.waiqing.ui.workreport;

import android.content.Intent;
import android.os.Bundle;

import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.TitleTabViewPagerActivityGroup;
import com.garbenor.waiqing.utils.WUtils;

public class WorkReportStatisticTabActivity extends TitleTabViewPagerActivityGroup{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addTab("35");
		addTab("36");
		addTab("37");
		getIntent().putExtra("page", indexOfIntentByAction(WUtils.getFunId(this)));
		initViewPager();
	}
	
	public void addTab(String funId){
		if(!WQApplication.filterFunction(funId)){
			Intent intent = createIntent(funId);
			addTab(WorkReportUtils.getStatisticTitle(funId), intent);
			intent.putExtra("fun_id", funId);
		}
	}
	
	public Intent createIntent(String funId){
		Intent intent = new Intent(this,WorkReportStatisticActivity.class);
		intent.setAction(funId);
		return intent;
	}
	
	@Override
	public boolean isDirectLoad() {
		return false;
	}
	
}
