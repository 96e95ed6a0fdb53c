/*
 * Detects the soft keyboard opening and closing by adding a full-size overlay FrameLayout to the
 * activity and watching its height. The first height measured is kept as the reference; a later
 * smaller height reports opened, and a return to the reference height reports closed.
 */
package com.garbenor.waiqing.ui;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class InputMethodHelper {
	
	private OnInputMethodListener mListener;
	
	private int mInitHeight;
	
	public InputMethodHelper(){
		
	}
	
	public View startListen(Activity activity,OnInputMethodListener listener){
		mListener = listener;
		FrameLayout flContent = new FrameLayout(activity){
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
				// The first onSizeChanged call fixes the reference height, which is later taken as
				// the keyboard-closed height.
				if(mInitHeight == 0){
					mInitHeight = h;
				}
				// On the first layout oldh is 0, so the initial measurement never fires a
				// callback.
				if(oldh != 0){
					if(h == mInitHeight){
						// Callbacks are posted rather than called here, so they run after
						// onSizeChanged returns.
						post(new Runnable(){

							@Override
							public void run() {
								if(mListener != null){
									mListener.onInputMethodClosed();
								}
							}
							
						});
					}else if(h < mInitHeight){
						post(new Runnable(){

							@Override
							public void run() {
								if(mListener != null){
									mListener.onInputMethodOpend();
								}
							}
							
						});
					}
				}
			};
		};
		activity.addContentView(flContent, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT));
		return flContent;
	}
	
	public interface OnInputMethodListener{
		public void onInputMethodOpend();
		public void onInputMethodClosed();
	}
	
}
