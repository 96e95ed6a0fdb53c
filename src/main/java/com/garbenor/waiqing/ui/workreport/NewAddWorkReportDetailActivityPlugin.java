/*
 * Plugin for a list activity that titles it "new add" plus the function name, installs a
 * time-range menu, asks only for finished reports and turns drafts off. The menu depends on the
 * function id: "35" gets day-level ranges, "36" week-level ranges with a week picker, and any
 * other id month-level ranges with a month picker. Choosing a range restarts the list refresh, and
 * onAddHttpParam adds is_finish=1 to each request.
 */
package com.garbenor.waiqing.ui.workreport;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.waiqing.activity.choose.ChooseStartAndEndMonthFindActivity;
import com.garbenor.waiqing.activity.choose.ChooseStartAndEndWeekFindActivity;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.menu.TimeMenuActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

import java.util.HashMap;

public class NewAddWorkReportDetailActivityPlugin extends ActivityPlugin<ListItemActivity<?>>
	implements TimeMenuActivityPlugin.OnChooseTimeListener,ListItemActivity.OnDraftPerspectiveActivityPlugin,HttpParamActivityPlugin{
	
	@Override
	public void onAttachActivity(ListItemActivity<?> pActivity) {
		super.onAttachActivity(pActivity);
		
		TabButtonAdapter tabButtonAdapter = pActivity.getTabButtonAdapter();
		pActivity.getBaseScreen().getTextViewTitle().setText(WUtils.getString(R.string.new_add)+FunUtils.getFunName(pActivity));
		
		// With no tab button adapter, no time menu is created.
		if(tabButtonAdapter != null){
			final String funId = WUtils.getFunId(pActivity);
			tabButtonAdapter.addChooseTimeItem();
			
			TimeMenuActivityPlugin timeMenu = new TimeMenuActivityPlugin(this);
			// The initial range comes from the intent extras, 0 when absent, and is handed to
			// setDefaultItem.
			long start = pActivity.getIntent().getLongExtra("start_time", 0);
			long end = pActivity.getIntent().getLongExtra("end_time", 0);
			if("35".equals(funId)){
				timeMenu.addChooseTime(R.string.today)
					.addChooseTime(R.string.yesterday)
					.addChooseTime(R.string.this_week)
					.addChooseTime(R.string.this_month);
			}else if("36".equals(funId)){
				timeMenu.addChooseTime(R.string.last_week)
					.addChooseTime(R.string.this_week)
					.addChooseTime(R.string.this_month)
					.setCustomChooseDateActivityClass(ChooseStartAndEndWeekFindActivity.class);
			}else{
				timeMenu.addChooseTime(R.string.last_month)
					.addChooseTime(R.string.this_month)
					.addChooseTime(R.string.this_quarter)
					.setCustomChooseDateActivityClass(ChooseStartAndEndMonthFindActivity.class);
			}
			// The custom date entry is always added last, after the function-specific entries.
			timeMenu.addChooseTime(R.string.custom_date);
			timeMenu.setDefaultItem(start, end);
			pActivity.registerPlugin(timeMenu);
			
		}
	
	}

	@Override
	public void onTimeChoosed(long pStart, long pEnd) {
		((ListItemActivity<?>)mActivity).startRefresh();
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> pHashMap) {
		pHashMap.put("is_finish", "1");
	}

	@Override
	public boolean onCheckUseDraft() {
		return false;
	}

}
