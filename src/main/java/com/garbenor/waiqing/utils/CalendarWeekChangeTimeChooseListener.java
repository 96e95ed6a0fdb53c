/*
 * Time-choose listener that passes on a chosen time only when it falls in a different week from
 * the last time passed on, and then remembers it.
 */
package com.garbenor.waiqing.utils;

import com.garbenor.utils.DateUtils;

public abstract class CalendarWeekChangeTimeChooseListener
        extends CalendarTimeChangeTimeChooseListener {

    public CalendarWeekChangeTimeChooseListener(long lastTime) {
        super(lastTime);
    }

    @Override
    public final void onTimeChoosed(long time) {
        // Times in the same week are dropped without updating mLastTime; the method is final, so
        // subclasses see only week changes.
        if (!DateUtils.isInSameWeek(mLastTime, time)) {
            mLastTime = time;
            onWeekTimeChanged(time);
        }
    }

    public abstract void onWeekTimeChanged(long time);
}
