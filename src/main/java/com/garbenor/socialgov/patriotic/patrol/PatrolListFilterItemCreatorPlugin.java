/*
 * Builds the filter items for the patrol list: a keyword search, a time range and a multi-choice
 * object type filter. Each item carries the request key its value is sent under.
 */
package com.garbenor.socialgov.patriotic.patrol;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.SearchFilterItem2;
import com.garbenor.waiqing.ui.a.filteritem.TimeFilterItem;

import java.util.List;

public class PatrolListFilterItemCreatorPlugin extends FilterItemCreatorActivityPlugin{

	@Override
	public void onCreateFilterItems(BaseActivity activity, List<FilterItem> items) {
		items.add(new SearchFilterItem2("keyword", R.string.patriotic_patrol_list_search_hint));
		// The time range is sent as two keys, start_time for its beginning and end_time for its
		// end.
		items.add(new TimeFilterItem(activity.getString(R.string.patriotic_patrol_time)).
				setTimeHttpKey("start_time", "end_time"));
		// Object types are offered in two columns with an extra all option, and five codes, "1" to
		// "5", each labelled by its own string resource, are all sent under the object_type key.
		items.add(new MultiItemFilterItem("object_type", R.string.patriotic_patrol_type)
				.setColumnNum(2)
				.setAddAll(true)
				.setAllDefaultValue("")
				.addInfoItem("1", R.string.patriotic_patrol_type_status_1)
				.addInfoItem("2", R.string.patriotic_patrol_type_status_2)
				.addInfoItem("3", R.string.patriotic_patrol_type_status_3)
				.addInfoItem("4", R.string.patriotic_patrol_type_status_4)
				.addInfoItem("5", R.string.patriotic_patrol_type_status_5));
	}

}
