/*
 * Describes a filter on a start-to-end time range. It can open ChooseStartAndEndDateActivity for a
 * custom range or offer quick options such as today or this month. Chained setters choose hour
 * mode and the request parameter keys. setTimeQuickOptionDataContextCreator turns a picked quick
 * option into range data. The range is written into request parameters and read back from a
 * parameter map, and onCurrentFilterDataChanged fills in a missing label before passing the data
 * to the superclass.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.text.TextUtils;

import com.garbenor.core.Creator;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.choose.ChooseStartAndEndDateActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.TimeUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class TimeFilterItem extends SimpleFilterItem{
	
	/**
	 * When true, the view provider follows each picked date with a time picker and shows values
	 * with hours and minutes.
	 */
	private boolean mChooseHour;
	
	/**
	 * These parameter names are used both when writing the range into a request and when reading
	 * it back in onBuildFilterData; setTimeHttpKey replaces both.
	 */
	private String mStartTimeHttpKey = "time_start";
	private String mEndTimeHttpKey = "time_end";
	
	public TimeFilterItem(String id,String name) {
		super(id,name);
		setLaunchClass(ChooseStartAndEndDateActivity.class);
		setBundle(new BundleBuilder()
                .putLong("max_time", 0)
                .build());
	}
	
	public TimeFilterItem(String name) {
		this(name,name);
	}
	
	public TimeFilterItem setChooseHour(boolean choose){
		mChooseHour = choose;
		return this;
	}
	
	public boolean isChooseHour(){
		return mChooseHour;
	}
	
	public TimeFilterItem setTimeHttpKey(String startkey,String endKey){
		mStartTimeHttpKey = startkey;
		mEndTimeHttpKey = endKey;
		
		return this;
	}
	
	/**
	 * 添加默认时间选项 今天
	 */
	public TimeFilterItem addQuickOptionToday(){
		addOtherInfoItem(InfoItem.build("today", WUtils.getString(R.string.today)));
		return this;
	}
	
	/**
	 * 添加默认时间选项 昨天
	 */
	public TimeFilterItem addQuickOptionYesterday(){
		addOtherInfoItem(InfoItem.build("yesterday", WUtils.getString(R.string.yesterday)));
		return this;
	}
	
	/**
	 * 添加默认时间选项 本周
	 */
	public TimeFilterItem addQuickOptionCurWeek(){
		addOtherInfoItem(InfoItem.build("curweek", WUtils.getString(R.string.this_week)));
		return this;
	}
	
	/**
	 * 添加默认时间选项 本月
	 */
	public TimeFilterItem addQuickOptionCurMonth(){
		addOtherInfoItem(InfoItem.build("curmonth", WUtils.getString(R.string.this_month)));
		return this;
	}
	
	/**
	 * 添加默认时间选项 本季度
	 */
	public TimeFilterItem addQuickOptionCurQuarter(){
		addOtherInfoItem(InfoItem.build("curquarter", WUtils.getString(R.string.this_quarter)));
		return this;
	}
	
	public TimeFilterItem setTimeQuickOptionDataContextCreator(){
		setDataContextCreatorByOtherItem(new Creator<DataContext, InfoItem>() {
			
			@Override
			public DataContext createObject(InfoItem item) {
				// The range is derived from the option's mName text, and the resulting data is
				// tagged with the option's id.
				DataContext dc = TimeUtils.buildStartAndEndTime(item.mName.toString());
				dc.id = item.getId();
				return dc;
			}
		});
		return this;
	}
	
	@Override
	public void onBuildFilterAdapter(FindStyle fs,InfoItemAdapter ad) {
		// When quick options exist, the superclass builds the list. Otherwise the FindStyle gets
		// the first chance to build a time row, and the superclass is used only when that call
		// returns false.
		if(getOtherInfoItems().size() > 0){
			super.onBuildFilterAdapter(fs, ad);
		}else{
			if(fs.onBuildTimeItem(this, ad) == false){
				super.onBuildFilterAdapter(fs, ad);
			}
		}
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> hm) {
		DataContext dc = getCurrentFilterData();
		if(dc != null){
			// The start is written whenever data exists, even when it is 0, but the end only when
			// it is positive, so an open-ended range sends just the start key.
			hm.put(mStartTimeHttpKey, String.valueOf(dc.getStartTime()));
			if(dc.getEndTime() > 0){
				hm.put(mEndTimeHttpKey, String.valueOf(dc.getEndTime()));
			}
		}
	}
	
	@Override
	protected DataContext onBuildFilterData(HashMap<String, String> hm) {
		long startTime = SystemUtils.safeParseLong(hm.get(mStartTimeHttpKey));
		long endTime = SystemUtils.safeParseLong(hm.get(mEndTimeHttpKey));
		// Data is rebuilt only if at least one bound is positive; for example, a map giving start
		// 0 and end 0 yields null.
		if(startTime > 0 || endTime > 0){
			return new DataContext(getId(), getShowString(startTime, endTime)).setStartAndEndTime(startTime, endTime);
		}
		return null;
	}
	
	private String getShowString(long startTime, long endTime) {
		return TimeUtils.getStartToEndTimeDesc(startTime, endTime);
	}
	
	@Override
	protected void onCurrentFilterDataChanged(DataContext dc) {
		// Only unlabelled data with a positive bound gets a generated label; a label that is
		// already set is kept.
		if(dc != null && TextUtils.isEmpty(dc.showString) && (dc.getStartTime() > 0 || dc.getEndTime() > 0)){
			dc.showString = getShowString(dc.getStartTime(), dc.getEndTime());
		}
		super.onCurrentFilterDataChanged(dc);
	}
}
