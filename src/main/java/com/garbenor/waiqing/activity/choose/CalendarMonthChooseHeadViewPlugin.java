/*
 * Drives a month header (previous/next arrows and a year-month label) over a TimeProvider that
 * holds the current time. On attach, the header views are injected. With no provider set, it wraps
 * the calendar view R.id.mv and relabels when a day is chosen there; with a provider set earlier,
 * it only paints the label. Arrow clicks compute the adjacent month from the provider's time and
 * pass it through updateTime, which informs the provider first and then relabels.
 * SimplePluginTimeProvider keeps the time itself, sends it as an HTTP parameter in seconds and
 * asks every RefreshActivityPlugin to refresh when it changes.
 */
package com.garbenor.waiqing.activity.choose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.RefreshActivityPlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.view.CalendarMonthWeekView;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CalendarMonthChooseHeadViewPlugin extends ActivityPlugin<BaseActivity> implements View.OnClickListener,CalendarMonthWeekView.OnTimeChooseListener{
	
	@ViewInject(idString = "left")
	ImageView mViewLeft;
	
	@ViewInject(idString = "right")
	View mViewRight;
	
	@ViewInject(idString = "time")
	TextView mTextViewTime;
	
	private TimeProvider mTimeProvider;
	
	/**
	 * Must be called before the plugin is attached; otherwise onAttachActivity creates the
	 * calendar-backed provider. Returns this for chaining.
	 */
	public CalendarMonthChooseHeadViewPlugin setTimeProvider(TimeProvider mTimeProvider) {
		this.mTimeProvider = mTimeProvider;
		return this;
	}

	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		FinalActivity.initInjectedView(this, activity.getWindow().getDecorView());
		if(mTimeProvider == null){
			// The activity layout must contain a CalendarMonthWeekView under R.id.mv.
			CalendarMonthWeekView mv = (CalendarMonthWeekView)activity.findViewById(R.id.mv);
			mTimeProvider = new CalendarMonthWeekViewTimeProvider(mv);
			
			// The calendar is held fully expanded and cannot be collapsed.
			mv.setCanCollapse(false);
			mv.setIsCollapse(false);
			mv.addOnTimeChooseListener(this);
		}else{
			//已经为其他的provider，刷新一次头部
			updateHeadTime(mTimeProvider.getCurrentTime());
		}
		ViewHelper.setRotation(mViewLeft, 180);
		mViewLeft.setOnClickListener(this);
		mViewRight.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.left){
			updateTime(DateUtils.getTimePrevMonth(mTimeProvider.getCurrentTime()));
		}else if(id == R.id.right){
			updateTime(DateUtils.getTimeNextMonth(mTimeProvider.getCurrentTime()));
		}
	}
	
	public void updateTime(long time){
		mTimeProvider.onTimeChange(time);
		updateHeadTime(time);
	}
	
	public void updateHeadTime(long time){
		// Provider times are in milliseconds and are divided by 1000 before formatting, for
		// example 86400000 becomes 86400.
		mTextViewTime.setText(DateFormatUtils.format(time / 1000, DateFormatUtils.getYM()));
	}

	@Override
	public void onTimeChoosed(long time) {
		updateHeadTime(time);
	}
	
	public static class SimplePluginTimeProvider implements TimeProvider,HttpParamActivityPlugin{
		private BaseActivity mActivity;
		private long mTime;
		private String mHttpKey = "time";
		/**
		 * Registers itself with the activity so it receives onAddHttpParam, and starts from
		 * XApplication.getFixSystemTime().
		 */
		public SimplePluginTimeProvider(BaseActivity activity) {
			activity.registerPlugin(this);
			mTime = XApplication.getFixSystemTime();
			mActivity = activity;
		}
		public SimplePluginTimeProvider setHttpKey(String key){
			mHttpKey = key;
			return this;
		}
		@Override
		public void onAddHttpParam(HashMap<String, String> param) {
			// Sent under mHttpKey ("time" unless setHttpKey changed it) as whole seconds.
			param.put(mHttpKey, String.valueOf(mTime / 1000));
		}
		@Override
		public long getCurrentTime() {
			return mTime;
		}
		@Override
		public void onTimeChange(long time) {
			// The time is stored before the refresh plugins run, so anything they read from
			// getCurrentTime or onAddHttpParam sees the new value.
			mTime = time;
			for(RefreshActivityPlugin plugin : mActivity.getPlugins(RefreshActivityPlugin.class)){
				plugin.onRefresh();
			}
		}
	}
	
	/**
	 * Reads and writes the calendar's own time, so the header and the calendar share one current
	 * time.
	 */
	private static class CalendarMonthWeekViewTimeProvider implements TimeProvider{
		private CalendarMonthWeekView mCalendarView;
		public CalendarMonthWeekViewTimeProvider(CalendarMonthWeekView mCalendarView) {
			this.mCalendarView = mCalendarView;
		}
		@Override
		public long getCurrentTime() {
			return mCalendarView.getCurrentTime();
		}

		@Override
		public void onTimeChange(long time) {
			mCalendarView.setCurrentTime(time);
		}
		
	}
	
	public static interface TimeProvider{
		public long getCurrentTime();
		public void onTimeChange(long newTime);
	}
}
