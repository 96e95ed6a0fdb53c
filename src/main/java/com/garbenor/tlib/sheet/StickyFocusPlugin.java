/*
 * A focus listener that records whether an EditText in a reused row has focus, so focus can be
 * restored after the list rebinds the view. A focus loss less than 200 ms after focus was gained,
 * or after itemViewUpdated, still counts as focused.
 */
package com.garbenor.tlib.sheet;

import android.view.View;
import android.widget.EditText;

public class StickyFocusPlugin implements View.OnFocusChangeListener{
	/**
	 * In milliseconds.
	 */
	protected static final long STICK_FOCUS_TIME = 200;
	private long mLastFoucsTime;
	private boolean mHasFocus;
	
	public boolean hasFocus(){
		return mHasFocus;
	}
	
	public void requestFocusIfNeeded(EditText et){
		if(mHasFocus){
			requestFocus(et);
		}else{
			if(et != null){
				et.clearFocus();
			}
		}
	}	
	
	private void requestFocus(EditText et){
		if(et != null){
			et.requestFocus();
			fixCursorBlink(et);
		}
	}
	
	private void fixCursorBlink(View v){
		if(v instanceof EditText){
			final EditText et = (EditText)v;
			// The cursor is hidden, then shown again in a posted runnable that runs after the
			// current UI work.
			et.setCursorVisible(false);
			et.post(new Runnable() {
				@Override
				public void run() {
					et.setCursorVisible(true);
				}
			});
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		mHasFocus = hasFocus;
		if(hasFocus){
			mLastFoucsTime = System.currentTimeMillis();
			fixCursorBlink(v);
		}else{
			// 获得焦点后短时间内失去焦点时，仍保持焦点状态
			long delta = System.currentTimeMillis() - mLastFoucsTime;
			if(delta < STICK_FOCUS_TIME){
				mHasFocus = true;
			}
		}
	}
	
	public void itemViewUpdated(){
		// Refreshing the time while focused lets a focus loss caused by the rebind be treated as
		// still focused.
		if(mHasFocus){
			mLastFoucsTime = System.currentTimeMillis();
		}
	}
}
