package com.garbenor.waiqing.ui.a.fieldsitem;

import android.view.View;

import com.garbenor.common.DatePickerDialogLauncher;
import com.garbenor.common.DatePickerDialogLauncher.OnDateChooseListener;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.TimeDataContextCreator;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePickerDialog;
import net.simonvt.timepicker.TimePickerDialog.OnTimeSetListener;

/**
 * A tap on the fill item chooses a date first, then with hasTime the hour and minute; the result is
 * stored in the item in seconds (the id is the seconds, shown by the format). setMinTime/setMaxTime
 * (ms) limit the range that can be chosen.
 */
public class ChooseTimeInfoItemLaunchProvider implements FillActivity.InfoItemLaunchProvider{

	private TimeDataContextCreator mTimeDataContextCreator;
	private boolean mHasTime;
	/**
	 * Both bounds are in milliseconds, and 0 or less means no bound.
	 */
	private long mMinTime;
	private long mMaxTime;
	
	public ChooseTimeInfoItemLaunchProvider(SimpleDateFormat sdf,boolean hasTime){
		this(new TimeDataContextCreator(sdf), hasTime);
	}
	
	public ChooseTimeInfoItemLaunchProvider(TimeDataContextCreator creator,boolean hasTime){
		mTimeDataContextCreator = creator;
		mHasTime = hasTime;
	}
	
	public ChooseTimeInfoItemLaunchProvider setMinTime(long minTime){
		mMinTime = minTime;
		return this;
	}
	
	public ChooseTimeInfoItemLaunchProvider setMaxTime(long maxTime){
		mMaxTime = maxTime;
		return this;
	}
	
	public TimeDataContextCreator getTimeDataContextCreator(){
		return mTimeDataContextCreator;
	}
	
	@Override
	public void onLaunch(final FillActivity.InfoItemLaunchInfo launchInfo, InfoItemAdapter.InfoItem item,
			View v, final FillActivity activity) {
		// The stored id is in seconds, so it is scaled to ms. Without a stored result the value is
		// 0, and then the picker opens on the current time.
		long current = launchInfo.mFindResult == null ? 0 : SystemUtils.safeParseLong(launchInfo.mFindResult.getId()) * 1000;
		long time = current > 0 ? current : XApplication.getFixSystemTime();
		// Max is applied first and min second, so if the min is above the max the min wins.
		if(mMaxTime > 0 && time > mMaxTime){
			time = mMaxTime;
		}
		if(mMinTime > 0 && time < mMinTime){
			time = mMinTime;
		}
		final long startTime = time;
		new DatePickerDialogLauncher().setTime(startTime)
			.setMinTime(mMinTime)
			.setMaxTime(mMaxTime)
			.setOnDateChooseListener(new OnDateChooseListener() {
				@Override
				public void onDateChoosed(Calendar cal) {
					final Calendar c = Calendar.getInstance();
					c.setTimeInMillis(cal.getTimeInMillis());
					// Clears seconds and ms so the stored value is a whole minute.
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0);
					if(mHasTime){
						// The time picker opens on the time of day shown before.
						Calendar old = Calendar.getInstance();
						old.setTimeInMillis(startTime);
						c.set(Calendar.HOUR_OF_DAY, old.get(Calendar.HOUR_OF_DAY));
						c.set(Calendar.MINUTE, old.get(Calendar.MINUTE));
						// Only the maximum is passed here; showTimePicker reads the minimum from
						// the field.
						showTimePicker(activity, c, mMaxTime, new OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								c.set(Calendar.HOUR_OF_DAY, hourOfDay);
								c.set(Calendar.MINUTE, minute);
								onTimeChoosed(activity, launchInfo.mId, c.getTimeInMillis());
							}
						});
					}else{
						// Without a time the value is midnight of the chosen day. On the minimum's
						// own day that can fall below it, and onTimeChoosed then raises it to the
						// minimum.
						c.set(Calendar.HOUR_OF_DAY, 0);
						c.set(Calendar.MINUTE, 0);
						onTimeChoosed(activity, launchInfo.mId, c.getTimeInMillis());
					}
				}
			}).onLaunch(activity);
	}
	
	/**
	 * Shows the hour/minute chooser; when the chosen date is on the day of the maximum (minimum)
	 * time, hour and minute cannot pass it.
	 */
	public TimePicker showTimePicker(FillActivity a,Calendar c,long maxDate,OnTimeSetListener listener){
		// The dialog is shown before its picker is bounded.
		TimePickerDialog dialog = new TimePickerDialog(a, R.style.DatePickerDialog, listener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		dialog.show();
		TimePicker timePicker = dialog.getTimePicker();
		Calendar bound = Calendar.getInstance();
		if(maxDate > 0 && DateUtils.isDateDayEqual(c.getTimeInMillis(), maxDate)){
			bound.setTimeInMillis(maxDate);
			timePicker.setMaxHour(bound.get(Calendar.HOUR_OF_DAY));
			// The minute limit applies only when the start hour is at or past the max hour. With a
			// max of 14:30, start hour 14 limits minutes to 30, while start hour 13 leaves them
			// free.
			if(c.get(Calendar.HOUR_OF_DAY) >= bound.get(Calendar.HOUR_OF_DAY)){
				timePicker.setMaxMinute(bound.get(Calendar.MINUTE));
			}
		}
		if(mMinTime > 0 && DateUtils.isDateDayEqual(c.getTimeInMillis(), mMinTime)){
			bound.setTimeInMillis(mMinTime);
			timePicker.setMinHour(bound.get(Calendar.HOUR_OF_DAY));
			// This mirrors the max: with a min of 09:15, start hour 9 limits minutes to 15 or
			// more.
			if(c.get(Calendar.HOUR_OF_DAY) <= bound.get(Calendar.HOUR_OF_DAY)){
				timePicker.setMinMinute(bound.get(Calendar.MINUTE));
			}
		}
		return timePicker;
	}
	
	protected void onTimeChoosed(FillActivity activity,String id,long timeMillis){
		// A choice outside the range is pulled back to its edge.
		if(mMaxTime > 0 && timeMillis > mMaxTime){
			timeMillis = mMaxTime;
		}
		if(mMinTime > 0 && timeMillis < mMinTime){
			timeMillis = mMinTime;
		}
		// Stored in seconds: 90,000 ms becomes 90.
		activity.setDataContextUpdateUI(id, mTimeDataContextCreator.createDataContext(timeMillis / 1000));
	}
}
