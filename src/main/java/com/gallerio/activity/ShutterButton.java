package com.gallerio.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shutter button: pressing and releasing call back the focus, a click calls back taking the
 * picture.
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
		// Only a change of the pressed state is reported; other drawable-state changes, such as
		// focus or enabled, give no callback.
		if(pressed != mOldPressed){
			if(!pressed){
				// The release is reported later, so that the click event comes first.
				post(new Runnable() {
					@Override
					public void run() {
						callShutterButtonFocus(pressed);
					}
				});
			}else{
				callShutterButtonFocus(pressed);
			}
			// Stored at once, not when the posted release runs, so the next state change is
			// compared with the newest value.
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
		// The listener hears of the click only after the view's own click listener has run.
		boolean result = super.performClick();
		if(mListener != null){
			mListener.onShutterButtonClick(this);
		}
		return result;
	}
}
