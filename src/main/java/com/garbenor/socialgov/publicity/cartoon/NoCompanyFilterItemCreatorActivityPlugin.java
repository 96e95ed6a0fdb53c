/*
 * Filter plugin for the cartoon list that supplies its two filters, which the base plugin then
 * shows.
 */
package com.garbenor.socialgov.publicity.cartoon;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.SearchFilterItem2;
import com.garbenor.waiqing.ui.a.filteritem.TimeFilterItem;

import java.util.List;

/**
 * 只有搜索和时间两个筛选项，不含单位筛选
 */
public class NoCompanyFilterItemCreatorActivityPlugin extends FilterItemCreatorActivityPlugin {

	@Override
	public void onCreateFilterItems(BaseActivity activity, List<FilterItem> l) {
		// Free-text search filter keyed "search".
		l.add(new SearchFilterItem2("search", R.string.cartoon_control_search_hit));
		// Time-range filter whose bounds are sent as "start_time" and "end_time".
		l.add(new TimeFilterItem("time", activity.getString(R.string.wuhan_control_report_time)).setTimeHttpKey("start_time", "end_time"));
	}
}
