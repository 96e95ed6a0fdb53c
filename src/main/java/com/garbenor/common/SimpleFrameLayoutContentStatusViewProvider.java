package com.garbenor.common;

import android.view.View;
import android.widget.FrameLayout;

import com.garbenor.core.SimpleContentStatusViewProvider;

/**
 * Shows the no-result and fail views inside a given frame.
 */
public class SimpleFrameLayoutContentStatusViewProvider extends SimpleContentStatusViewProvider{
	
	private FrameLayout mFrameLayout;
	
	public SimpleFrameLayoutContentStatusViewProvider(FrameLayout frameLayout){
		super(frameLayout.getContext());
		mFrameLayout = frameLayout;
	}

	@Override
	public void addContentView(View v, FrameLayout.LayoutParams lp) {
		// Status views are added after the frame's existing children, so they draw above them.
		mFrameLayout.addView(v, lp);
	}
}
