/*
 * Time-choose listener that passes on a chosen time only when it falls in a different month from
 * the last time passed on, and then remembers it.
 */
package com.garbenor.waiqing.utils;

import com.garbenor.utils.DateUtils;

public abstract class CalendarMonthChangeTimeChooseListener
        extends CalendarTimeChangeTimeChooseListener {

    public CalendarMonthChangeTimeChooseListener(long lastTime) {
        super(lastTime);
    }

    @Override
    public final void onTimeChoosed(long time) {
        // Times in the same month are dropped without updating mLastTime; the method is final, so
        // subclasses see only month changes.
        if (!DateUtils.isInSameMonth(mLastTime, time)) {
            mLastTime = time;
            onMonthTimeChanged(time);
        }
    }

    public abstract void onMonthTimeChanged(long time);
}
