/*
 * Holds a selected time range, as start and end seconds, for a screen offering named presets in a
 * single-choice dialog plus a custom-date option. A preset's display string is matched against
 * localized resources in updateTime, which recomputes both bounds from the current time and clamps
 * the end to an optional maximum. A custom range arrives through a launched activity's result or a
 * provider. Each choice updates the title and either notifies the OnChooseTimeListener or
 * refreshes a pull-to-refresh activity, and the bounds are written into outgoing HTTP parameters.
 */
package com.garbenor.waiqing.ui.a.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.garbenor.common.DatePickerDialogLauncher;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.choose.ChooseStartAndEndTime2Activity;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TimeMenuActivityPlugin extends ActivityPlugin<BaseActivity> 
	implements HttpParamActivityPlugin,TabButtonClickActivityPlugin{
	
	/**
	 * Custom-range launcher that opens a date picker at the current start, bounded by mMinTime and
	 * mMaxTime; the subclass supplies the OnDateChooseListener callback that handles the picked
	 * date.
	 */
	public static abstract class ChooseDayCustomTimeLaunchProvider implements 
		CustomTimeLaunchProvider,DatePickerDialogLauncher.OnDateChooseListener{
		
		long mMinTime;
		long mMaxTime;
		
		public ChooseDayCustomTimeLaunchProvider setMaxTime(long time){
			mMaxTime = time;
			return this;
		}
		
		@Override
		public void onLaunchCustomTime(Activity activity, long startTime, long endTime) {
			// startTime is in seconds, so it is scaled to milliseconds for the picker; the max
			// time is passed through unchanged.
			new DatePickerDialogLauncher().setTime(startTime * 1000)
			.setMaxTime(mMaxTime)
			.setMinTime(mMinTime)
			.setOnDateChooseListener(this)
			.onLaunch(activity);
		}
	}
	
	/**
	 * Replaces the default custom-date activity; it receives the current range in seconds.
	 */
	public interface CustomTimeLaunchProvider{
		public void onLaunchCustomTime(Activity activity,long startTime,long endTime);
	}
	
	private OnChooseTimeListener mListener;
	private String mTitle;
	
	/**
	 * Matched in onActivityResult to recognize the custom-date activity's reply.
	 */
	private int mRequestCode_ChooseTime = 140;
	
	/**
	 * Position in mItems of the current choice; -1 means none, which indexOf also yields for a
	 * name not in the list.
	 */
	private int mSelectIndex = -1;
	/**
	 * Display strings of the offered presets; they double as keys, since updateTime compares them
	 * to localized resource strings.
	 */
	private List<String> mItems = new ArrayList<String>();
	
	/**
	 * Range bounds in seconds; both 0 stands for the all-time preset.
	 */
	private long mStartTime;
	private long mEndTime;
	
	private long mMaxTime;// 必须是秒
	
	private boolean mAddHttpValues = true;
	/**
	 * If set, only the start time is sent, under this key, instead of the start and end pair.
	 */
	private String mOneHttpKey;
	private String mHttpKeyStartTime = "time_start";
	private String mHttpKeyEndTime = "time_end";
	
	private Class<?> mCustomChooseDateActivityCls = ChooseStartAndEndTime2Activity.class;
	
	private TimeMenuShower mTimeMenuShower;
	private OnTitleUpdateListener mTitleUpdateListener;
	private CustomTimeLaunchProvider mCustomTimeLaunchProvider;
	
	public TimeMenuActivityPlugin(OnChooseTimeListener listener){
		mListener = listener;
	}
	
	@Override
	public void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// Without a selection, pick the first item, which also sets the title; otherwise redo the
		// title now, because updateTitle skips the default title view while no activity is
		// attached.
		if(mSelectIndex == -1){
			setDefaultItemIndex(0);
		}else{
			updateTitle();
		}
	}
	
	public TimeMenuActivityPlugin setTimeMenuShower(TimeMenuShower shower){
		mTimeMenuShower = shower;
		// Gives the shower a back-reference to this plugin as soon as it is set.
		mTimeMenuShower.onAttachTimeMenuActivityPlugin(this);
		return this;
	}
	
	public TimeMenuActivityPlugin setOnTitleUpdateListener(OnTitleUpdateListener listener){
		mTitleUpdateListener = listener;
		return this;
	}
	
	public TimeMenuActivityPlugin setCustomTimeLaunchProvider(CustomTimeLaunchProvider l){
		mCustomTimeLaunchProvider = l;
		return this;
	}
	
	public TimeMenuActivityPlugin setOneHttpKey(String key){
		mOneHttpKey = key;
		return this;
	}
	
	public TimeMenuActivityPlugin setStartAndEndTimeHttpKey(String startKey,String endKey){
		mHttpKeyStartTime = startKey;
		mHttpKeyEndTime = endKey;
		return this;
	}
	
	public TimeMenuActivityPlugin addChooseTime(int resId){
		mItems.add(WUtils.getString(resId));
		return this;
	}
	
	public TimeMenuActivityPlugin setDefaultItemIndex(int index){
		String time = WUtils.getItem(index, mItems);
		// Selection changes only when the item exists and names a preset updateTime recognizes;
		// the custom-date entry is rejected and the previous state kept.
		if(time != null && updateTime(time)){
			mSelectIndex = index;
			updateTitle();
		}
		return this;
	}
	
	public TimeMenuActivityPlugin setDefaultItem(int resId){
		String time = WUtils.getString(resId);
		setDefaultItem(time);
		return this;
	}
	
	public TimeMenuActivityPlugin setDefaultItem(String time){
		if(updateTime(time)){
			// The index comes from the list, so a recognized name missing from mItems still sets
			// the range but leaves the index at -1.
			mSelectIndex = mItems.indexOf(time);
			updateTitle();
		}
		return this;
	}
	
	public TimeMenuActivityPlugin setDefaultItem(long startTime,long endTime){
		// Must run before the assignments below: calculateTimeName probes presets through
		// updateTime, overwriting mStartTime and mEndTime.
		String name = calculateTimeName(startTime, endTime);
		mStartTime = startTime;
		mEndTime = endTime;
		if(TextUtils.isEmpty(name)){
			// No preset matches, so the given range stays and the custom-date entry is selected.
			mSelectIndex = mItems.indexOf(WUtils.getString(R.string.custom_date));
			updateTitle();
		}else{
			// Today matches when both bounds fall on the current day, so a partial-day range is
			// widened here to the whole day.
			setDefaultItem(name);
		}
		return this;
	}
	
	public TimeMenuActivityPlugin setCustomChooseDateActivityClass(Class<?> cls){
		mCustomChooseDateActivityCls = cls;
		return this;
	}
	
	public TimeMenuActivityPlugin setMaxTime(long time){
		// Takes milliseconds and stores seconds, e.g. 1,700,000,000,000 becomes 1,700,000,000, the
		// unit checkMaxTime compares against.
		mMaxTime = time / 1000;
		return this;
	}
	
	public void setAddHttpValues(boolean add){
		mAddHttpValues = add;
	}
	
	public int getSelectIndex(){
		return mSelectIndex;
	}
	
	public List<String> getItems(){
		return Collections.unmodifiableList(mItems);
	}
	
	public long getStartTime(){
		return mStartTime;
	}
	
	public long getEndTime(){
		return mEndTime;
	}
	
	public void chooseTime(String item){
		// An item not in the list is passed on with index -1.
		chooseTime(mActivity, item, mItems.indexOf(item));
	}
	
	public void chooseTime(Activity activity,String item,int index){
		// Presets are applied and reported at once; the custom-date entry starts a pick whose
		// result returns via onActivityResult or the provider; any other string is ignored.
		if(updateTime(item)){
			mSelectIndex = index;
			updateTitle();
			onTimeChoosed();
		}else if(item.equals(WUtils.getString(R.string.custom_date))){
			if(mCustomTimeLaunchProvider == null){
				Bundle extras = new Bundle();
				extras.putString("id", WUtils.getString(R.string.custom_date));
				SystemUtils.launchActivityForResult(activity, mCustomChooseDateActivityCls, 
						extras, mRequestCode_ChooseTime);
			}else{
				mCustomTimeLaunchProvider.onLaunchCustomTime(mActivity, mStartTime, mEndTime);
			}
		}
	}
	
	public void showDialog(final Activity activity){
		if(mItems.size() > 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// Ensures a checked row when possible; if item 0 is no preset, the index stays -1 and
			// no row is checked.
			if(mSelectIndex == -1){
				setDefaultItemIndex(0);
			}
			// The click handler captures this array, so clicks map to the items as they were when
			// the dialog opened.
			final String[] items = new String[mItems.size()];
			mItems.toArray(items);
			builder.setSingleChoiceItems(items, mSelectIndex,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog closes first, and out-of-range positions are ignored.
					dialog.cancel();
					if(which >= 0 && which < items.length){
						String time = items[which];
						chooseTime(activity, time, which);
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}
	
	private String calculateTimeName(long startTime,long endTime){
		// Today is matched by the calendar day of both bounds, scaled to milliseconds, rather than
		// by exact seconds.
		long curtime = XApplication.getFixSystemTime();
		if(DateUtils.isDateDayEqual(curtime, startTime * 1000)
				&& DateUtils.isDateDayEqual(curtime, endTime * 1000)){
			return WUtils.getString(R.string.today);
		}
		
		// The remaining presets must match exactly and are tried in this order, first match
		// winning; the last one probed stays in mStartTime and mEndTime. Nearly-three-months is
		// never probed, so such a range counts as custom.
		if(isTimeName(R.string.all, startTime, endTime)){
			return WUtils.getString(R.string.all);
		}
		
		if(isTimeName(R.string.yesterday, startTime, endTime)){
			return WUtils.getString(R.string.yesterday);
		}
		
		if(isTimeName(R.string.this_week, startTime, endTime)){
			return WUtils.getString(R.string.this_week);
		}
		if(isTimeName(R.string.last_week, startTime, endTime)){
			return WUtils.getString(R.string.last_week);
		}
		if(isTimeName(R.string.this_month, startTime, endTime)){
			return WUtils.getString(R.string.this_month);
		}
		if(isTimeName(R.string.last_month, startTime, endTime)){
			return WUtils.getString(R.string.last_month);
		}
		if(isTimeName(R.string.the_day_before_yesterday, startTime, endTime)){
			return WUtils.getString(R.string.the_day_before_yesterday);
		}
		if(isTimeName(R.string.this_quarter, startTime, endTime)){
			return WUtils.getString(R.string.this_quarter);
		}
		
		return null;
	}
	
	private boolean isTimeName(int nameResId,long startTime,long endTime){
		String timename = WUtils.getString(nameResId);
		// Side effect: updateTime overwrites the current bounds with this preset's, max clamp
		// included, before the comparison.
		updateTime(timename);
		return mStartTime == startTime && mEndTime == endTime;
	}
	
	/**
	 * Returns false without touching the bounds for any string that is not a known preset, the
	 * custom-date entry included; the current time is read in milliseconds and stored as seconds.
	 */
	protected boolean updateTime(String item){
		long curtime = XApplication.getFixSystemTime();
		if(item.equals(WUtils.getString(R.string.all))){
			 // Zero bounds mean no range; onAddHttpParam sends them as empty strings.
			 mStartTime = 0;
			 mEndTime = 0;
		}else if(item.equals(WUtils.getString(R.string.today))){
			 mStartTime = WUtils.getDayZeroClockSecond(curtime);
			 mEndTime = WUtils.getDayLastSecond(curtime);
		}else if(item.equals(WUtils.getString(R.string.yesterday))){
			curtime = DateUtils.getTimePrevDay(curtime);
			 mStartTime = WUtils.getDayZeroClockSecond(curtime);
			 mEndTime = WUtils.getDayLastSecond(curtime);
		}else if(item.equals(WUtils.getString(R.string.this_week))){
			mStartTime = DateUtils.getWeekFirstDay(curtime) / 1000;
			mEndTime = DateUtils.getWeekLastDay(curtime) / 1000;
		}else if(item.equals(WUtils.getString(R.string.this_month))){
			mStartTime = DateUtils.getMonthFirstDay(curtime) / 1000;
			mEndTime = DateUtils.getMonthLastDay(curtime) / 1000;		
		}else if(item.equals(WUtils.getString(R.string.last_month))){
			curtime = DateUtils.getTimePrevMonth(curtime);
			mStartTime = DateUtils.getMonthFirstDay(curtime) / 1000;
			mEndTime = DateUtils.getMonthLastDay(curtime) / 1000;
		}else if(item.equals(WUtils.getString(R.string.this_quarter))){
			mStartTime = DateUtils.getQuarterFirstDay(curtime) / 1000;
			mEndTime = DateUtils.getQuarterLastDay(curtime) / 1000;
		}else if(item.equals(WUtils.getString(R.string.last_week))){
			curtime = DateUtils.getPrevWeek(curtime);
			mStartTime = DateUtils.getWeekFirstDay(curtime) / 1000;
			mEndTime = DateUtils.getWeekLastDay(curtime) / 1000;
		}else if(item.equals(WUtils.getString(R.string.nearly_three_month))){
			Calendar c = DateUtils.ThreadLocalCalendar.get();
			c.setTimeInMillis(curtime);
			// Steps back two calendar months, e.g. from a May date to a March date, takes that
			// month's first day as start, and ends at the current moment rather than a day's end.
			c.add(Calendar.MONTH, -2);
			mStartTime = DateUtils.getMonthFirstDay(c.getTimeInMillis()) / 1000;
			mEndTime = curtime / 1000;
		}else if(item.equals(WUtils.getString(R.string.the_day_before_yesterday))){
			Calendar c = DateUtils.ThreadLocalCalendar.get();
			c.setTimeInMillis(curtime);
			// Calendar rolls over month and year boundaries, e.g. March 1 becomes a late February
			// date.
			c.add(Calendar.DAY_OF_YEAR, -2);
			curtime = c.getTimeInMillis();
			mStartTime = WUtils.getDayZeroClockSecond(curtime);
			mEndTime = WUtils.getDayLastSecond(curtime);
		}else{
			return false;
		}
		checkMaxTime();
		return true;
	}
	
	protected void checkMaxTime(){
		// A max of 0 or less means no limit; e.g. with mMaxTime 1,000 an end of 1,500 becomes
		// 1,000 while the start is kept.
		if(mMaxTime > 0 && mEndTime > mMaxTime){
			mEndTime = mMaxTime;
		}
	}
	
	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter,
			TabButtonAdapter.TabButtonInfo info) {
		// Consumes only the choose-time tab; any other tab returns false.
		if(info.getId().equals(WUtils.getString(R.string.choose_time))){
			showDialog(mActivity);
			return true;
		}
		return false;
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> mParams) {
		if(mAddHttpValues){
			long startdate = mStartTime;
			long enddate = mEndTime;
			if(TextUtils.isEmpty(mOneHttpKey)){
				// The all-time range is sent as empty values for both keys.
				if(startdate == 0 && enddate == 0){
					mParams.put(mHttpKeyStartTime, "");
					mParams.put(mHttpKeyEndTime, "");
				}else{
					mParams.put(mHttpKeyStartTime, String.valueOf(startdate));
					mParams.put(mHttpKeyEndTime, String.valueOf(enddate));
				}
			}else{
				// Single-key mode sends only the start, which is 0 for the all-time range.
				mParams.put(mOneHttpKey, String.valueOf(startdate));
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reply's range is taken as custom: the index points at the custom-date item and
		// setTime skips recomputing it, so a range equal to a preset still shows as custom.
		if(requestCode == mRequestCode_ChooseTime && resultCode == Activity.RESULT_OK){
			DataContext datacontext = WUtils.getReturnFindResult(data);
			mSelectIndex = mItems.indexOf(WUtils.getString(R.string.custom_date));
			setTime(datacontext.start_time, datacontext.end_time,false);
		}
	}
	
	public void setTime(long startTime,long endTime){
		setTime(startTime, endTime, true);
	}
	
	public void setTime(long startTime,long endTime,boolean bCalculateIndex){
		if(bCalculateIndex){
			String name = calculateTimeName(startTime, endTime);
			if(TextUtils.isEmpty(name)){
				mSelectIndex = mItems.indexOf(WUtils.getString(R.string.custom_date));
			}else{
				mSelectIndex = mItems.indexOf(name);
			}
		}
		// Assigned after calculateTimeName, which leaves a probed preset's bounds behind; the
		// given bounds are stored without the max clamp.
		mStartTime = startTime;
		mEndTime = endTime;
		updateTitle();
		onTimeChoosed();
	}
	
	public void updateTitle(){
		// A registered listener replaces the default title handling and receives the selected item
		// string.
		if(mTitleUpdateListener == null){
			if(mActivity != null && mActivity.getBaseScreen() != null){
				updateTitle(mActivity.getBaseScreen().getTextViewTitle());
			}
		}else{
			String item = WUtils.getItem(mSelectIndex, mItems);
			mTitleUpdateListener.onUpdateTitle(this, item);
		}
	}
	
	public void updateTitle(TextView tvTitle){
		if(tvTitle != null){
			// The first text seen becomes the fixed base, so later updates rebuild from it instead
			// of stacking suffixes.
			if(mTitle == null){
				mTitle = String.valueOf(tvTitle.getText());
			}
			StringBuffer time_sb = new StringBuffer(mTitle);
			String item = WUtils.getItem(mSelectIndex, mItems);
			// Today and yesterday append the start date formatted with getBarsMd in parentheses,
			// other presets their name; custom date or no selection leaves the base title alone.
			if(WUtils.getString(R.string.today).equals(item)
					|| WUtils.getString(R.string.yesterday).equals(item)){
				time_sb.append("(")
				.append(DateFormatUtils.format(mStartTime, DateFormatUtils.getBarsMd()))
				.append(")");
			}else if(!TextUtils.isEmpty(item) 
					&& !WUtils.getString(R.string.custom_date).equals(item)){
				time_sb.append("(").append(item).append(")");
			}
			
			tvTitle.setText(time_sb);
		}
	}
	
	protected void onTimeChoosed(){
		// A listener, when set, gets the range in seconds instead of any refresh; without one,
		// only a pull-to-refresh activity is refreshed.
		if(mListener != null){
			mListener.onTimeChoosed(mStartTime, mEndTime);
		}else{
			if(mActivity != null && mActivity instanceof PullToRefreshActivity){
				((PullToRefreshActivity)mActivity).startRefresh();
			}
		}
	}
	
	public interface OnTitleUpdateListener{
		public void onUpdateTitle(TimeMenuActivityPlugin p,String title);
	}
	
	public interface OnChooseTimeListener{
		public void onTimeChoosed(long time_start,long time_end);
	}
	
}
