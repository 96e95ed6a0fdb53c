package com.garbenor.infoitem;

import android.view.View;

import com.garbenor.common.DatePickerDialogLauncher;
import com.garbenor.common.DatePickerDialogLauncher.OnDateChooseListener;
import com.garbenor.core.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePickerDialog;
import net.simonvt.timepicker.TimePickerDialog.OnTimeSetListener;

/**
 * A tap shows a date picker (a time may follow); the result is a time in seconds, shown in the
 * given format. The earliest and latest times can be limited (ms, 0 for no limit).
 */
public class InfoItemChooseTimeLaunchProvider implements FillActivity.InfoItemLaunchProvider {

	private SimpleDateFormat mFormat;
	private boolean mChooseTime;
	private long mMinTime;
	private long mMaxTime;

	public InfoItemChooseTimeLaunchProvider(SimpleDateFormat format, boolean chooseTime){
		mFormat = format;
		mChooseTime = chooseTime;
	}

	public InfoItemChooseTimeLaunchProvider setMinTime(long minTime){
		mMinTime = minTime;
		return this;
	}

	public InfoItemChooseTimeLaunchProvider setMaxTime(long maxTime){
		mMaxTime = maxTime;
		return this;
	}

	@Override
	public void onLaunch(final InfoItem infoItem, View v, final FillActivity activity) {
		// The pickers open at the time shown, or now.
		final Calendar shown = Calendar.getInstance();
		// start_time is in seconds. Example: 1,500,000,000 s × 1000 gives 1,500,000,000,000 ms for
		// the Calendar.
		if(infoItem.mFindResult != null && infoItem.mFindResult.start_time > 0){
			shown.setTimeInMillis(infoItem.mFindResult.start_time * 1000);
		}
		new DatePickerDialogLauncher().setTime(shown.getTimeInMillis())
			.setMinTime(mMinTime)
			.setMaxTime(mMaxTime)
			.setOnDateChooseListener(new OnDateChooseListener() {
				@Override
				public void onDateChoosed(final Calendar day) {
					if(mChooseTime){
						new TimePickerDialog(activity, R.style.DatePickerDialog, new OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								day.set(Calendar.HOUR_OF_DAY, hourOfDay);
								day.set(Calendar.MINUTE, minute);
								setTime(activity, infoItem, day.getTimeInMillis());
							}
						}, shown.get(Calendar.HOUR_OF_DAY), shown.get(Calendar.MINUTE), true).show();
					}else{
						setTime(activity, infoItem, day.getTimeInMillis());
					}
				}
			}).onLaunch(activity);
	}

	/**
	 * Limits are checked again here because the time picker can move the chosen day past either
	 * limit. A limit of 0 or less means no limit.
	 */
	private void setTime(FillActivity activity, InfoItem infoItem, long time){
		if(mMinTime > 0 && time < mMinTime){
			time = mMinTime;
		}
		if(mMaxTime > 0 && time > mMaxTime){
			time = mMaxTime;
		}
		// The value is stored in whole seconds; the milliseconds are cut off by the division. The
		// display text uses the full millisecond time.
		DataContext dc = new DataContext(String.valueOf(time / 1000), mFormat.format(time));
		dc.start_time = time / 1000;
		activity.setDataContextAndNotify(infoItem.getId(), dc);
	}
}
