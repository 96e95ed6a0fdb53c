/*
 * Shows text collapsed to a set number of lines ending in an ellipsis, with a gray label overlaid
 * in the bottom-right corner. The label sits in this FrameLayout above the text, so the expanded
 * form ends with a transparent placeholder span the size of the label, keeping the last line clear
 * of it. Collapsing needs the measured width, so a setText before measuring sets a flag that
 * onMeasure turns into a posted retry. Clicks on the view or on the text go to an outside listener
 * if one is set; otherwise they toggle the state and animate the height.
 */
package com.garbenor.waiqing.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.ViewExpandAnimator;
import com.garbenor.waiqing.utils.WUtils;

public class ExpandableTextView extends FrameLayout implements View.OnClickListener {

    private CharSequence mText;
    private TextView mTextView;
    private TextView mBtnExpand;
    private OnClickListener mOnClickListener;

    /**
     * True while the short form should show; setText and onClick change it.
     */
    private boolean mCollapsed = true;
    /**
     * setTextInternal uses this value minus one as a line index, so it must be at least 1.
     */
    private int       mMaxCollapsedLines = 3;
    private boolean   mExpandHideBtnMode;
    
    /**
     * Set when collapsed text arrives before the view has a width, so that onMeasure lays it out
     * again.
     */
    private boolean mSetTextAfterMeasure;

    public ExpandableTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mTextView = new TextView(getContext(), attrs);
        try {
        	// Any failure to read or parse the spacing multiplier falls back to 1.2.
        	mTextView.setLineSpacing(1.0F, WUtils.safeParseFloat(getResources().getString(R.dimen.multiline_spacingmultiplier)));
        } catch (Exception e) {
			mTextView.setLineSpacing(1.0F, 1.2F);
		}
        addView(mTextView, new LayoutParams(-1, -2));
        mBtnExpand = new TextView(getContext());
        mBtnExpand.setVisibility(GONE);
        // Copies the inner TextView's text size once, at creation, so later size changes there do
        // not reach the label.
        mBtnExpand.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextView.getTextSize());
        SystemUtils.setTextColorResId(mBtnExpand, R.color.gray);
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.bottomMargin = SystemUtils.dipToPixel(getContext(), 4);
        lp.rightMargin = SystemUtils.dipToPixel(getContext(), 4);
        addView(mBtnExpand, lp);
        
        // Calls super directly because the override below only stores a listener instead of
        // registering it.
        super.setOnClickListener(this);
        mTextView.setOnClickListener(this);
    }
    
    /**
     * Once a listener is set, clicks are passed on with this view as the source, and taps no
     * longer expand or collapse the text.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
    	mOnClickListener = l;
    }
    
    public void setExpandHideBtnMode(boolean mode){
    	mExpandHideBtnMode = mode;
    }
    
    public TextView getTextView(){
    	return mTextView;
    }
    
    public void setMaxCollapsedLines(int maxLines) {
		this.mMaxCollapsedLines = maxLines;
	}
    
    private void setTextAfterMeasure(CharSequence text){
    	mText =text;
    	mCollapsed = true;
    	setTextInternal();
    }
    
    public void setText(CharSequence text) {
    	setText(text, true);
    }

    /**
     * Passing false for collapsed shows the full text at once, with the placeholder for the label.
     */
    public void setText(CharSequence text, boolean collapsed) {
        mText = text;
        mCollapsed = collapsed;
        mTextView.setTag(mText);
        setTextInternal();
    }
    
	private void setTextInternal() {
		if(mCollapsed){
       	 	mBtnExpand.setText(R.string.view_expand_all);
       	 	if(TextUtils.isEmpty(mText)){
				mTextView.setText(mText);
				hideBtnExpand();
			}else{
				if(getMeasuredWidth() == 0){//not measured yet, set the text once measuring is done
					mSetTextAfterMeasure = true;
				}else{
					int width = getMeasuredWidth();
					TextPaint textPaint = mTextView.getPaint();
					String text = mText.toString();
					StaticLayout staticLayout = createStaticLayout(text, textPaint, width);
					// Example: with three collapsed lines and a five-line layout, the line at
					// index 2 is the one trimmed to make room.
					if(staticLayout.getLineCount() > mMaxCollapsedLines){
						mBtnExpand.setVisibility(VISIBLE);
						int start = staticLayout.getLineStart(mMaxCollapsedLines - 1);
						int end = staticLayout.getLineEnd(mMaxCollapsedLines - 1);
						measureExpandBtn();
						// The room on the last kept line is the full width minus the label and
						// minus twice the width of an ellipsis.
						int measureWidth = width - mBtnExpand.getMeasuredWidth();
						textPaint.getTextBounds("...", 0, 3, bounds);
						measureWidth -= bounds.width() * 2;
						// Drops characters from the end of that line until its bounds fit the
						// room, or until the line is empty.
						for(;end > start;end--){
							textPaint.getTextBounds(text, start, end, bounds);
							if(measureWidth >= bounds.width()){
								break;
							}
						}
						CharSequence subText = mText.subSequence(0, end);
						// Lays out the cut text again because wrapping can shift line breaks, then
						// trims the new last line against the same room.
						staticLayout = createStaticLayout(subText, textPaint, width);
						start = staticLayout.getLineStart(staticLayout.getLineCount() - 1);
						end = staticLayout.getLineEnd(staticLayout.getLineCount() - 1);
						for(;end > start;end--){
							textPaint.getTextBounds(subText.toString(), start, end, bounds);
							if(measureWidth >= bounds.width()){
								break;
							}
						}
						subText = subText.subSequence(0, end);
						// Text with spans is extended in place so its spans survive, while other
						// text becomes a plain string plus the ellipsis.
						if(subText instanceof SpannableStringBuilder){
							((SpannableStringBuilder)subText).append("...");
							mTextView.setText(((SpannableStringBuilder)subText));
						}else{
							mTextView.setText(subText + "...");
						}
					}else{
						hideBtnExpand();
						mTextView.setText(mText);
					}
				}
			}
       }else{
			// In this mode the expanded text shows no label, and onClick toggles only while the
			// label is visible.
			if(mExpandHideBtnMode){
				mBtnExpand.setVisibility(GONE);
			}
			setExpandText();
       }
	}
	
	private StaticLayout createStaticLayout(CharSequence text,TextPaint textPaint,int width){
		return new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
	}
    
    /**
     * True only while collapsed and the text was long enough to be cut.
     */
    public boolean canExpand(){
    	if(mCollapsed){
    		return mBtnExpand.getVisibility() == VISIBLE;
    	}
    	return false;
    }
    
    protected void hideBtnExpand(){
    	mBtnExpand.setVisibility(GONE);
    }
    
    private Rect bounds = new Rect();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The retry is posted rather than run here, so the text is set after this measure pass has
		// stored a width.
		if(mSetTextAfterMeasure){
			mSetTextAfterMeasure = false;
			post(new Runnable() {
				
				@Override
				public void run() {
					setTextAfterMeasure(mText);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if(mOnClickListener != null){
			mOnClickListener.onClick(this);
		}else{
			// Short text never shows the label, so without an outside listener a tap does nothing.
			if(mBtnExpand.getVisibility() == VISIBLE){
				mCollapsed = !mCollapsed;
				if(mCollapsed){
					// Collapsing goes back through setText, which lays the short form out again.
					setText(mText);
					new ViewExpandAnimator(this)
					.setToMeasureHeight(getMeasuredWidth())
					.setWrapContentOnAnimEnd()
		    		.setDuration(200)
		    		.start();
				}else{
					setExpandText();
					new ViewExpandAnimator(this)
					.setToMeasureHeight(getMeasuredWidth())
					.setWrapContentOnAnimEnd()
		    		.setDuration(200)
		    		.start();
				}
			}
		}
	}
	
	/**
	 * The placeholder is as wide as the label plus 4 dip and 5 dip shorter, so the full text's
	 * last line wraps before reaching the label.
	 */
	protected void setExpandText(){
		mBtnExpand.setText(R.string.view_collapse);
		measureExpandBtn();
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		if(TextUtils.isEmpty(mText) == false){
			ssb.append(mText);
		}
		int start = ssb.length();
		ssb.append("#");
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		colorDrawable.setBounds(0, 0, mBtnExpand.getMeasuredWidth() + SystemUtils.dipToPixel(getContext(), 4), 
				mBtnExpand.getMeasuredHeight() - SystemUtils.dipToPixel(getContext(), 5));
		ImageSpan imageSpan = new ImageSpan(colorDrawable,ImageSpan.ALIGN_BASELINE);//占位图
		ssb.setSpan(imageSpan, start,ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView.setText(ssb);
	}
	
	/**
	 * Measures the label at its natural size, because it may not be laid out yet when its width is
	 * needed.
	 */
	private void measureExpandBtn(){
		mBtnExpand.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}
}
