/*
 * A ViewPager that tells a listener when a touch starts and ends, then lets normal paging handle
 * the same event.
 */
package com.garbenor.party.place.constructions;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PartyBannerViewPager extends ViewPager {


    public PartyBannerViewPager(@NonNull Context context) {
        super(context);
    }

    public PartyBannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is a public field; while it is null, touches are not reported.
     */
    public OnViewPagerTouchListener mOnViewPagerTouchListener = null ;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch(ev.getAction())
        {
            // Cancel is treated like a release, so the listener still gets false when the gesture
            // is taken away from the pager.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mOnViewPagerTouchListener != null) {
                    mOnViewPagerTouchListener.onPagetTouch(false);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (mOnViewPagerTouchListener != null) {
                    mOnViewPagerTouchListener.onPagetTouch(true);
                }
                break;
        }
        // Every event is still passed on, so swiping keeps working whatever the listener does.
        return super.onTouchEvent(ev);
    }

    public interface OnViewPagerTouchListener{
        void onPagetTouch(boolean is);
    }

    public void setOnViewPagerTouchListener(OnViewPagerTouchListener onViewPagerTouchListener) {
        mOnViewPagerTouchListener = onViewPagerTouchListener;
    }
}
