/*
 * A focus listener that takes focus back when a view loses it less than 100 ms after gaining it,
 * by requesting focus again 200 ms later.
 */
package com.garbenor.tlib.base;

import android.view.View;

public class EditTextFocusChangeListener implements View.OnFocusChangeListener{

    public final static int HAS_FOCUS_MIN_TIME = 100;
    
    private long mLastFoucsTime;
    /**
     * True while a re-focus is posted, so quick repeated losses post only one request.
     */
    private boolean mHasTask;
    
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus){
            mLastFoucsTime = System.currentTimeMillis();
        }else if(System.currentTimeMillis() - mLastFoucsTime < HAS_FOCUS_MIN_TIME
                && !mHasTask){
            // Focus was lost right after being gained; take it back shortly after
            mHasTask = true;
            view.postDelayed(new Runnable(){

                @Override
                public void run() {
                    view.requestFocus();
                    mHasTask = false;
                }
                
            }, HAS_FOCUS_MIN_TIME * 2);
        }
    }

}
