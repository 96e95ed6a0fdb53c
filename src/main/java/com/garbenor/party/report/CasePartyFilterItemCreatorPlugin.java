/*
 * Supplies the two filters on the party report list: a unit picker whose choice is sent under the
 * OrgFilterItem keys, and a status filter with four options.
 */
package com.garbenor.party.report;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;

import java.util.List;

public class CasePartyFilterItemCreatorPlugin extends FilterItemCreatorActivityPlugin{

	@Override
	public void onCreateFilterItems(BaseActivity activity, List<FilterItem> list) {
		list.add(new OrgFilterItem("dept_ids", activity.getString(R.string.unit_affiliation)));
		
		// Status values 10 to 13 are the codes sent under the status key, each paired with its
		// label string.
		MultiItemFilterItem item = new MultiItemFilterItem("status", R.string.case_party_status)
				.addInfoItem("10", R.string.case_party_status_1)
				.addInfoItem("11", R.string.case_party_status_2)
				.addInfoItem("12", R.string.case_party_status_3)
				.addInfoItem("13", R.string.case_party_status_4);
		list.add(item);
	}
}
