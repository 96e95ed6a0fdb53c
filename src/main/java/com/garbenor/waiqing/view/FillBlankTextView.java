/*
 * Pads text that is narrower than a minimum width with transparent image spans until it fills that
 * width. When the app reports a China environment, the gap is spread between each pair of
 * characters; otherwise a single gap goes after the text. Padding starts only after
 * setMinimumWidth gives a positive width, and applies to text of more than one character set after
 * that.
 */
package com.garbenor.waiqing.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garbenor.waiqing.WQApplication;

public class FillBlankTextView extends TextView{

	public FillBlankTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public FillBlankTextView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Set once at construction, it picks between spreading the gap and a single trailing gap.
	 */
	private boolean zh_language = true;

	/**
	 * Kept as the padding target for setText, where zero turns padding off.
	 */
	float mTextMinWidth;
	@Override
	public void setMinimumWidth(int minpixels) {
		mTextMinWidth = minpixels;
		super.setMinimumWidth(minpixels);
	}
	
	private void init(){
		if(WQApplication.isChinaEnvironment()){
			zh_language = true;
		}else{
			zh_language = false;
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if(mTextMinWidth > 0 && text != null){
			float textWidth = getPaint().measureText(text, 0, text.length());
			// Text of a single character is never padded, in either mode.
			if(textWidth < mTextMinWidth && text.length() > 1){
				SpannableStringBuilder ssb;
				if(zh_language){
					ssb = new SpannableStringBuilder(text, 0, 1);
					// Example: four characters measuring 60 px against a minimum of 90 get three
					// gaps of 10 px each.
					float spanWidth = (mTextMinWidth - textWidth) / (text.length() - 1);
					ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
					Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
					// Each placeholder is as tall as the font from ascent to descent plus 2 px,
					// aligned on the baseline.
					cd.setBounds(0, 0, (int)spanWidth, 
							(int)(Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2));
					// Puts a gap before characters 1 through length minus 2; the last gap and the
					// last character are appended after the loop.
					for(int i = 1;i < text.length() -1;i++){
						int start = ssb.length();
						ssb.append("#");
						ssb.setSpan(new ImageSpan(cd,ImageSpan.ALIGN_BASELINE), start,
								ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(text.subSequence(i, i + 1));
					}
					int start = ssb.length();
					ssb.append("#");
					ssb.setSpan(new ImageSpan(cd,ImageSpan.ALIGN_BASELINE), start,
							ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(text.subSequence(text.length() - 1, text.length()));
				}else{
					ssb = new SpannableStringBuilder();
					ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
					Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
					int measuredHeight = (int)(Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
					// The whole shortfall, for example 30 px for text of 60 against a minimum of
					// 90, goes into one gap after the text.
					cd.setBounds(0, 0, 
							(int)(mTextMinWidth - textWidth), measuredHeight);
					ssb.append(text);
					int start = ssb.length();
					ssb.append("#");
					ssb.setSpan(new ImageSpan(cd,ImageSpan.ALIGN_BASELINE), start,
							ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				
				text = ssb;
			}
		}
		
		super.setText(text, type);
	}

}
