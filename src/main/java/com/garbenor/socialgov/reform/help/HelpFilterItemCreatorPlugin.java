/*
 * Builds the filter controls for the help list. A keyword search box comes first, then a
 * report-time range sent as "start_time" and "end_time". Last is a type filter sent as "type_id",
 * which opens CustomFieldsSelectActivity with choices loaded from "/notice/helpVisit/typeList",
 * the same endpoint the grid field uses.
 */
package com.garbenor.socialgov.reform.help;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.infoitem.CustomFieldsSelectActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.SearchFilterItem2;
import com.garbenor.waiqing.ui.a.filteritem.SimpleFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.TimeFilterItem;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class HelpFilterItemCreatorPlugin extends FilterItemCreatorActivityPlugin{

	@Override
	public void onCreateFilterItems(BaseActivity activity,List<FilterItem> lsFilterItems) {
		lsFilterItems.add(new SearchFilterItem2("keyword", R.string.party_pservice_search_hint));
		
		TimeFilterItem timeFilterItem = new TimeFilterItem(activity.getString(R.string.case_report_time));
		// Sets the two HTTP keys that carry the start and end of the chosen time range.
		timeFilterItem.setTimeHttpKey("start_time", "end_time");
		lsFilterItems.add(timeFilterItem);
		
		Bundle buildBundle = SimpleChoosePlugin.buildChooseBundle("/notice/helpVisit/typeList");
		// Copies the standard choose bundle for the type list and adds "departselect" set to true.
		Bundle bundle = new BundleBuilder(buildBundle).putBoolean("departselect", true).build();
		lsFilterItems.add(new SimpleFilterItem("type_id", WUtils.getString(R.string.reform_help_type)).setLaunchClass(CustomFieldsSelectActivity.class).setBundle(bundle));
		
	}

}
