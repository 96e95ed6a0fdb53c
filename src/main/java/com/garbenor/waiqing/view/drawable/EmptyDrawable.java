package com.garbenor.waiqing.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Drawable that draws nothing, the base of wrappers.
 */
public class EmptyDrawable extends Drawable{

	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		// Transparent, since draw paints nothing, so alpha and a color filter have nothing to act
		// on.
		return PixelFormat.TRANSPARENT;
	}
}
