package com.gallerio.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garbenor.gallerio.R;

/**
 * Focus indicator of a normal focus, with three images: focusing, success and failure.
 */
public class FocusRectangle extends View {

	public FocusRectangle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setDrawable(int resid){
		setBackgroundResource(resid);
	}

	public void showStart() {
		setDrawable(R.drawable.focus_focusing);
	}

	public void showSuccess() {
		setDrawable(R.drawable.focus_focused);
	}

	public void showFail() {
		setDrawable(R.drawable.focus_focus_failed);
	}

	public void clear() {
		// Only the background is removed, so the view keeps its size and visibility and shows
		// nothing.
		setBackgroundDrawable(null);
	}
}
