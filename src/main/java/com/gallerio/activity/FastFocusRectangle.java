/*
 * Draws the tap-to-focus indicator. showStart disables the bound views, shows the focusing
 * drawable and runs a 700 ms shrink animation. showEnd records whether focus succeeded. The result
 * drawable appears only after both the animation and showEnd have finished, whichever comes last.
 * It then clears itself after 300 ms and re-enables the bound views.
 */
package com.gallerio.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.gallerio.camera.CameraUtil;
import com.garbenor.gallerio.R;

import java.util.LinkedList;
import java.util.List;

public class FastFocusRectangle extends View {

	/**
	 * Views kept disabled while a focus cycle is in progress.
	 */
	private List<View> bindUnclickView = new LinkedList<View>();
	public void addBindUnclickView(View view) {
		bindUnclickView.add(view);
	}
	public void removeBindUnclickView(View view) {
		bindUnclickView.remove(view);
	}
	
	public FastFocusRectangle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setDrawable(int resid){
		setBackgroundDrawable(getResources().getDrawable(resid));
	}
	/**
	 * Does not re-enable the bound views; only showFocus does that.
	 */
	public void clear() {
		ScaleAnimation sa = (ScaleAnimation) getAnimation();
		if(sa != null){
			sa.cancel();
		}
		removeCallbacks(clean);
		setBackgroundDrawable(null);
	}

	private Runnable clean = new Runnable() {
		public void run() {
			clear();
		}
	};
	
	private boolean mshowEnd;
	private boolean mFocusEnd;
	
	private boolean mFocusSuccess;
	
	public void showStart() {
		for(View cv : bindUnclickView){
			CameraUtil.setViewEnable(cv, false);
		}
		// Resets the flags so a previous cycle's result cannot be shown early.
		mFocusEnd = false;
		mshowEnd = false;
		mFocusSuccess = false;
		
		// Drops a pending clear from the last cycle so it cannot wipe the new focusing drawable.
		removeCallbacks(clean);
		setDrawable(R.drawable.focus_focusing);
		ScaleAnimation sa = (ScaleAnimation) getAnimation();
		// The animation and its listener are created once and reused on later starts.
		if(sa == null){
			// Scales from 1.3 times down to normal size around the view's centre.
			sa = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			sa.setDuration(700);
			sa.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {

				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Marks the animation half of the wait as done; showFocus acts only if showEnd
					// has also run.
					mFocusEnd = true;
					showFocus();
				}
			});
			setAnimation(sa);
		}
		startAnimation(sa);
	}
	
	public void showEnd(boolean issucceed) {
		mshowEnd = true;
		mFocusSuccess = issucceed;
		showFocus();
	}
	// Shows the result only once both the animation and the focus have finished.
	private void showFocus(){
		if(mFocusEnd && mshowEnd){
			if(mFocusSuccess){
				showSuccess();
			}else{
				showFail();
			}
			for(View cv : bindUnclickView){
				CameraUtil.setViewEnable(cv, true);
			}
		}
	}
	
	private void showSuccess() {
		setDrawable(R.drawable.focus_focused);
		// The result stays visible for 300 ms before clean removes it.
		postDelayed(clean, 300);
	}

	private void showFail() {
		setDrawable(R.drawable.focus_focus_failed);
		postDelayed(clean, 300);
	}

}
