/*
 * Adds one multi-choice filter on "status" with the values "0", "1" and "2", labelled by the
 * stop_check_0, stop_check_yes and stop_check_no strings.
 */
package com.garbenor.waiqing.xunfang.stop;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorPlugin;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;
import com.garbenor.waiqing_xunfang.R;

import java.util.List;

public class StopFilterItemCreatorPlugin implements FilterItemCreatorPlugin{

	@Override
	public void onCreateFilterItems(BaseActivity activity,
			List<FilterItem> listFilterItem){
		listFilterItem.add(new MultiItemFilterItem("status", R.string.stop_status_)
					.addInfoItem("0", R.string.stop_check_0)
					.addInfoItem("1", R.string.stop_check_yes)
					.addInfoItem("2", R.string.stop_check_no));
	}
}
