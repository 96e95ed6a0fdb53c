/*
 * Caps a ScrollView's height at a limit read from the maxHeight attribute of the ScrollViewEx
 * styleable or set with setMaxHeight; zero or less means no cap. The cap is applied in onMeasure
 * by rewriting the height spec before ScrollView measures.
 */
package com.garbenor.tlib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.garbenor.tlib.R;

/**
 * 可限制最大高度的 ScrollView
 */
public class MaxHeightScrollView extends ScrollView {

    private int mMaxHeight;

    @TargetApi(21)
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightScrollView(Context context) {
        super(context);
        init(context,null);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollViewEx);
            // Without the attribute the value is 0, which means no cap.
            mMaxHeight = a.getDimensionPixelSize(R.styleable.ScrollViewEx_maxHeight, 0);
            a.recycle();
        }
    }

    public void setMaxHeight(int maxHeight) {
        // The new value is used at the next measure pass; this method does not request a layout
        // itself.
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // The cap only ever shrinks the height. With a cap of 300px, an offered 500 becomes
            // AT_MOST 300, while an offered 200 is left as it is.
            if (height > mMaxHeight) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
