/*
 * Fills the time row with a formatted date: up_time for a Collect, create_time for a
 * CollectReport.
 */
package com.garbenor.waiqing.xunfang.ui.collect;

import android.view.View;
import android.widget.TextView;

import com.garbenor.waiqing.ui.a.viewbuilder.ViewUpdater;
import com.garbenor.waiqing.ui.a.viewbuilder.ViewUpdaterManager;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing_xunfang.R;

public class TimeViewUpdater implements ViewUpdater{
	
	@Override
	public View onCreateView(ViewUpdaterManager manager) {
		return manager.inflate(R.layout.collect_list_item_time);
	}

	@Override
	public void onUpdateView(ViewUpdaterManager manager, View view) {
		TextView tv = (TextView) view.findViewById(R.id.tvTime);
		Object item = manager.getItem();
		// For any other item type the text is left as is, so a reused row keeps its previous time.
		if (item instanceof Collect) {
			tv.setText(DateFormatUtils.formatBarsYMdHm(((Collect) item).up_time));
		}else if (item instanceof CollectReport) {
			tv.setText(DateFormatUtils.formatBarsYMdHm(((CollectReport) item).create_time));
		}
	}
}
