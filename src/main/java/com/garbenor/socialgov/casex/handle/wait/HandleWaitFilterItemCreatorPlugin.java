/*
 * Builds the filters for the pending-case list, based on the intent's status extra. Every status
 * gets search, source, the two stage pickers, case type and urge status, and the search hint comes
 * from CaseUtils.getSearchHint. Status "3" adds an apply-time range and an approval-type picker.
 * Status "4" drops the leading time range and appends a range sent as deal_start_time and
 * deal_end_time after case type. Any other status, including null, gets the report-time range.
 */
package com.garbenor.socialgov.casex.handle.wait;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.SearchFilterItem2;
import com.garbenor.waiqing.ui.a.filteritem.TimeFilterItem;

import java.util.List;

public class HandleWaitFilterItemCreatorPlugin extends FilterItemCreatorActivityPlugin{

	@Override
	public void onCreateFilterItems(BaseActivity activity, List<FilterItem> listFilterItem) {
		String status = activity.getIntent().getStringExtra("status");
		listFilterItem.add(new SearchFilterItem2("search_key", CaseUtils.getSearchHint(status)));
		listFilterItem.add(CaseUtils.createSourceFilterItem());
		if("3".equals(status)){//待审核
			listFilterItem.add(new TimeFilterItem("time",activity.getString(R.string.case_apply_time)).setTimeHttpKey("start_time","end_time"));
			listFilterItem.add(new MultiItemFilterItem("approve_type",R.string.case_approval_type)
					.addInfoItem("1", R.string.case_approval_type_1)
					.addInfoItem("2", R.string.case_approval_type_2)
					.addInfoItem("3", R.string.case_approval_type_3));
		}else if(!"4".equals(status)){
			listFilterItem.add(new TimeFilterItem("time",activity.getString(R.string.case_report_time)).setTimeHttpKey("start_time","end_time"));
		}
		listFilterItem.add(new MultiItemFilterItem("stage_status",R.string.case_current_status).setAddAll(true).setAllDefaultValue("0")
				.addInfoItem("1", R.string.case_current_status_1)
				.addInfoItem("2", R.string.case_current_status_2)
				.addInfoItem("3", R.string.case_current_status_3));
		listFilterItem.add(new MultiItemFilterItem("overall_stage_status",R.string.case_overall_status).setAddAll(true).setAllDefaultValue("0")
				.addInfoItem("1", R.string.case_current_status_1)
				.addInfoItem("2", R.string.case_current_status_2)
				.addInfoItem("3", R.string.case_current_status_3));
		listFilterItem.add(CaseUtils.createCaseTypeFilterItem(3));
		// For "4" the range keeps the report-time label and the "time" key but sends
		// deal_start_time and deal_end_time.
		if("4".equals(status)){
			listFilterItem.add(new TimeFilterItem("time",activity.getString(R.string.case_report_time)).setTimeHttpKey("deal_start_time","deal_end_time"));
		}
		// Unlike the stage pickers, urge_status gets no all-entries choice because setAddAll is
		// not called.
		listFilterItem.add(new MultiItemFilterItem("urge_status", R.string.case_urge_status)
		.addInfoItem("1", R.string.case_urge_status_1)
		.addInfoItem("2", R.string.case_urge_status_2));
	}

}
