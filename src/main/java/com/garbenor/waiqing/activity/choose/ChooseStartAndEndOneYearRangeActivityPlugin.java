/*
 * Keeps a start/end pick within a span of at most one year that ends no later than now, and fills
 * a missing bound one year away from the other. StartAndEndTimeFieldsItem uses it as a min/max
 * provider, and ChooseStartAndEndTime2Activity.submit calls it as a completer with millisecond
 * values.
 */
package com.garbenor.waiqing.activity.choose;

import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.waiqing.ui.a.fieldsitem.StartAndEndTimeFieldsItem;

import java.util.Calendar;

public class ChooseStartAndEndOneYearRangeActivityPlugin implements StartAndEndTimeFieldsItem.MinTimeProvider, StartAndEndTimeFieldsItem.MaxTimeProvider, ChooseStartAndEndTime2Activity.StartTimeCompleter, ChooseStartAndEndTime2Activity.EndTimeCompleter{

	@Override
	public long getMinTime(boolean isHaveData, long startTime, long endTime) {
		// With data, the earliest start is one year before the end; without data, 0 is returned as
		// the minimum.
		return isHaveData ? getMinStartTime(endTime) : 0;
	}

	@Override
	public long getMaxTime(boolean isHaveData, long startTime, long endTime) {
		// With data the end is capped at now; without data it is capped at start plus one year,
		// but never past now.
		return isHaveData ? getMaxTime() : getMaxEndTime(startTime);
	}
	
	@Override
	public long onCompleteEndTime(long mEndTime) {
		return getMaxEndTime(mEndTime);
	}

	@Override
	public long onCompleteStartTime(long mStartTime) {
		return getMinStartTime(mStartTime);
	}

	protected long getMinStartTime(long mEndTime){
		// A non-positive end gives 0; otherwise an end in some month gives a start in the same
		// month one year earlier.
		if(mEndTime > 0){
    		// The shared calendar is fully set before use, so earlier state left in it does not
    		// affect the result.
    		Calendar calendar = DateUtils.ThreadLocalCalendar.get();
    		calendar.setTimeInMillis(mEndTime);
    		calendar.add(Calendar.YEAR, -1);
    		return calendar.getTimeInMillis();
		}
		return 0;
	}
	
	protected long getMaxEndTime(long mStartTime){
		if(mStartTime > 0){
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(mStartTime);
			calendar.add(Calendar.YEAR, 1);
			long millis = calendar.getTimeInMillis();
			long maxTime = getMaxTime();
			// A start six months ago plus one year lands in the future, so the result is clamped
			// to now.
			if(millis > maxTime){
				millis = maxTime;
			}
			return millis;
		}else{
			// Without a start, the end can reach up to now.
			return getMaxTime();
		}
	}
	
	public long getMaxTime(){
		return XApplication.getFixSystemTime();
	}
}
