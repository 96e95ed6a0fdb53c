package com.garbenor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round-cornered ImageView as high as it is wide, for picture grids.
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
		// The width spec is also passed as the height spec, so the height is measured by the
		// width's rules. The height is then forced to the measured width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
