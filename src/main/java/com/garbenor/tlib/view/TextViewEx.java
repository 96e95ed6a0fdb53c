package com.garbenor.tlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A FrameLayout around one TextView: the outer view gives background and touch area; the text is
 * set through getTextView.
 */
public class TextViewEx extends FrameLayout {

	private TextView mTextView;

	public TextViewEx(Context context) {
		this(context, null);
	}

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Created in the constructor, so getTextView never returns null. It fills the frame.
		mTextView = new TextView(context);
		addView(mTextView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public TextView getTextView(){
		return mTextView;
	}
}
