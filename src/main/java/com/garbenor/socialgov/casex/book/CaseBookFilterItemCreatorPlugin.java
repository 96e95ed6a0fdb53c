/*
 * Builds the filter list for a case book tab, chosen by the intent extra "type" ("0" to "3", as
 * set by CaseBookTabActivity). Every type gets keyword search, source, a report time range sent as
 * start_time and end_time, and case type. Type "3" adds a task status filter and an operation
 * filter. Types "0" and "3" add current and overall stage status, and type "0" adds urge status.
 */
package com.garbenor.socialgov.casex.book;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.SearchFilterItem2;
import com.garbenor.waiqing.ui.a.filteritem.TimeFilterItem;

import java.util.List;

public class CaseBookFilterItemCreatorPlugin extends FilterItemCreatorActivityPlugin{

    @Override
    public void onCreateFilterItems(BaseActivity activity, List<FilterItem> listFilterItem) {
        // The type may be null; each check is written as "constant".equals(type), so a null type
        // adds only the common filters.
        String type = activity.getIntent().getStringExtra("type");
    	
    	listFilterItem.add(new SearchFilterItem2("search_key", R.string.case_task_search_hint));
    	
    	if("3".equals(type)){//我的处理
    		// With setAddAll, the extra "all" option maps to "0". The status codes 10, 11, 2 and
    		// 13 are sent exactly as written.
    		listFilterItem.add(new MultiItemFilterItem("status", R.string.case_task_status)
                    .setAddAll(true).setAllDefaultValue("0")
                    .addInfoItem("10",R.string.case_party_status_1).addInfoItem("11",R.string.case_party_status_2)
                    .addInfoItem("2",R.string.case_party_status_3).addInfoItem("13",R.string.case_party_status_4));
    	}
    	
    	listFilterItem.add(CaseUtils.createSourceFilterItem());
    	
    	listFilterItem.add(new TimeFilterItem("time", activity.getString(R.string.case_report_time))
            .setTimeHttpKey("start_time", "end_time"));
    	
    	if("0".equals(type) || "3".equals(type)){//全部案件,我的处理
    		// The current and overall stage filters use the same three values and labels; only
    		// their HTTP keys differ.
    		listFilterItem.add(new MultiItemFilterItem("stage_status", R.string.case_current_status)
                    .setAddAll(true).setAllDefaultValue("0")
                    .addInfoItem("1",R.string.case_current_status_1).addInfoItem("2",R.string.case_current_status_2).addInfoItem("3",R.string.case_current_status_3));
    		listFilterItem.add(new MultiItemFilterItem("overall_stage_status", R.string.case_overall_status)
                    .setAddAll(true).setAllDefaultValue("0")
                    .addInfoItem("1",R.string.case_current_status_1).addInfoItem("2",R.string.case_current_status_2).addInfoItem("3",R.string.case_current_status_3));
    	}
    	
    	// The argument 3 matches the value passed to CaseUtils.buildCaseTypeField on the detail
    	// screen.
    	listFilterItem.add(CaseUtils.createCaseTypeFilterItem(3));
    	
    	if("0".equals(type)){//全部案件
    		// Urge status has no "all" option, unlike the other choice filters here.
    		listFilterItem.add(new MultiItemFilterItem("urge_status", R.string.case_urge_status)
            .addInfoItem("1",R.string.case_urge_status_1).addInfoItem("2",R.string.case_urge_status_2));
    	}
    	
    	if("3".equals(type)){//我的处理
    		// This filter is laid out in two columns, and its "all" option sends an empty string
    		// instead of "0".
    		listFilterItem.add(new MultiItemFilterItem("operate_type", R.string.case_task_filter_more).setColumnNum(2)
    				.setAddAll(true).setAllDefaultValue("")
    				.addInfoItem("1",R.string.case_task_filter_more_1)
    				.addInfoItem("2",R.string.case_task_filter_more_2).addInfoItem("3",R.string.case_task_filter_more_3)
    				.addInfoItem("4",R.string.case_task_filter_more_4).addInfoItem("5",R.string.case_task_filter_more_5)
    				.addInfoItem("6",R.string.case_task_filter_more_12).addInfoItem("7",R.string.case_task_filter_more_7)
    				.addInfoItem("8",R.string.case_task_filter_more_8).addInfoItem("9",R.string.case_task_filter_more_9)
    				.addInfoItem("11",R.string.case_task_filter_more_11));
		}
    }

}
