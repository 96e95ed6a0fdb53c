/*
 * Extends a time filter with two extra choices, today and this week, whose bounds are computed
 * here; any other extra choice falls back to the base class. The chosen bounds are stored as the
 * current filter data.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.app.Activity;
import android.os.Bundle;

import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.filteritem.TimeFilterItem;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

public class XunGengTimeFilterItem extends TimeFilterItem{
	public XunGengTimeFilterItem(String filterName) {
		super(filterName);
		addOtherInfoItem(InfoItemAdapter.InfoItem.build("day",
				WUtils.getString(R.string.today)));
		addOtherInfoItem(InfoItemAdapter.InfoItem.build("week",
				WUtils.getString(R.string.this_week)));
	}

	@Override
	public void onOtherFindInfoItemChoosed(Activity activity, InfoItemAdapter.InfoItem item) {
		DataContext dataContext = new DataContext(item.getId());
		if (dataContext.getId().equals("day")) {
			// DateUtils works in milliseconds from the fixed system time; dividing by 1000 stores
			// seconds, so 86400000 becomes 86400.
			dataContext.start_time = DateUtils
					.getTodayFirstTime(XApplication.getFixSystemTime()) / 1000;
			dataContext.end_time = DateUtils
					.getTodayEndTime(XApplication.getFixSystemTime()) / 1000;
			setCurrentFilterData(dataContext);
		} else if (dataContext.getId().equals("week")) {
			dataContext.start_time = DateUtils
					.getWeekFirstDay(XApplication.getFixSystemTime()) / 1000;
			dataContext.end_time = DateUtils
					.getWeekLastDay(XApplication.getFixSystemTime()) / 1000;
			setCurrentFilterData(dataContext);
		} else {
			super.onOtherFindInfoItemChoosed(activity, item);
		}
	}
	
	@Override
	public void onInitLaunchBundle(Bundle bundle) {
		super.onInitLaunchBundle(bundle);
		DataContext dataContext = getCurrentFilterData();
		if(dataContext != null 
				&& ("day".equals(dataContext.getId()) || "week".equals(dataContext.getId()) )) {
				// super.onInitLaunchBundle runs first, and for the two locally computed choices
				// any "data" entry it put in the bundle is removed.
				bundle.remove("data");
			}
	}
}
