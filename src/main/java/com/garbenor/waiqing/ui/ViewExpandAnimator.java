/*
 * A ValueAnimator that drives one view's layout-params width or height. A setTo* method must be
 * called before start to choose the dimension and the start and end values. start attaches the
 * update listener, and setWrapContentOnAnimEnd resets the view to WRAP_CONTENT when the animation
 * ends or is cancelled.
 */
package com.garbenor.waiqing.ui;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.garbenor.waiqing.utils.WUtils;

public class ViewExpandAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener , Animator.AnimatorListener{
	
	private View mView;
	/**
	 * Chooses width or height; each setTo* call overwrites it, so the last call decides.
	 */
	private boolean mExpandWidth;
	
	public ViewExpandAnimator(View view){
		mView = view;
		setDuration(200);
	}
	
	/**
	 * maxHeight is passed as the exact width spec with the height unspecified, so the end value is
	 * the natural height at that width. The start height is read before measure overwrites it.
	 */
	public ViewExpandAnimator setToMeasureHeight(int maxHeight){
		mExpandWidth = false;
		int startHeight = mView.getMeasuredHeight();
		
		mView.measure(MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setIntValues(startHeight,mView.getMeasuredHeight());
		return this;
	}
	
	public ViewExpandAnimator setToHeight(int height){
		mExpandWidth = false;
		setIntValues(mView.getMeasuredHeight(),height);
		return this;
	}
	
	/**
	 * Starts from the layout-params height rather than the measured height, so the view's current
	 * layout setting is the first frame.
	 */
	public ViewExpandAnimator setToHeightFromLayoutParams(int height){
		mExpandWidth = false;
		setIntValues(mView.getLayoutParams().height,height);
		return this;
	}
	
	/**
	 * Both specs are unspecified, so the end value is the view's natural width; the old measured
	 * width is read first.
	 */
	public ViewExpandAnimator setToMeasureWidth(){
		mExpandWidth = true;
		int startWidth = mView.getMeasuredWidth();
		
		mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setIntValues(startWidth,mView.getMeasuredWidth());
		return this;
	}
	
	public ViewExpandAnimator setToWidth(int width){
		mExpandWidth = true;
		setIntValues(mView.getMeasuredWidth(),width);
		return this;
	}
	
	public ViewExpandAnimator setWrapContentOnAnimEnd(){
		addListener(this);
		return this;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if(mExpandWidth){
    		int animatedValue = (Integer) animation.getAnimatedValue();
    		WUtils.setViewLayoutParamsWidth(mView, animatedValue);
    	}else{
    		int animatedValue = (Integer) animation.getAnimatedValue();  
    		WUtils.setViewLayoutParamsHeight(mView, animatedValue);
    	}
	}
	
	@Override
	public void start() {
		// The listener is attached here, so each animated value is written into the view's layout
		// params.
		addUpdateListener(this);
		super.start();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Cancel is routed to end so a cancelled expand still restores wrap content.
		onAnimationEnd(animation);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if(mExpandWidth){
			WUtils.setViewLayoutParamsWidth(mView, LayoutParams.WRAP_CONTENT);
    	}else{
    		WUtils.setViewLayoutParamsHeight(mView, LayoutParams.WRAP_CONTENT);
    	}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
