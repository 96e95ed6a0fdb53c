/*
 * Shows a formatted alarm time in a TextView for each alarm id. doInBackground reads the AlarmItem
 * from the table given to the constructor and wraps it with its formatted time in a TimeInfo.
 * onUpdateView then shows or hides the view depending on whether that text is empty. getTime reads
 * the raw alarm time back from the loader's cache.
 */
package com.garbenor.waiqing.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.common.valueloader.AdapterViewValueLoader;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.waiqing.AlarmItem;
import com.garbenor.waiqing.utils.DateFormatUtils;

public class AlarmItemAdapterViewValueLoader extends AdapterViewValueLoader<TextView, String, AlarmItemAdapterViewValueLoader.TimeInfo>{
	
	private String mTableName;
	
	public AlarmItemAdapterViewValueLoader(String tableName) {
		this.mTableName = tableName;
	}

	@Override
	protected TimeInfo doInBackground(String id) {
		AlarmItem item = XDB.getInstance().readById(mTableName, id, true);
		if(item != null){
			// The test is strictly greater, so an alarm whose time equals the fixed system time
			// counts as past and is deleted.
			if(item.mAlarmTime > XApplication.getFixSystemTime()){
				return new TimeInfo(item,DateFormatUtils.format(item.mAlarmTime/1000, DateFormatUtils.getBarsMd()));
			}else{
				// expired alarms are removed from the table
				XDB.getInstance().delete(mTableName, id);
			}
		}
		// A missing or past item yields null text, which onUpdateView hides and getTime reports as
		// 0.
		return new TimeInfo(null,null);
	}

	@Override
	public void onUpdateView(TextView v, String param, TimeInfo value) {
		if(TextUtils.isEmpty(value.timeDesc)){
			v.setVisibility(View.GONE);
		}else{
			v.setVisibility(View.VISIBLE);
			v.setText(value.timeDesc);
		}
	}

	@Override
	public void onUpdateEmpty(TextView v,String param) {
		super.onUpdateEmpty(v, param);
		v.setVisibility(View.GONE);
	}

	/**
	 * Returns 0 when nothing is cached for id or the cached entry has no item.
	 */
	public long getTime(String id) {
		TimeInfo timeInfo = getCache(id);
		if(timeInfo != null && timeInfo.item != null){
			return timeInfo.item.mAlarmTime;
		}
		return 0;
	}
	
	static class TimeInfo{
		AlarmItem item;
		String timeDesc;
		
		public TimeInfo(AlarmItem item,String timeDesc) {
			this.item = item;
			this.timeDesc = timeDesc;
		}
	}

}
