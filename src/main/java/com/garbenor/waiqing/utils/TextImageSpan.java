/*
 * Draws short white text centred over a drawable resource. The constructor lays out a 10sp
 * TextView with that background to find the badge size and the text paint. getDrawable stretches
 * the drawable to that size, and draw paints the drawable and then the text over it.
 */
package com.garbenor.waiqing.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.R;

public class TextImageSpan extends OffsetImageSpan{
	
	private String mText;
	private TextPaint mPaint;
	private int mWidth,mHeight;

	public TextImageSpan(Context context, int resourceId, String text) {
		super(context, resourceId, ALIGN_BASELINE);
		
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(context.getResources().getColor(R.color.white));
		tv.setBackgroundResource(resourceId);
		// UNSPECIFIED lets the TextView take its natural size: the text plus the background's
		// padding.
		tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		mText = text;
		mPaint = new TextPaint();
		// Copying the TextView's paint gives the 10sp size already scaled to the screen.
		mPaint.set(tv.getPaint());
		mPaint.setColor(context.getResources().getColor(R.color.white));
		mWidth = tv.getMeasuredWidth();
		mHeight = tv.getMeasuredHeight();
	}
	
	public TextPaint getTextPaint(){
		return mPaint;
	}
	
	@Override
	public Drawable getDrawable() {
		Drawable dw = super.getDrawable();
		// Bounds are applied on every call, so the image always matches the measured badge size.
		dw.setBounds(0, 0, mWidth, mHeight);
		return dw;
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		super.draw(canvas, text, start, end, x, top, y, bottom, paint);
		float textWidth = mPaint.measureText(mText);
		Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
		// Matches the ImageSpan image position: bottom minus height, raised by the descent for
		// baseline alignment.
		int transY = bottom - mHeight;
		if (getVerticalAlignment() == ALIGN_BASELINE) {
			transY -= fm.descent;
		}
		// centre the text over the drawable
		transY = transY + mYOffset - top + (mHeight - fm.bottom - fm.top) / 2;
		// The earlier minus top and this plus top cancel out. Example: for height 30, fm.top −12
		// and fm.bottom 4, the baseline sits (30−4+12)/2 = 19 px below the image top.
		canvas.drawText(mText, x + (mWidth - textWidth) / 2, top + transY, mPaint);
	}

}
