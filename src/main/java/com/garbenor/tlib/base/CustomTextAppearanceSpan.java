/*
 * A replacement span that draws its text at its own size and color, with optional padding and a
 * rounded background that can be filled or outlined. The setters only store values. getSize and
 * draw read them each time the span is measured and painted, and both restore the shared Paint's
 * text size, so text after the span is unaffected.
 */
package com.garbenor.tlib.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class CustomTextAppearanceSpan extends ReplacementSpan{
    
    private int mTextSize;
    /**
     * A color of 0 means unset. For the text it keeps the paint's color, and for mBgColor no
     * background is drawn.
     */
    private int mTextColor;
    
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;
    
    private int mBgColor;
    private int mBgRound;
    private int mBgStrokeWidth;
    
    public CustomTextAppearanceSpan(int color){
        mTextColor = color;
    }

    public void setTextSize(int size){
        mTextSize = size;
    }
    
    public void setPadding(int left,int top,int right,int bottom){
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }
    
    public void setBackgroundColor(int color){
        mBgColor = color;
    }
    
    public void setBackgroundRound(int round){
        mBgRound = round;
    }
    
    public void setBackgroundStrokeWidth(int width){
        mBgStrokeWidth = width;
    }
    
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        
        float saveTextSize = paint.getTextSize();
        
        int ret = 0;
        // Padding is added to the width only when a custom size is set. With size 0 the span
        // measures like plain text.
        if(mTextSize > 0){
            paint.setTextSize(mTextSize);
            ret = (int)paint.measureText(text, start, end) + mPaddingLeft + mPaddingRight;
            
            paint.setTextSize(saveTextSize);
        }else{
            ret = (int)paint.measureText(text, start, end);
        }
        return ret;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        
        int saveColor = paint.getColor();
        float saveTextSize = paint.getTextSize();
        
        float textY = y;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        if(mTextSize > 0){
            paint.setTextSize(mTextSize);
        }
        Paint.FontMetrics sizedMetrics = paint.getFontMetrics();
        float textWidth = paint.measureText(text, start, end);
        float height = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
        // Center the resized text vertically within the original line height
        float half = (fontMetrics.bottom - fontMetrics.top - (sizedMetrics.bottom - sizedMetrics.top))/2;
        textY -= half;
        if(mBgColor != 0){
            paint.setColor(mBgColor);
            paint.setAntiAlias(true);
            if(mBgStrokeWidth > 0){
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(mBgStrokeWidth);
            }
            // The corner radius is capped at half the resized text height, so a corner is never
            // more than a half circle. The cap is written back to the field and stays for later
            // draws.
            if(mBgRound > height / 2){
                mBgRound = (int) (height / 2);
            }
            // The background runs from the resized text's ascent to its descent and is widened by
            // the padding on each side.
            RectF rect = new RectF(x, textY+sizedMetrics.ascent - mPaddingTop,
                    x+textWidth + mPaddingLeft + mPaddingRight, textY+sizedMetrics.descent + mPaddingBottom);
            canvas.drawRoundRect(rect, mBgRound, mBgRound, paint);
            // Style and color are reset so the text below is drawn filled, not in the background
            // color.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(saveColor);
        }
        if(mTextColor != 0){
            paint.setColor(mTextColor);
        }
        canvas.drawText(text, start, end, x + mPaddingLeft, textY, paint);
        
        paint.setColor(saveColor);
        paint.setTextSize(saveTextSize);
    }
    
}
