/*
 * Image view that, after the normal measure, keeps the measured width and sets the height from the
 * drawable's aspect ratio.
 */
package com.garbenor.waiqing.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *  固定宽，高度自适应
 */
public class WidthFixAdjustHeightImageView extends ImageView{

	public WidthFixAdjustHeightImageView(Context context) {
		super(context);
	}
	
	public WidthFixAdjustHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    protected void onMeasure(int wms, int hms) {
        super.onMeasure(wms, hms);
        Drawable d = getDrawable();
        // With no drawable or a zero intrinsic width, the normal measure stands, which also avoids
        // dividing by zero.
        if (d == null)
            return;
        if (d.getIntrinsicWidth() == 0)
            return;
        int width = getMeasuredWidth();
        // For example, a width of 300 and a 200x100 drawable give a height of 150; integer
        // division truncates any remainder.
        int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
