package com.garbenor.waiqing.xunfang.casex.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Start and end date filter: the date boxes and date dialog of tlib's date filter, which keeps the
 * days; the start is taken at midnight of its day, the end at the day's last second, sent in
 * seconds.
 */
public class FilterDateAdapter extends FilterAdapter {

    private String mStartHttpKey;
    private String mEndHttpKey;
    /** Holds the start and end days (yyyy-MM-dd) under "start" and "end". */
    private final com.garbenor.tlib.filter.FilterDateAdapter mDates =
            new com.garbenor.tlib.filter.FilterDateAdapter(null, "start", "end");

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
        mDates.reset();
    }

    @Override
    public void buildParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        Map<String, String> days = new HashMap<String, String>();
        mDates.buildParams(days);
        params.put(mStartHttpKey, seconds(days.get("start"), 0));
        params.put(mEndHttpKey, seconds(days.get("end"), 1));
    }

    /**
     * The day's midnight in seconds; with after 1 the next day's midnight less one second, the
     * day's last second. "" for no day.
     */
    private static String seconds(String day, int after) {
        if (TextUtils.isEmpty(day)) {
            return "";
        }
        String[] ymd = day.split("-");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]) + after);
        return String.valueOf(c.getTimeInMillis() / 1000 - after);
    }
}
