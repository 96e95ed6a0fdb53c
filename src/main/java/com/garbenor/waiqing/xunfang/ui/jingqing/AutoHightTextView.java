/*
 * A TextView whose measured height, once a layout exists, is replaced by an estimate of the
 * wrapped text height plus its compound top and bottom padding.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.utils.SystemUtils;

public class AutoHightTextView extends TextView{

	public AutoHightTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoHightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoHightTextView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getLayout() != null) {
            int height = (int) Math.ceil(getMaxLineHeight(getText().toString())) 
                    + getCompoundPaddingTop() + getCompoundPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), height);
        }
	}
	
	// Estimates the text height from the line count at the available screen width
	private float getMaxLineHeight(String str) {
        // The casts require an Activity context and a ViewGroup parent; the usable width is the
        // display width less 52 dp and the parent's horizontal padding.
        float w = ((Activity)getContext()).getWindowManager().getDefaultDisplay().getWidth() 
                - SystemUtils.dipToPixel(getContext(), 52) - ((ViewGroup)getParent()).getPaddingLeft() 
                - ((ViewGroup)getParent()).getPaddingRight();
         
        // For example, text measuring 900 px on a 400 px usable width gives ceil(2.25) = 3 lines,
        // each the font's descent minus ascent plus 4 dp.
        int line = (int) Math.ceil(getPaint().measureText(str) / w);
         
        return line * (getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent + 
        		SystemUtils.dipToPixel(getContext(), 4));
    }

}
