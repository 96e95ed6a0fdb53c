/*
 * Draws a caption of up to two lines across the top of the view, with a TextView pinned to its
 * bottom-right corner; the second line is shortened by that TextView's width so the two don't
 * overlap. The setters only store values. onMeasure pushes the inner values into the TextView,
 * reads its measured size and configures the paint. In wrap_content mode it also fixes the height
 * at six half-sizes of the outer text. onDraw then splits the caption by a fixed number of
 * characters per line, counting each character as one outer text size wide, and draws each line
 * along a straight path.
 */
package com.garbenor.share;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.utils.SystemUtils;

public class NestedTextView extends RelativeLayout {

    // 外圈line1可以容纳的字数
    private int mLine1Max;
    // 外圈line2可以容纳的字数
    private int mLine2Max;
    // 外圈字体颜色
    private int mTextColorSurround;
    // 外圈字体大小
    private int mTextSizeSurround;
    // 绘制路径画笔
    private Paint mPaint;
    // 绘制文字路径
    private Path mPath;
    // 外圈字体距离边框的距离
    private int mRadiusText;
    // 内圈文字
    private String mTextInner;
    // 内圈字体大小
    private int mTextSizeInner;
    // 内圈右侧图片
    private Drawable mDrawableRightInner;
    // 内圈字体颜色
    private int mTextColorInner;
    // 内圈 TextView
    private TextView mTextView;
    // 显示宽
    private int mWidth;
    // 显示高
    private int mHeight;
    // 字符串
    private String mTextSurround;
    // TextView 宽
    private int mTvWidth;
    // TextView 高
    private int mTvHeight;
    /**
     * True when layout_height was wrap_content or absent; onMeasure then sets the height itself.
     */
    private boolean mWrapContent;

    public NestedTextView(Context context) {
        this(context, null, 0);
    }

    public NestedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mPath = new Path();
        mTextView = new TextView(getContext());
        // Keeps 4dp between the inner text and its right-hand drawable.
        mTextView.setCompoundDrawablePadding(SystemUtils.dipToPixel(context, 4));
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Because the TextView sits bottom-right, onDraw shortens only the second outer line by
        // its width.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTextView.setLayoutParams(lp);
        addView(mTextView);

        int[] heightAttr = new int[]{android.R.attr.layout_height};
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, heightAttr);
        // A missing layout_height falls back to the WRAP_CONTENT default, so a view built in code
        // takes the wrap path.
        if (typedArray.getLayoutDimension(0, LayoutParams.WRAP_CONTENT)
                == LayoutParams.WRAP_CONTENT) {
            mWrapContent = true;
        } else {
            mWrapContent = false;
        }
        // A ViewGroup skips onDraw by default; without this the outer text is never drawn.
        setWillNotDraw(false);
        typedArray.recycle();
    }

    public NestedTextView setTextSizeInner(int textSizeInner) {
        mTextSizeInner = textSizeInner;
        return this;
    }

    public NestedTextView setTextColorInner(int textColorInner) {
        mTextColorInner = textColorInner;
        return this;
    }

    public NestedTextView setDrawableRightInner(Drawable drawableRightInner) {
        mDrawableRightInner = drawableRightInner;
        return this;
    }

    public NestedTextView setTextInner(String textInner) {
        mTextInner = textInner;
        return this;
    }

    public NestedTextView setTextSizeSurround(int textSizeSurround) {
        mTextSizeSurround = textSizeSurround;
        return this;
    }

    public NestedTextView setTextColorSurround(int textColorSurround) {
        mTextColorSurround = textColorSurround;
        return this;
    }

    public NestedTextView setTextSurround(String textSurround) {
        mTextSurround = textSurround;
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTextView.setText(mTextInner);
        mTextView.setTextColor(mTextColorInner);
        // TextView.setTextSize reads this value as sp, while the outer size goes to
        // Paint.setTextSize as pixels.
        mTextView.setTextSize(mTextSizeInner);
        mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawableRightInner, null);
        mTvWidth = mTextView.getMeasuredWidth();
        mTvHeight = mTextView.getMeasuredHeight();
        // 外圈字体距离边框的距离
        mRadiusText = mTextSizeSurround / 2;
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // 外圈字体颜色
        mPaint.setColor(mTextColorSurround);
        // 外圈字体大小
        mPaint.setTextSize(mTextSizeSurround);
        if (mWrapContent){
            // Leaves room for two text lines. For example, outer size 30 gives a radius of 15 and
            // a height of 90, and onDraw places the line baselines at 30 and 75.
            mHeight = 3 * 2 * mRadiusText;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = mHeight;
            setLayoutParams(layoutParams);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        mLine1Max = mWidth / mTextSizeSurround;
        mLine2Max = (mWidth - mTvWidth) / mTextSizeSurround;
        // 将画笔移到指定点
        mPath.reset();
        mPath.moveTo(0, mRadiusText);
        // The path stops one radius short of the right edge, and the vOffset passed to
        // drawTextOnPath puts the baseline one radius below the path.
        mPath.lineTo(mWidth - mRadiusText, mRadiusText);
        // A caption exactly one line long also takes this branch and draws an empty second line.
        if (mTextSurround.length() >= mLine1Max) {
            String line1 = mTextSurround.substring(0, mLine1Max);
            canvas.drawTextOnPath(line1, mPath, 0, mRadiusText, mPaint);

            // 将画笔移到指定点
            mPath.reset();
            mPath.moveTo(0, 4 * mRadiusText);
            mPath.lineTo(mWidth - mTvWidth - mRadiusText, 4 * mRadiusText);
            // With 10 and 7, a 20-character caption shows characters 10 to 15 followed by an
            // ellipsis. A 17-character caption shows characters 10 to 16 in full.
            if (mTextSurround.length() > mLine1Max + mLine2Max) {
                String line2 = mTextSurround.substring(mLine1Max, mLine1Max + mLine2Max - 1) + "...";
                canvas.drawTextOnPath(line2, mPath, 0, mRadiusText, mPaint);
            } else {
                String line2 = mTextSurround.substring(mLine1Max, mTextSurround.length());
                canvas.drawTextOnPath(line2, mPath, 0, mRadiusText, mPaint);
            }
        } else {
            canvas.drawTextOnPath(mTextSurround, mPath, 0, mRadiusText, mPaint);
        }
    }
}
