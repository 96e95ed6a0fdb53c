/*
 * Event-type field that opens JQChooseTypeActivity and, from the returned choice, fills the
 * "end_time" field of the same form. onBuildFillItem keeps the activity and registers this item
 * under its id, and the activity's launch result is then handled in onLaunchActivityResult. A
 * positive returned end_time is treated as seconds added to the current corrected time in seconds.
 * Any other value clears end_time.
 */
package com.garbenor.waiqing.xunfang.ui.fieldsitem;

import android.content.Intent;

import com.garbenor.core.XApplication;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.jingqing.JQChooseTypeActivity;
import com.garbenor.waiqing_xunfang.R;

public class EventTypeFieldItemWithAutoFillEndTime extends SimpleFieldsItem 
	implements FillActivity.LaunchActivityResultHandler{

	/**
	 * Set in onBuildFillItem; it must be set before a launch result arrives.
	 */
	private FillActivity activity;
	
	public EventTypeFieldItemWithAutoFillEndTime() {
		super("type_id", R.string.xunfang_eventtype);
		setTwoParamHttpProviderAndValuesDataCreator("type_id", "type_name");
		setLaunchProvider(new FillActivity.LaunchActivityInfoItemLaunchProvider(JQChooseTypeActivity.class));
	}

	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter adapter) {
		super.onBuildFillItem(activity, adapter);
		this.activity = activity;
		activity.registerIdPlugin(getId(), this);
	}

	@Override
	public boolean onLaunchActivityResult(Intent data) {
		DataContext dc = WUtils.getReturnFindResult(data);
		// Example: a corrected time of 1,700,000,000,000 ms becomes 1,700,000,000 s, and end_time
		// 3600 gives 1,700,003,600, which is stored together with a month-day hour-minute label.
		if(dc.end_time > 0){
			long endTime = XApplication.getFixSystemTime() / 1000 + dc.end_time;
			activity.setDataContextFromChoose("end_time", new DataContext(String.valueOf(endTime), DateFormatUtils.format(endTime, DateFormatUtils.getMdHm())));
		}else{
			// A zero or negative end_time sets an empty id and label, clearing any earlier end
			// time.
			activity.setDataContextFromChoose("end_time", new DataContext("", ""));
		}
		return false;
	}

}
