package com.garbenor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度等于宽度的圆角 ImageView，用于图片网格。
 */
public class RoundAngleSquareImageView extends RoundAngleImageView {

	public RoundAngleSquareImageView(Context context) {
		super(context);
	}

	public RoundAngleSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
