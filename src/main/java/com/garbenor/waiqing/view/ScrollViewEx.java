package com.garbenor.waiqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling can be listened to.
 */
public class ScrollViewEx extends ScrollView{

	public static interface OnScrollListener{
		/**
		 * clampedY comes from the last onOverScrolled: true when that scroll hit the top or bottom
		 * limit.
		 */
		public void onScrollChanged(int l,int t,int oldl,int oldt,boolean clampedY);
	}

	private OnScrollListener mOnScrollListener;
	private boolean mClampedY;

	public ScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener){
		mOnScrollListener = listener;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// This must be stored before the super call, because ScrollView calls onScrollChanged from
		// there. Scrolls that skip onOverScrolled report the last stored value.
		mClampedY = clampedY;
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(mOnScrollListener != null){
			mOnScrollListener.onScrollChanged(l, t, oldl, oldt, mClampedY);
		}
	}
}
