/*
 * A ListView that grows to its full content height unless its parent fixes the height or the
 * content exceeds mMaxHeight. onMeasure sets mNeedTouchEvent, and the two touch handlers read it
 * to decide whether to drop move events, so the list only scrolls itself when it is actually
 * clipped.
 */
package com.garbenor.waiqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class AdjustHeightListView extends ListView{

    /**
     * Zero or less means no cap.
     */
    private int mMaxHeight;
    private boolean mNeedTouchEvent;
    
    public AdjustHeightListView(Context context) {
		super(context);
		init();
	}

	public AdjustHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
	    setVerticalScrollBarEnabled(false);
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
	    if(!mNeedTouchEvent && ev.getAction() == MotionEvent.ACTION_MOVE){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
	    if(!mNeedTouchEvent && event.getAction() == MotionEvent.ACTION_MOVE){
            return false;
        }
        return super.onTouchEvent(event);
    }
	
	public void setMaxHeight(int height){
	    mMaxHeight = height;
	}
	
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Recomputed on every measure pass, so a list that shrinks back below the cap stops
	    // handling drags again.
	    mNeedTouchEvent = false;
	    int mode = MeasureSpec.getMode(heightMeasureSpec);
	    if(mode == MeasureSpec.EXACTLY){
            mNeedTouchEvent = true;
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    }else{
	        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	        super.onMeasure(widthMeasureSpec, expandSpec);
	        // Example: content of 800px with a cap of 500px gives a measured height of 500px and
	        // turns drag handling on.
	        if(mMaxHeight > 0){
	            if(getMeasuredHeight() > mMaxHeight){
	                mNeedTouchEvent = true;
	                setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
	            }
	        }
	    }
    }
}
