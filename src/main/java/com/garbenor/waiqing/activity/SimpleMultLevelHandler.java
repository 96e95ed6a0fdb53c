/*
 * Lays out and animates stacked levels for a BaseUserMultiLevelActivity. Each level's content view
 * is wrapped in a FrameLayout with a shadow on its right edge, and the wrap is added to the
 * activity's content container. Pushing a level beyond the root slides the new wrap in from the
 * right while the level below shifts left through its right margin. Popping reverses this and then
 * asks the activity to drop the level. Both animations run 200 ms and hold the activity's
 * animating flag until they end or are cancelled.
 */
package com.garbenor.waiqing.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity.LevelHandler;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity.LevelInfo;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class SimpleMultLevelHandler implements LevelHandler{

	@Override
	public void addLevelView(final BaseUserMultiLevelActivity activity,List<LevelInfo> lisLevel, final LevelInfo levelTo) {
		// The root level fills the container with no animation. Its shadow is created hidden and
		// is only shown once another level is pushed on top of it.
		if(lisLevel.size() == 1){
			FrameLayout wrap = new FrameLayout(activity);
			final View viewShadow = createShadowView(activity);
			wrap.addView(levelTo.mContentView, activity.generateMatchLayoutParams());
			wrap.addView(viewShadow, createShadowLayoutParams());
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.RIGHT;
			levelTo.mWrapView = wrap;
			levelTo.mViewShadow = viewShadow;
			levelTo.mViewShadow.setVisibility(View.GONE);
			activity.mViewContent.addView(wrap,lp);
		}else{
			final LevelInfo liLast = lisLevel.get(lisLevel.size() - 2);
			// The previous level now has a level to its right, so its right-edge shadow becomes
			// visible.
			liLast.mViewShadow.setVisibility(View.VISIBLE);
			
			final FrameLayout wrap = new FrameLayout(activity);
			final View viewShadow = createShadowView(activity);
			final boolean bFirstLevel = lisLevel.size() == 2;
			wrap.addView(levelTo.mContentView, activity.generateMatchLayoutParams());
			wrap.addView(viewShadow, createShadowLayoutParams());
			// The new level is as wide as the screen minus the left width and is pinned to the
			// right edge.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						XApplication.getScreenWidth() - activity.getLeftWidth(),LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.RIGHT;
			levelTo.mWrapView = wrap;
			levelTo.mViewShadow = viewShadow;
			levelTo.mViewShadow.setVisibility(View.GONE);
			activity.mViewContent.addView(wrap,lp);
			final int rightWidth = activity.getRightWidth();
			final int leftWidth = activity.getLeftWidth();
			// Animates from the new wrap's full width down to zero, so the wrap starts fully off
			// the right edge and ends in place.
			final ValueAnimator va = ValueAnimator.ofInt(lp.width,0).setDuration(200);
			va.addUpdateListener(new AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int move = (Integer)animation.getAnimatedValue();
					ViewHelper.setTranslationX(wrap, move);
					if(bFirstLevel){
						MarginLayoutParams mlp = (MarginLayoutParams)liLast.mWrapView.getLayoutParams();
						// The level below moves left as move shrinks: its right margin grows from
						// rightWidth minus the wrap width to rightWidth at the end.
						mlp.rightMargin = rightWidth - move;
						liLast.mWrapView.setLayoutParams(mlp);
					}else{
						MarginLayoutParams mlp = (MarginLayoutParams)liLast.mWrapView.getLayoutParams();
						// For deeper levels the level below also narrows in step and reaches
						// leftWidth when move is 0. With leftWidth 200, rightWidth 600 and move
						// 300, the width is 200 + 400 * 300 / 600 = 400, using integer division
						// after the multiply.
						mlp.width = leftWidth + (rightWidth - leftWidth) * move / rightWidth; 
						mlp.rightMargin = rightWidth - move;
						liLast.mWrapView.setLayoutParams(mlp);
					}
				}
			});
			va.addListener(new AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator arg0) {
				}
				
				@Override
				public void onAnimationRepeat(Animator arg0) {
				}
				
				@Override
				public void onAnimationEnd(Animator arg0) {
					activity.setIsAnimating(false);
				}
				
				@Override
				public void onAnimationCancel(Animator arg0) {
					activity.setIsAnimating(false);
				}
			});
			va.start();
			activity.setIsAnimating(true);
		}
	}
	
	/**
	 * Builds the shadow strip from a drawable background. createShadowLayoutParams places it at
	 * the wrap's right edge, at its natural width and full height.
	 */
	public View createShadowView(Context context){
		ImageView iv = new ImageView(context);
		iv.setBackgroundResource(R.drawable.gen_shadow2);
		return iv;
	}
	
	public FrameLayout.LayoutParams createShadowLayoutParams(){
		return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT,Gravity.RIGHT);
	}
	
	@Override
	public boolean removeLastLevel(final BaseUserMultiLevelActivity activity) {
		List<LevelInfo> lisLevel = activity.getLevelInfos();
		if(lisLevel.size() > 1){
			final LevelInfo li = activity.getLastLevel();
			final LevelInfo liLeft = activity.getLevel(lisLevel.size() - 2);
			final boolean bFirstLevel = lisLevel.size() == 2;
			final int leftWidth = activity.getLeftWidth();
			// Here rightWidth is the pushed level's width, so the top level is translated from 0
			// to its own width and ends fully off the right edge.
			final int rightWidth = XApplication.getScreenWidth() - activity.getLeftWidth();
			final ValueAnimator va = ValueAnimator.ofInt(0,rightWidth).setDuration(200);
			va.addUpdateListener(new AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator arg0) {
					int move = (Integer)arg0.getAnimatedValue();
					try{
						// Any exception from moving the top wrap is ignored, and the level below
						// is still updated on that frame.
						ViewHelper.setTranslationX(li.mWrapView, move);
					}catch(Exception e){
					}
					if(bFirstLevel){
						MarginLayoutParams mlp = (MarginLayoutParams)liLeft.mWrapView.getLayoutParams();
						// The level below slides back right as its right margin shrinks from
						// rightWidth to 0.
						mlp.rightMargin = rightWidth - move;
						liLeft.mWrapView.setLayoutParams(mlp);
					}else{
						MarginLayoutParams mlp = (MarginLayoutParams)liLeft.mWrapView.getLayoutParams();
						// For deeper levels the width and left margin grow together from a
						// fraction that WUtils computes from the animator. As that fraction goes
						// from 0 to 1, the width goes from leftWidth to rightWidth and the left
						// margin from 0 to leftWidth.
						float percentage = WUtils.getValueAnimatorStartPercetage(arg0);
						mlp.width = (int)(leftWidth + (rightWidth - leftWidth) * percentage); 
						mlp.rightMargin = rightWidth - move;
						mlp.leftMargin = (int)(leftWidth * percentage);
						liLeft.mWrapView.setLayoutParams(mlp);
					}
				}
			});
			va.addListener(new AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator arg0) {
				}
				
				@Override
				public void onAnimationRepeat(Animator arg0) {
				}
				
				@Override
				public void onAnimationEnd(Animator arg0) {
					activity.setIsAnimating(false);
					onRemoveLevel(activity, li);
				}
				
				@Override
				public void onAnimationCancel(Animator arg0) {
					activity.setIsAnimating(false);
					onRemoveLevel(activity, li);
				}
			});
			va.start();
			activity.setIsAnimating(true);
			
			return true;
		}
		return false;
	}
	
	/**
	 * Public hook run after the slide-out. It removes the last level through the activity, passing
	 * true, and a subclass can override it to change that step.
	 */
	public void onRemoveLevel(BaseUserMultiLevelActivity activity,LevelInfo li){
		activity.removeLastLevel(true);
	}
}
