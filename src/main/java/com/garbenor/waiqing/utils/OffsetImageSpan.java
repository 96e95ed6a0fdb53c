/*
 * Draws an ImageSpan shifted down by mYOffset pixels, or up when the offset is negative.
 */
package com.garbenor.waiqing.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

public class OffsetImageSpan extends ImageSpan{
	
	protected int mYOffset;

	public OffsetImageSpan(Context context, int resourceId, int verticalAlignment) {
		super(context, resourceId, verticalAlignment);
	}
	
	public OffsetImageSpan setYOffset(int offset){
		mYOffset = offset;
		return this;
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		// save and restore keep the shift from affecting later drawing on the shared canvas.
		canvas.save();
		canvas.translate(0, mYOffset);
		super.draw(canvas, text, start, end, x, top, y, bottom, paint);
		canvas.restore();
	}

}
