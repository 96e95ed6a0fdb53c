/*
 * Supplies the filters for the points record list. A time range filter sends its bounds as
 * start_time and end_time. A two-column type chooser has an "all" entry whose value is an empty
 * string. The filter button goes in the title bar only when the host is a ListItemActivity.
 */
package com.garbenor.socialgov.points;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.TimeFilterItem;

import java.util.List;

public class FilterItemPointsRecordPlugin extends FilterItemCreatorActivityPlugin{

	@Override
	public void onCreateFilterItems(BaseActivity activity, List<FilterItem> out) {
		out.add(new TimeFilterItem("time", activity.getString(R.string.time)).setTimeHttpKey("start_time", "end_time"));
		// Each entry pairs the type code sent to the server with its label.
		out.add(new MultiItemFilterItem("type", R.string.points_type).setAddAll(true).setAllDefaultValue("").setColumnNum(2)
				.addInfoItem("4", R.string.points_register)
				.addInfoItem("5", R.string.points_login)
				.addInfoItem("3", "资讯阅读/应用跳转")
				.addInfoItem("2", R.string.points_content_share)
				.addInfoItem("6", R.string.points_case_report)
				.addInfoItem("1", R.string.points_adjust));
	}
	
	@Override
	protected void onInitTitleFilterView() {
		// Hosts of other types get no title filter button.
		if (mActivity instanceof ListItemActivity) {
			layoutTitleFilterView(mActivity.addImageButtonInTitleRight(R.drawable.jifenjilu_bt_saixuan));
		}
	}
}
