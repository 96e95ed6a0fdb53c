package com.gallerio.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 快门按钮：按下/松开时回调对焦，点击时回调拍照。
 */
public class ShutterButton extends ImageView {

	public interface OnShutterButtonListener{
		public void onShutterButtonFocus(ShutterButton button, boolean pressed);

		public void onShutterButtonClick(ShutterButton button);
	}

	private OnShutterButtonListener mListener;
	private boolean mOldPressed;

	public ShutterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnShutterButtonListener(OnShutterButtonListener listener){
		mListener = listener;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		final boolean pressed = isPressed();
		if(pressed != mOldPressed){
			if(!pressed){
				// 松开的通知延后，让点击事件先到
				post(new Runnable() {
					@Override
					public void run() {
						callShutterButtonFocus(pressed);
					}
				});
			}else{
				callShutterButtonFocus(pressed);
			}
			mOldPressed = pressed;
		}
	}

	private void callShutterButtonFocus(boolean pressed){
		if(mListener != null){
			mListener.onShutterButtonFocus(this, pressed);
		}
	}

	@Override
	public boolean performClick() {
		boolean result = super.performClick();
		if(mListener != null){
			mListener.onShutterButtonClick(this);
		}
		return result;
	}
}
