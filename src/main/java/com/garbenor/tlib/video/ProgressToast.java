/*
 * Shows a small rounded, half-transparent box centred over a given FrameLayout, holding one line
 * of text and a thin progress bar, and removes it one second after the last update. The static
 * show entry keeps at most one box per FrameLayout by storing it under a view tag on that layout.
 * A repeated call updates the stored box and restarts its timer instead of adding another. The
 * hide task clears that tag before removing the view, so the next call builds a fresh box.
 */
package com.garbenor.tlib.video;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.tlib.R;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.waiqing.utils.WUtils;

public class ProgressToast extends LinearLayout{
	
	private TextView mTextView;
	private XProgressBar mProgressBar;
	private Runnable mHideRunnable;
	
	public static void show(FrameLayout frameLayout,String text,int max,int progress){
		// A null layout or empty text does nothing, so no box is created or refreshed.
		if(frameLayout != null && !TextUtils.isEmpty(text)){
			Object obj = frameLayout.getTag(R.id.tlib_progress_toast);
			if(obj instanceof ProgressToast){
				ProgressToast toast = (ProgressToast) obj;
				toast.setText(text);
				toast.setMax(max);
				toast.setProgress(progress);
				// Restarting the timer here keeps the box on screen while updates keep arriving
				// less than a second apart.
				toast.scheduleRemoveRunnable();
			}else{
				ProgressToast toast = new ProgressToast(frameLayout.getContext());
				// The tag is set before the view is added, so a second call on the same layout
				// finds this instance.
				frameLayout.setTag(R.id.tlib_progress_toast, toast);
				
				// The box has a fixed size of 160 by 70 dp, converted to pixels.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WUtils.dipToPixel(160),WUtils.dipToPixel(70));
				params.gravity = Gravity.CENTER;
				
				frameLayout.addView(toast,params);
				
				toast.setText(text);
				// Max must be set before progress, since the bar drops progress values while its
				// max is 0.
				toast.setMax(max);
				toast.setProgress(progress);
				toast.scheduleRemoveRunnable();
			}
		}
	}

	public ProgressToast(Context context) {
		this(context, null);
	}

	public ProgressToast(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		mTextView = new TextView(context);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTextView.setTextColor(WUtils.getColor(R.color.white));
		mTextView.setIncludeFontPadding(false);
		addView(mTextView,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mProgressBar = new XProgressBar(context);
		mProgressBar.setProgressColor(WUtils.getColor(R.color.red_D9362E));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, WUtils.dipToPixel(4));
		params.leftMargin = WUtils.dipToPixel(20);
		params.rightMargin = WUtils.dipToPixel(20);
		params.topMargin = WUtils.dipToPixel(18);
		addView(mProgressBar,params);
		
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(WUtils.dipToPixel(8));
		// An alpha of 0x80 makes the black background about half transparent.
		drawable.setColor(0x80000000);
		CompatApi.setBackground(this, drawable);
	}
	
	public void setText(String text){
		mTextView.setText(text);
	}
	
	public void setMax(int max){
		mProgressBar.setMax(max);
	}
	
	public void setProgress(int progress){
		mProgressBar.setProgress(progress);
	}
	
	/**
	 * Makes the box visible and replaces any pending hide task, so only the latest call's
	 * one-second timer can fire.
	 */
	public void scheduleRemoveRunnable(){
		setVisibility(VISIBLE);
		
		if(mHideRunnable != null){
			removeCallbacks(mHideRunnable);
		}
		mHideRunnable = new Runnable() {
			
			@Override
			public void run() {
				if(getParent() instanceof ViewGroup){
					ViewGroup viewGroup = (ViewGroup) getParent();
					// Clearing the tag first means the next show call creates and adds a new box
					// rather than updating this removed one.
					viewGroup.setTag(R.id.tlib_progress_toast, null);
					viewGroup.removeView(ProgressToast.this);
				}
			}
		};
		postDelayed(mHideRunnable, 1000);
	}
}
