/*
 * Builds the party list's filter options: a view range (all-default value 0, option 1), an
 * organisation filter sent under dept_ids, and a status filter with codes 10 to 13.
 */
package com.garbenor.socialgov.casex.yiqing;

import com.garbenor.core.BaseActivity;
import com.garbenor.party.report.OrgFilterItem;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;

import java.util.List;

public class YiQingPartyFilterPlugin extends FilterItemCreatorActivityPlugin{
	@Override
	public void onCreateFilterItems(BaseActivity activity, List<FilterItem> listItem) {
		listItem.add(new MultiItemFilterItem("view_range", R.string.look_range)
		.setAllDefaultValue("0")
		.addInfoItem("1", R.string.wode));
		// This label is resolved to text through the activity here, while the other items are
		// given a string resource id.
		listItem.add(new OrgFilterItem("dept_ids", activity.getString(R.string.unit_affiliation)));
		listItem.add(new MultiItemFilterItem("status", R.string.case_party_status)
		.addInfoItem("10", R.string.case_party_status_1)
		.addInfoItem("11", R.string.case_party_status_2)
		.addInfoItem("12", R.string.case_party_status_3)
		.addInfoItem("13", R.string.case_party_status_4));
	}
}
