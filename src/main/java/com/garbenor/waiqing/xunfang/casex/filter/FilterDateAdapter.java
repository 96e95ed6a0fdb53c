package com.garbenor.waiqing.xunfang.casex.filter;

import android.content.Context;
import android.view.View;

import com.garbenor.utils.DateUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

/**
 * Start and end date filter: the date boxes of tlib's date filter, which open this package's date
 * dialog; the start is taken at midnight of its day, the end at the day's last second, sent in
 * seconds.
 */
public class FilterDateAdapter extends FilterAdapter {

    private String mStartHttpKey;
    private String mEndHttpKey;
    /** The start and the end in seconds, 0 for no day. */
    private long mStartTime;
    private long mEndTime;
    private final com.garbenor.tlib.filter.FilterDateAdapter mDates =
            new com.garbenor.tlib.filter.FilterDateAdapter(null, null, null) {
        @Override
        protected void openDate(Context context, final boolean isStart) {
            Calendar c = Calendar.getInstance();
            long time = isStart ? mStartTime : mEndTime;
            if (time > 0) {
                c.setTimeInMillis(time * 1000);
            }
            new DatePickerDialog2(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    long day = new GregorianCalendar(year, month, dayOfMonth).getTimeInMillis();
                    long seconds = (isStart ? day : DateUtils.getTodayEndTime(day)) / 1000;
                    if (isStart) {
                        mStartTime = seconds;
                    } else {
                        mEndTime = seconds;
                    }
                    setDay(isStart, Utils.getSimpleFormatDate(seconds));
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }
    };

    public FilterDateAdapter(String title, String startHttpKey, String endHttpKey) {
        super(title, null);
        mStartHttpKey = startHttpKey;
        mEndHttpKey = endHttpKey;
    }

    @Override
    protected View createChildView(Context context) {
        return mDates.createChildView(context);
    }

    @Override
    protected void updateChildView() {
        mDates.updateChildView();
    }

    @Override
    public void reset() {
        mStartTime = 0;
        mEndTime = 0;
        mDates.reset();
    }

    @Override
    public void buildParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        params.put(mStartHttpKey, mStartTime > 0 ? String.valueOf(mStartTime) : "");
        params.put(mEndHttpKey, mEndTime > 0 ? String.valueOf(mEndTime) : "");
    }
}
