/*
 * Builds the filter controls for the supervision case list: a keyword search, the case source, a
 * report-time range sent as start_time and end_time, two status pickers and a case-type picker.
 * The plugin only appends to the list it is handed, in display order, and the host activity
 * decides when to call it.
 */
package com.garbenor.socialgov.casex.handle.supervise;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.SearchFilterItem2;
import com.garbenor.waiqing.ui.a.filteritem.TimeFilterItem;

import java.util.List;

public class CaseSuperviseFilterItemCreatorPlugin extends FilterItemCreatorActivityPlugin{

	@Override
	public void onCreateFilterItems(BaseActivity activity, List<FilterItem> listFilterItem) {
		String status = activity.getIntent().getStringExtra("type");
		listFilterItem.add(new SearchFilterItem2("search_key",R.string.case_supervise_search_hint));
		listFilterItem.add(CaseUtils.createSourceFilterItem());
		listFilterItem.add(new TimeFilterItem("time",activity.getString(R.string.case_report_time)).setTimeHttpKey("start_time","end_time"));
		// setAddAll adds an all-entries choice, and setAllDefaultValue makes that choice send "0"
		// under stage_status; the three real states are "1" to "3".
		listFilterItem.add(new MultiItemFilterItem("stage_status",R.string.case_current_status).setAddAll(true).setAllDefaultValue("0")
				.addInfoItem("1", R.string.case_current_status_1)
				.addInfoItem("2", R.string.case_current_status_2)
				.addInfoItem("3", R.string.case_current_status_3));
		// Same three choices as stage_status but sent under overall_stage_status, so the two
		// filters are set independently.
		listFilterItem.add(new MultiItemFilterItem("overall_stage_status",R.string.case_overall_status).setAddAll(true).setAllDefaultValue("0")
				.addInfoItem("1", R.string.case_current_status_1)
				.addInfoItem("2", R.string.case_current_status_2)
				.addInfoItem("3", R.string.case_current_status_3));
		listFilterItem.add(CaseUtils.createCaseTypeFilterItem(3));
	}

}
