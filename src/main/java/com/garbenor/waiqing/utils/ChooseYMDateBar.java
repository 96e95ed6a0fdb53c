/*
 * Shows a month-picking bar as three tab buttons: pick a month, step back one month and step
 * forward one month. It keeps the chosen time in milliseconds and reports every change to an
 * OnChooseDateListener. Call the setters first, then create: create fills in a missing start time,
 * adds the tab items and sets the next button's state. After each change, checkMaxTime disables
 * the next button once the chosen time reaches the max time's month. onAddHttpParam puts the
 * chosen month into a parameter map under mHttpKey.
 */
package com.garbenor.waiqing.utils;

import android.app.Activity;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.RefreshActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;

import java.util.Calendar;
import java.util.HashMap;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

public class ChooseYMDateBar implements DatePickerDialog.OnDateSetListener,HttpParamActivityPlugin,TabButtonClickActivityPlugin{
	
	/**
	 * Key that onAddHttpParam writes the chosen month under.
	 */
	protected String mHttpKey = "month";
	protected boolean mIsHttpKeyStartEnd;
	protected boolean mIsStringHttpValue = true;
	
	/**
	 * A value of 0 means there is no upper limit, because every check tests for a value greater
	 * than 0.
	 */
	protected long mMaxTime;
	/**
	 * A value of 0 means unset, and create then replaces it with the max time or the current time.
	 */
	protected long mChooseTime;
	
	protected OnChooseDateListener mListener;
	
	protected Activity mActivity;
	protected TabButtonAdapter mTabAdapter;
	
	public ChooseYMDateBar setHttpKey(String key){
		mHttpKey = key;
		return this;
	}
	
	public ChooseYMDateBar setIsHttpKeyStartEnd(boolean start_end){
		mIsHttpKeyStartEnd = start_end;
		return this;
	}
	
	/**
	 * Sets the same flag as setIsStringHttpValue.
	 */
	public ChooseYMDateBar setIsMonthHttpValue(boolean string){
		mIsStringHttpValue = string;
		return this;
	}
	public ChooseYMDateBar setIsStringHttpValue(boolean string){
		mIsStringHttpValue = string;
		return this;
	}
	
	/**
	 * Passing false leaves any earlier max time in place.
	 */
	public ChooseYMDateBar setIsLimit(boolean limit){
		if(limit){
			setMaxTime(XApplication.getFixSystemTime());
		}
		return this;
	}
	
	/**
	 * The adapter stays null until create runs, so before that only the value is stored and create
	 * applies the check later.
	 */
	public ChooseYMDateBar setMaxTime(long maxTime){
		mMaxTime = maxTime;
		if(mTabAdapter != null){
			checkMaxTime();
		}
		return this;
	}
	
	public ChooseYMDateBar setChooseTime(long time){
		mChooseTime = time;
		return this;
	}
	
	/**
	 * If no time was set, the max time is used as the start, or the fixed system time when there
	 * is no max. The tab items must be added before checkMaxTime, because checkMaxTime enables or
	 * disables the next item.
	 */
	public ChooseYMDateBar create(Activity activity, TabButtonAdapter adapter, OnChooseDateListener l){
		mActivity = activity;
		mTabAdapter = adapter;
		mListener = l;
		if(activity instanceof BaseActivity){
			((BaseActivity)activity).registerPlugin(this);
		}
		if(mChooseTime == 0){
			if(mMaxTime > 0){
				mChooseTime = mMaxTime;
			}else{
				mChooseTime = XApplication.getFixSystemTime();
			}
		}
		onAddTabItem(adapter);
		checkMaxTime();
		return this;
	}
	
	/**
	 * Subclasses override this to add other items; the click and max checks look items up by these
	 * same string ids.
	 */
	protected void onAddTabItem(TabButtonAdapter adapter){
		adapter.addItem(R.string.choose_month, R.drawable.tab_btn_history);
		adapter.addItem(R.string.prev_month, R.drawable.tab_btn_before);
		adapter.addItem(R.string.next_month, R.drawable.tab_btn_after);
	}
	
	public long getChooseTime() {
		return mChooseTime;
	}
	
	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter, TabButtonAdapter.TabButtonInfo info) {
		// Item ids are compared with the resolved resource strings.
		if(info.getId().equals(mActivity.getString(R.string.choose_month))){
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(mChooseTime);
			DatePickerDialog dpd = new DatePickerDialog(mActivity, R.style.DatePickerDialog, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			if(mMaxTime > 0){
				dpd.getDatePicker().setMaxDate(mMaxTime);
			}
			// Only year and month can be picked, so the day from the chosen time is carried
			// through unchanged.
			dpd.getDatePicker().hideDayView();
			
			dpd.show();
			return true;
		}else if(info.getId().equals(mActivity.getString(R.string.prev_month))){
			mChooseTime = DateUtils.getTimePrevMonth(mChooseTime);
			updateChooseTime();
			mTabAdapter.setEnableItem(R.string.next_month, true);
			return true;
		}else if(info.getId().equals(mActivity.getString(R.string.next_month))){
			// The step happens only while next is enabled, so the chosen time cannot move past the
			// max time's month.
			if(mTabAdapter.isItemEnable(R.string.next_month)){
				mChooseTime = DateUtils.getTimeNextMonth(mChooseTime);
				updateChooseTime();
				checkMaxTime();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Example: with max 15 March, a chosen time of 2 March is in the same month, so next is
	 * disabled; a chosen time of 20 February leaves it enabled.
	 */
	protected void checkMaxTime(){
		if(mMaxTime > 0){
			if(DateUtils.isInSameMonth(mChooseTime, mMaxTime)){
				mTabAdapter.setEnableItem(R.string.next_month, false);
			}else{
				mTabAdapter.setEnableItem(R.string.next_month, true);
			}
		}else{
			mTabAdapter.setEnableItem(R.string.next_month, true);
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		
		mChooseTime = cal.getTimeInMillis();

		updateChooseTime();
		
		onUpdateTabAdapter();
	}
	
	/**
	 * Hook that subclasses can override to refresh other items after a picker choice.
	 */
	protected void onUpdateTabAdapter(){
		checkMaxTime();
	}

	protected void updateChooseTime(){
		if(mListener != null){
			mListener.onDateChanged(mChooseTime);
		}
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> params) {
		if(mIsStringHttpValue){
			params.put(mHttpKey, TimeUtils.buildHttpValueMonth(getChooseTime() / 1000));
		}else{
			params.put(mHttpKey, String.valueOf(WUtils.getDayZeroClockSecond(getChooseTime())));
		}
	}
	
	public static interface OnChooseDateListener{
		public void onDateChanged(long time);
	}
	
	/**
	 * Adds the year and month to the activity title, then asks every RefreshActivityPlugin of the
	 * activity to refresh.
	 */
	public static class TitleTimeChooseDateListener implements ChooseYMDateBar.OnChooseDateListener{
		
		BaseActivity mActivity;
		TextView mTextViewTitle;
		CharSequence mTitle;
		
		public TitleTimeChooseDateListener(BaseActivity activity){
			mTextViewTitle = activity.getTextViewTitle();
			mActivity = activity;
		}
		
		@Override
		public void onDateChanged(long time) {
			updateTitle(time);
			for(RefreshActivityPlugin refreshPlugin : mActivity.getPlugins(RefreshActivityPlugin.class)){
				refreshPlugin.onRefresh();
			}
		}
		
		/**
		 * The original title is saved on the first call, so later calls replace the bracketed date
		 * instead of adding another one.
		 */
		public void updateTitle(long time){
			if(mTitle == null){
				mTitle = mTextViewTitle.getText();
			}
			mTextViewTitle.setText(mTitle + "(" + DateFormatUtils.format(time / 1000, DateFormatUtils.getYM()) + ")");
		}
	}

}
