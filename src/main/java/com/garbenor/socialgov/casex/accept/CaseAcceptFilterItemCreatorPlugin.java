/*
 * Adds the acceptance list's filters in display order: a keyword search, case source, report time
 * range, current stage status, case type and urge status.
 */
package com.garbenor.socialgov.casex.accept;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.SearchFilterItem2;
import com.garbenor.waiqing.ui.a.filteritem.TimeFilterItem;

import java.util.List;

public class CaseAcceptFilterItemCreatorPlugin extends FilterItemCreatorActivityPlugin{
	
	@Override
	public void onCreateFilterItems(BaseActivity activity, List<FilterItem> listItem) {
		listItem.add(new SearchFilterItem2("search_key", R.string.case_accept_search_hint));
		listItem.add(CaseUtils.createSourceFilterItem());
		// The picked range is sent as two parameters, start_time and end_time.
		listItem.add(new TimeFilterItem("time", activity.getString(R.string.case_report_time)).setTimeHttpKey("start_time", "end_time"));
		// Offers an "all" entry whose value is "0" beside statuses 1 to 3; urge status below has
		// only its two values and no "all" entry.
		listItem.add(new MultiItemFilterItem("stage_status", R.string.case_current_status).setAddAll(true)
				.setAllDefaultValue("0").addInfoItem("1", R.string.case_current_status_1).addInfoItem("2", R.string.case_current_status_2)
				.addInfoItem("3", R.string.case_current_status_3));
		listItem.add(CaseUtils.createCaseType2FilterItem());
		listItem.add(new MultiItemFilterItem("urge_status", R.string.case_urge_status)
				.addInfoItem("1", R.string.case_urge_status_1).addInfoItem("2", R.string.case_urge_status_2));
	}
}
