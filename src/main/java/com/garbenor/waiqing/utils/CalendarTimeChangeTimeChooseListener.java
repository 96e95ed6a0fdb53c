/*
 * Base for calendar time listeners that keeps the last reported time, which subclasses compare
 * each new choice against.
 */
package com.garbenor.waiqing.utils;

import com.garbenor.waiqing.view.CalendarMonthWeekView;

public abstract class CalendarTimeChangeTimeChooseListener
        implements CalendarMonthWeekView.OnTimeChooseListener {

    protected long mLastTime;

    public CalendarTimeChangeTimeChooseListener(long lastTime) {
        mLastTime = lastTime;
    }
}
