/*
 * A TextView that draws its left drawable itself at the far left edge, centred within the height
 * of one text line. setCompoundDrawablesWithIntrinsicBounds stores only the left drawable and
 * clears all four on the TextView. setLeftDrawablePadding then shifts the text right by the
 * drawable's width plus the gap, so it changes padding only if called after a drawable is set.
 */
package com.garbenor.tlib.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithLeftDrawable extends TextView{

	private Drawable mLeftDrawable;
	private int mLeftDrawablePadding;
	
	public TextViewWithLeftDrawable(Context context) {
		super(context);
	}
	public TextViewWithLeftDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TextViewWithLeftDrawable(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds to the current left padding: width 24 and gap 6 on padding 10 give 40, and a second
	 * call adds another 30.
	 */
	public void setLeftDrawablePadding(int padding){
		mLeftDrawablePadding = padding;
		if(mLeftDrawable != null){
			setPadding(getPaddingLeft() + mLeftDrawable.getIntrinsicWidth() + mLeftDrawablePadding,
					getPaddingTop(), 
					getPaddingRight(), 
					getPaddingBottom());
		}
	}
	
	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left,
			Drawable top, Drawable right, Drawable bottom) {
		mLeftDrawable = left;
		// The top, right and bottom drawables are dropped.
		super.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}





	@Override
	protected void onDraw(Canvas canvas) {
		// Only BitmapDrawable is drawn; other kinds are stored but never shown.
		if(mLeftDrawable instanceof BitmapDrawable){
			BitmapDrawable bd = (BitmapDrawable) mLeftDrawable;
			Paint p = getPaint();
			Paint.FontMetricsInt fm = p.getFontMetricsInt();
			// Example: a line height of 40 and a drawable height of 24 give y = 20 - 12 = 8; it is
			// drawn before super.onDraw, so the text paints over it.
			int y = (fm.bottom - fm.top)/2 - mLeftDrawable.getIntrinsicHeight()/2;
			canvas.drawBitmap(bd.getBitmap(), 0, y, p);
			canvas.save();
		}
		super.onDraw(canvas);
	}
	
}
