package com.garbenor.tlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 包着一个 TextView 的 FrameLayout：外层负责背景与触摸区域，文字通过 getTextView 设置。
 */
public class TextViewEx extends FrameLayout {

	private TextView mTextView;

	public TextViewEx(Context context) {
		this(context, null);
	}

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextView = new TextView(context);
		addView(mTextView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public TextView getTextView(){
		return mTextView;
	}
}
