/*
 * Gives the same bar in weeks: it adds week items, opens a WeekDialogProxy and steps the time by
 * one week. In the parent's clicks, next-month steps are gated by whether the item is enabled.
 * Here the forward step is refused directly with isInSameWeek, and checkMaxTime then updates the
 * next_week item.
 */
package com.garbenor.waiqing.utils;

import com.garbenor.core.R;
import com.garbenor.utils.DateUtils;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;

import net.simonvt.datepicker.DatePicker;

public class ChooseYWDateBar extends ChooseYMDateBar implements WeekDialogProxy.OnDateSetListener{
	
	@Override
	protected void onAddTabItem(TabButtonAdapter adapter){
		adapter.addItem(R.string.choose_week, R.drawable.tab_btn_history);
		adapter.addItem(R.string.prev_week, R.drawable.tab_btn_before);
		adapter.addItem(R.string.next_week, R.drawable.tab_btn_after);
	}
	
	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter, TabButtonAdapter.TabButtonInfo info) {
		if(info.getId().equals(mActivity.getString(R.string.choose_week))){
			WeekDialogProxy weekdp = new WeekDialogProxy(mActivity, this, mChooseTime);
			if(mMaxTime > 0){
				weekdp.setMaxDate(mMaxTime);
			}
			weekdp.show();
			return true;
		}else if(info.getId().equals(mActivity.getString(R.string.prev_week))){
			// Stepping back re-enables next_week without checking the max time.
			mChooseTime = WUtils.getTimePrevWeek(mChooseTime);
			updateChooseTime();
			mTabAdapter.setEnableItem(R.string.next_week, true);
			return true;
		}else if(info.getId().equals(mActivity.getString(R.string.next_week))){
			// Like the month bar, do not step past the week of the max time.
			if(mMaxTime > 0 && DateUtils.isInSameWeek(mChooseTime, mMaxTime)){
				return true;
			}
			mChooseTime = WUtils.getTimeNextWeek(mChooseTime);
			updateChooseTime();
			checkMaxTime();
			return true;
		}
		return false;
	}
	@Override
	protected void checkMaxTime() {
		if(mMaxTime > 0){
			if(DateUtils.isInSameWeek(mChooseTime, mMaxTime)){
				mTabAdapter.setEnableItem(R.string.next_week, false);
			}else{
				mTabAdapter.setEnableItem(R.string.next_week, true);
			}
		}else{
			mTabAdapter.setEnableItem(R.string.next_week, true);
		}
	}
	/**
	 * The time is built only from year and week; day and weekofyear are not used.
	 */
	@Override
	public void DateSet(DatePicker view, int year,
			int week, int day, int weekofyear) {
		mChooseTime = TimeUtils.getWeekTimeMillis(year, week);
		updateChooseTime();
		onUpdateTabAdapter();
	}

}
