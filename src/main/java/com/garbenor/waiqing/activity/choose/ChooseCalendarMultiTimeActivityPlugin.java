/*
 * Multi-date picker on a CalendarMonthWeekView. It keeps explicitly chosen days (mTimes) and, when
 * week selection is on, chosen weekdays (mWeeks, 1=Monday to 7=Sunday) plus days unticked inside
 * those weekdays (mUnTimes). Day clicks and onWeekClicked edit these lists, then chooseTimeChanged
 * redraws the month, where onUpdateDayView highlights chosen days, and asks
 * EmptyCheckExecutePlugins to re-check. onCheckDataEmpty reports no change while the lists still
 * equal the snapshot taken in set. onAddHttpParam sends the lists as JSON arrays.
 * setCanSelectWeek(true) must come before set or any clicks, since it creates the week lists.
 */
package com.garbenor.waiqing.activity.choose;

import android.view.View;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.EmptyCheckDataPlugin;
import com.garbenor.waiqing.activity.fun.EmptyCheckExecutePlugin;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.CalendarMonthWeekView;
import com.garbenor.waiqing.view.MonthView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ChooseCalendarMultiTimeActivityPlugin extends ActivityPlugin<BaseActivity>
	implements MonthView.OnDayViewUpdater,MonthView.OnDayClickListener,HttpParamActivityPlugin,
	EmptyCheckDataPlugin{
	
	/**
	 * Day timestamps exactly as the calendar reports them; lookups use equals, so the same instant
	 * values must be used throughout.
	 */
	private List<Long> mTimes = new ArrayList<Long>();
	private List<Integer> mWeeks;
	private List<Long> mUnTimes;//在选中的周里面取消了的时间
	
	/**
	 * Snapshot of the selection taken in set, compared against by onCheckDataEmpty.
	 */
	private List<Long> mInitTimes = new ArrayList<Long>();
	private List<Integer> mInitWeeks;
	private List<Long> mInitUnTimes;
	
	private CalendarMonthChooseHeadViewPlugin mHeadPlugin;
	private CalendarMonthWeekView mCalendarView;
	
	private boolean mbCanSelectWeek;
	
	private String mHttpDayKey = "choose_day";
	private String mHttpWeekKey = "week";
	private String mHttpUnTimeKey = "unneed_day";
	
	public ChooseCalendarMultiTimeActivityPlugin setCanSelectWeek(boolean bCanSelectWeek) {
		this.mbCanSelectWeek = bCanSelectWeek;
		if(bCanSelectWeek){
			mWeeks = new ArrayList<Integer>();
			mUnTimes = new ArrayList<Long>();
			
			mInitWeeks = new ArrayList<Integer>();
			mInitUnTimes = new ArrayList<Long>();
		}
		return this;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		mCalendarView = (CalendarMonthWeekView)activity.findViewById(R.id.mv);

		// The header gets no provider, so it wraps the calendar view; the first month shown comes
		// from XApplication.getFixSystemTime().
		mHeadPlugin = new CalendarMonthChooseHeadViewPlugin();
		activity.registerPlugin(mHeadPlugin);
		mHeadPlugin.updateTime(XApplication.getFixSystemTime());
		
		mCalendarView.setShowSelect(false);
		mCalendarView.setOnDayClickListener(this);
		mCalendarView.addOnDayViewUpdater(this);
		
		mCalendarView.setBackgroundResource(R.drawable.gen_list_withe);
		activity.findViewById(R.id.viewHead)
			.setBackgroundColor(activity.getResources().getColor(R.color.white));
	}
	
	/**
	 * Returns the live list of the first registered picker, or an immutable empty list if the
	 * activity has none.
	 */
	public static List<Long> getSelectTimes(BaseActivity activity){
		for(ChooseCalendarMultiTimeActivityPlugin plugin : activity.getPlugins(ChooseCalendarMultiTimeActivityPlugin.class)){
			return plugin.getSelectTimes();
		}
		return Collections.emptyList();
	}
	
	public List<Long> getSelectTimes(){
		return mTimes;
	}
	
	public List<Integer> getSelectWeeks(){
		return mWeeks;
	}
	
	public List<Long> getUnTimes() {
		return mUnTimes;
	}
	
	/**
	 * Appends rather than replaces, and skips null arguments. The snapshot is taken after
	 * appending, so preset values count as unchanged; only a non-null argument triggers a redraw.
	 */
	public void set(Collection<Long> times,Collection<Integer> weeks,Collection<Long> unTimes){
		boolean changed = false;
		if(times != null){
			mTimes.addAll(times);
			changed = true;
		}
		if(weeks != null){
			if(mWeeks == null){
				mWeeks = new ArrayList<Integer>();
			}
			mWeeks.addAll(weeks);
			changed = true;
		}
		if(unTimes != null){
			if(mUnTimes == null){
				mUnTimes = new ArrayList<Long>();
			}
			mUnTimes.addAll(unTimes);
			changed = true;
		}
		mInitTimes.clear();
		mInitTimes.addAll(mTimes);
		
		if(mbCanSelectWeek){
			mInitWeeks.clear();
			mInitWeeks.addAll(mWeeks);
			
			mInitUnTimes.clear();
			mInitUnTimes.addAll(mUnTimes);
		}
		
		if(changed){
			chooseTimeChanged();
		}
	}
	
	@Override
	public void onUpdateDayView(long day, View dayView) {
		// Days before the calendar's minimum time keep their default look.
		if(day < mCalendarView.getMinTime()){
			return;
		}
		TextView tvDay = (TextView)dayView.findViewById(R.id.tvDay);
		// An explicit day always wins. Otherwise a day is highlighted if its weekday is selected
		// and it is not excluded; with mWeeks {3}, every Wednesday not in mUnTimes is marked.
		if(mTimes.contains(day)){
			tvDay.setBackgroundResource(R.drawable.calendar_select_bg);
			SystemUtils.setTextColorResId(tvDay, R.color.white);
		}else if(mbCanSelectWeek && !mUnTimes.contains(day)){
			int week = timeToWeek(day);
			if(mWeeks.contains(week)){
				tvDay.setBackgroundResource(R.drawable.calendar_select_bg);
				SystemUtils.setTextColorResId(tvDay, R.color.white);
			}
		}
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> param) {
		// Days are sent in seconds, for example 86400000 becomes 86400.
		if(mTimes.size() > 0){
			JSONArray jsonArray = new JSONArray();
			for(long time : mTimes){
				jsonArray.put(time/1000);
			}
			param.put(mHttpDayKey, jsonArray.toString());
		}
		// isCollectionEmpty is used here because these lists stay null when week selection is off.
		if(!WUtils.isCollectionEmpty(mWeeks)){
			JSONArray jsonArray = new JSONArray();
			for(int w : mWeeks){
				jsonArray.put(w);
			}
			param.put(mHttpWeekKey, jsonArray.toString());
		}
		if(!WUtils.isCollectionEmpty(mUnTimes)){
			JSONArray jsonArray = new JSONArray();
			for(long unTime : mUnTimes){
				jsonArray.put(unTime / 1000);
			}
			param.put(mHttpUnTimeKey, jsonArray.toString());
		}
	}

	@Override
	public void onDayClicked(long time) {
		// In week mode, a day on a selected weekday toggles its exclusion. Any other day toggles
		// in mTimes, and adding it also drops a leftover exclusion. Because time is a long, remove
		// picks remove(Object) and deletes by value.
		if(mbCanSelectWeek){
			int dayWeek = timeToWeek(time);
			if(mWeeks.contains(dayWeek)){
				if(mUnTimes.contains(time)){
					mUnTimes.remove(time);
				}else {
					mUnTimes.add(time);
				}
			}else if(mTimes.contains(time)){
				mTimes.remove(time);
			}else{
				mUnTimes.remove(time);
				mTimes.add(time);
			}
		}else{
			if(mTimes.contains(time)){
				mTimes.remove(time);
			}else {
				mTimes.add(time);
			}
		}
		chooseTimeChanged();
	}
	
	@Override
	public boolean onCheckDataEmpty() {
		// List equality also compares order: starting from [a,b], removing a and adding it back
		// gives [b,a], which counts as changed.
		boolean isEmpty = mInitTimes.equals(mTimes);
		if(!isEmpty){
			return false;
		}
		if(mbCanSelectWeek){
			return mInitWeeks.equals(mWeeks) &&
					mInitUnTimes.equals(mUnTimes);
		}else{
			return true;
		}
	}
	
	/**
	 * Deselecting a weekday discards its exclusions. Selecting it also drops that weekday's
	 * explicit days, since the week now covers them.
	 */
	public void onWeekClicked(View view,int week){
		if(mWeeks.contains(week)){
			// The Integer cast selects remove(Object); a bare int would remove by index.
			mWeeks.remove((Integer)week);
			clearUnTimesInWeek(week);
		}else{
			clearUnTimesInWeek(week);
			clearTimesInWeek(week);
			mWeeks.add(week);
		}
		chooseTimeChanged();
	}

	/**
	 * The month is redrawn before the empty-data checks are requested.
	 */
	private void chooseTimeChanged(){
		mCalendarView.updateMonthView();
		Collection<EmptyCheckExecutePlugin> plugins = mActivity.getPlugins(EmptyCheckExecutePlugin.class);
		for(EmptyCheckExecutePlugin plugin : plugins){
			plugin.requestCheckEmptyData();
		}
	}
	
	public void clearTimesInWeek(int weekOfOneToSeven){
		List<Long> removeTimes = new ArrayList<Long>();
		for(long time : mTimes){
			int dayWeek = timeToWeek(time);
			if(dayWeek == weekOfOneToSeven){
				removeTimes.add(time);
			}
		}
		mTimes.removeAll(removeTimes);
	}
	
	public void clearUnTimesInWeek(int weekOfOneToSeven){
		List<Long> removeTimes = new ArrayList<Long>();
		for(long time : mUnTimes){
			int dayWeek = timeToWeek(time);
			if(dayWeek == weekOfOneToSeven){
				removeTimes.add(time);
			}
		}
		mUnTimes.removeAll(removeTimes);
	}
	
	/**
	 * Calendar numbers Sunday as 1 and Saturday as 7. Shifting by one and mapping 0 to 7 gives
	 * Monday=1 through Sunday=7, for example Sunday 1 becomes 0 and then 7.
	 */
	public static int timeToWeek(long time){
		Calendar c = DateUtils.ThreadLocalCalendar.get();
		c.setTimeInMillis(time);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		dayOfWeek --;
		if(dayOfWeek == 0){
			dayOfWeek = 7;
		}
		return dayOfWeek;
	}
}
