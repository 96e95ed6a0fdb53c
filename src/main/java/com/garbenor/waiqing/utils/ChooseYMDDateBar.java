/*
 * Day-level date bar built on ChooseYMDateBar. Its tabs open a date picker or step the chosen time
 * one day back or forward, and the next-day tab is disabled once the chosen day equals mMaxTime.
 * When a request is built, the chosen day becomes HTTP parameters: a start and end pair in
 * seconds, a formatted date string, or a single start value under the http key.
 */
package com.garbenor.waiqing.utils;

import com.garbenor.core.R;
import com.garbenor.utils.DateUtils;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;

import java.util.Calendar;
import java.util.HashMap;

import net.simonvt.datepicker.DatePickerDialog;

public class ChooseYMDDateBar extends ChooseYMDateBar{
	
	/**
	 * Default keys for the start and end pair, used when mIsHttpKeyStartEnd is set.
	 */
	private String dayStartKey = "start_time";
	private String dayEndKey ="end_time";
	public ChooseYMDDateBar(String key){
		setHttpKey(key);
	}
	
    public ChooseYMDDateBar() {
	    this("time");
    }

    public ChooseYMDDateBar setStartAndEndKey(String startKey,String endKey){
		dayEndKey=endKey;
		dayStartKey =startKey;
		return this;
	}

	@Override
	protected void onAddTabItem(TabButtonAdapter adapter) {
		adapter.addChooseTimeItem();
		adapter.addItem(R.string.prev_day, R.drawable.tab_btn_before);
		adapter.addItem(R.string.next_day, R.drawable.tab_btn_after);
	}

	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter,
			TabButtonAdapter.TabButtonInfo tbi) {
		// Tab ids are compared with their label strings, so each branch matches on the tab's text.
		if(tbi.getId().equals(mActivity.getString(R.string.choose_time))){
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(mChooseTime);
			DatePickerDialog dialog = new DatePickerDialog(mActivity, R.style.DatePickerDialog, this, 
					c.get(Calendar.YEAR), 
					c.get(Calendar.MONTH), 
					c.get(Calendar.DAY_OF_MONTH));
			// The picker gets a limit only when a positive max time is set.
			if(mMaxTime > 0){
				dialog.getDatePicker().setMaxDate(mMaxTime);
			}
			dialog.show();
			return true;
		}else if(tbi.getId().equals(mActivity.getString(R.string.prev_day))){
			mChooseTime = DateUtils.getTimePrevDay(mChooseTime);
			updateChooseTime();
			// Stepping back always leaves a day to move forward to, so next day is enabled again.
			mTabAdapter.setEnableItem(R.string.next_day, true);
			return true;
		}else if(tbi.getId().equals(mActivity.getString(R.string.next_day))){
			// A disabled next-day tab still consumes the click but changes nothing.
			if(mTabAdapter.isItemEnable(R.string.next_day)){
				mChooseTime = DateUtils.getTimeNextDay(mChooseTime);
				updateChooseTime();
				checkMaxTime();
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected void checkMaxTime() {
		if(mMaxTime > 0){
			// Next day is disabled only on the exact max day; with no max set, 0 or less, it stays
			// enabled.
			if(DateUtils.isDateDayEqual(mChooseTime, mMaxTime)){
				mTabAdapter.setEnableItem(R.string.next_day, false);
			}else{
				mTabAdapter.setEnableItem(R.string.next_day, true);
			}
		}else{
		    mTabAdapter.setEnableItem(R.string.next_day, true);
		}
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> hmParam) {
		// The start is the chosen day's midnight in seconds; the end is that day's last second,
		// computed from the midnight converted back to milliseconds.
		long second_time = WUtils.getDayZeroClockSecond(getChooseTime());
		String start_time = String.valueOf(second_time);
		if(mIsHttpKeyStartEnd){
			hmParam.put(dayStartKey, start_time);
			long end_time = WUtils.getDayLastSecond(second_time * 1000L);
			hmParam.put(dayEndKey, String.valueOf(end_time));
		}else{
			if(mIsStringHttpValue){
				hmParam.put(mHttpKey, 
					DateFormatUtils.format(second_time, DateFormatUtils.getDirectYMd()));
			}else{
				hmParam.put(mHttpKey, start_time);
			}
		}
	}

}
