/*
 * Manages a stack of list levels in a multi-level activity, where a user-info level can sit beside
 * the last list level. addLevelView lays out each new level according to whether user info is
 * showing. playShowUserInfoLevelAnim animates the last level into its user-info layout.
 * removeLastLevel reverses that, either with a short animator run through
 * startRemoveUserLevelAnimator or by re-laying out the previous level at once. Both animation
 * paths set the activity's animating flag while they run and notify UserInfoLevelVisiblePlugin
 * instances. Three chained setters change margins, shadow views and the removal path, and
 * subclasses supply the showing state and current user id.
 */
package com.garbenor.waiqing.ui;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity.LevelInfo;
import com.garbenor.waiqing.activity.SimpleMultLevelHandler;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public abstract class UserInfoMultLevelHandler extends SimpleMultLevelHandler{
	
	/**
	 * When true, levels added while user info is showing are wrapped with a shadow view;
	 * mViewShadow is only set on that path, so every later use checks this flag first.
	 */
	private boolean mShowShadow = false;
	/**
	 * Picks the removal path in removeLastLevel when more than one level exists and user info is
	 * showing: animate the last level back (true), or drop it and re-lay out the previous level
	 * (false).
	 */
	private boolean mFirstRemoveUserLevel = false;
	/**
	 * When true, the right margin is left alone or zeroed instead of reserving
	 * activity.getRightWidth().
	 */
	private boolean mIsSubActivity = false;
	
	/**
	 * Each setter returns this so calls chain, e.g. setShowShadow(true).setIsSubActivity(false).
	 */
	public UserInfoMultLevelHandler setShowShadow(boolean flag){
		mShowShadow = flag;
		return this;
	}
	
	public UserInfoMultLevelHandler setFirstRemoveUserLevel(boolean flag){
		mFirstRemoveUserLevel = flag;
		return this;
	}
	
	public UserInfoMultLevelHandler setIsSubActivity(boolean flag){
		mIsSubActivity = flag;
		return this;
	}
	
	@Override
	public void addLevelView(BaseUserMultiLevelActivity activity,List<LevelInfo> infos,LevelInfo li) {
		// A user-info level switches the entry two from the end to showing the user, with no
		// avatar or arrow, before the normal add.
		if(isUserInfoLevel(li)){
			LevelInfo lastLevel = WUtils.getItem(infos.size() - 2, infos);
			if(lastLevel != null){
				lastLevel.mAdapter.setShowUser(true);
				lastLevel.mAdapter.setShowAvatar(false);
				lastLevel.mAdapter.setShowArrow(false);
			}
			super.addLevelView(activity, infos, li);
		}else if(isUserInfoShowing()){
			FrameLayout.LayoutParams lp = activity.generateMatchLayoutParams();
			if(mIsSubActivity == false){
				lp.rightMargin = activity.getRightWidth();
			}
			li.mAdapter.setSelectItem(li.mAdapter.find(getCurrentUserId()));
			li.mAdapter.setShowAvatar(false);
			li.mAdapter.setShowArrow(false);
			// Content and shadow are stacked in a FrameLayout so the shadow overlays the list;
			// mWrapView is what later animations resize.
			if(mShowShadow){
				li.mViewShadow = createShadowView(activity);
				FrameLayout fl = new FrameLayout(activity);
				fl.addView(li.mContentView, activity.generateMatchLayoutParams());
				fl.addView(li.mViewShadow, createShadowLayoutParams());
				li.mWrapView = fl;
			}else{
				li.mWrapView = li.mContentView;
			}
			activity.getViewContent().addView(li.mWrapView, lp);
		}else{
			// Only the newest plain level shows its arrow; the one beneath hides it.
			li.mAdapter.setShowArrow(true);
			
			LevelInfo liLast = activity.getLevel(infos.size() - 2);
			if(liLast != null){
				liLast.mAdapter.setShowArrow(false);
			}
			super.addLevelView(activity, infos, li);
		}
	}
	
	/**
	 * Defaults to false, so the user-info branches of addLevelView and removeLastLevel run only if
	 * a subclass overrides this.
	 */
	public boolean isUserInfoLevel(LevelInfo li){
		return false;
	}
	
	public abstract boolean isUserInfoShowing();
	
	public abstract String getCurrentUserId();
	
	/**
	 * Runs 500 ms from rightWidth down to 0. With one level, only the right margin grows, from 0
	 * to rightWidth. Otherwise the width also moves from rightWidth to leftWidth; e.g. rightWidth
	 * 300, leftWidth 600 and value 150 give width 300 + 300*150/300 = 450 and right margin 150.
	 * Plugins get true as soon as it starts.
	 */
	public void playShowUserInfoLevelAnim(final BaseUserMultiLevelActivity activity){
		final LevelInfo liLast = activity.getLastLevel();
		liLast.mAdapter.setShowArrow(false);
		liLast.mAdapter.setShowAvatar(false);
		if(mShowShadow){
			liLast.mViewShadow.setVisibility(View.VISIBLE);
		}
		
		// Captured once so every update frame takes the same branch.
		final boolean isFirstLevel = activity.getLevelInfos().size() == 1;
    	final int rightWidth = activity.getRightWidth();
    	final int leftWidth = activity.getLeftWidth();
    	ValueAnimator va = ValueAnimator.ofInt(rightWidth,0).setDuration(500);
    	
    	va.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				if(isFirstLevel){
					if(mIsSubActivity == false){
						WUtils.setViewMarginRight(liLast.mWrapView, rightWidth - value);
					}
				}else{
					MarginLayoutParams mlp = (MarginLayoutParams) liLast.mWrapView.getLayoutParams();
					mlp.width = rightWidth + (leftWidth - rightWidth) * (rightWidth - value) / rightWidth;
					mlp.leftMargin = 0;
					if(mIsSubActivity){
						mlp.rightMargin = 0;
					}else{
						mlp.rightMargin = rightWidth - value;
					}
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
		// Cleared again by both the end and cancel callbacks, so removeLastLevel's single-level
		// path is blocked while this runs.
		activity.setIsAnimating(true);
		
		for(UserInfoLevelVisiblePlugin p : activity.getPlugins(UserInfoLevelVisiblePlugin.class)){
			p.onUserInfoLevelVisibleChange(true);
		}
	}
	
	@Override
	public boolean removeLastLevel(final BaseUserMultiLevelActivity activity) {
		List<LevelInfo> infos = activity.getLevelInfos();
		final LevelInfo li = activity.getLastLevel();
		final int rightWidth = activity.getRightWidth();
    	final int leftWidth = activity.getLeftWidth();
    	
		if(isUserInfoLevel(li)){
			return super.removeLastLevel(activity);
		}else if(infos.size()==1){
			// With one level, the right margin shrinks from rightWidth back to 0. Sub-activities
			// get no update listener, so the animator only times the end callbacks. If an
			// animation is already running, this falls through and returns false.
			if(isUserInfoShowing() && activity.isAnimating() == false){
				// mViewShadow is only created when shadow is on.
				if(mShowShadow){
					li.mViewShadow.setVisibility(View.GONE);
				}
				ValueAnimator va = ValueAnimator.ofInt(0, rightWidth);
				if(mIsSubActivity == false){
					va.addUpdateListener(new AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							int value = (Integer) animation.getAnimatedValue();
							WUtils.setViewMarginRight(li.mWrapView, rightWidth - value);
						}
					});
				}
				startRemoveUserLevelAnimator(activity, li, va);
				return true;
			}
		}else if(isUserInfoShowing()){
			// Animates the last level's right margin from rightWidth to 0, while width and left
			// margin follow the progress fraction from WUtils.
			if(mFirstRemoveUserLevel){
				if(mShowShadow){
					li.mViewShadow.setVisibility(View.GONE);
				}
				ValueAnimator va = ValueAnimator.ofInt(rightWidth, 0);
				va.addUpdateListener(new AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int value = (Integer) animation.getAnimatedValue();
						MarginLayoutParams mlp = (MarginLayoutParams) li.mWrapView.getLayoutParams();
						mlp.rightMargin = value;
						
						float percent = WUtils.getValueAnimatorStartPercetage(animation);
						mlp.width = (int) ((rightWidth - leftWidth) * percent) + leftWidth;
						mlp.leftMargin = (int) (leftWidth * percent);
						li.mWrapView.setLayoutParams(mlp);
					}
				});
				startRemoveUserLevelAnimator(activity, li, va);
				return true;
			}else{
				LevelInfo liLast = activity.getLevel(infos.size() - 2);
				activity.removeLastLevel();
				
				MarginLayoutParams mlp = (MarginLayoutParams) liLast.mWrapView.getLayoutParams();
				if(mIsSubActivity == false){
					mlp.rightMargin = rightWidth;
				}
				
				BaseUserAdapter adapter = liLast.mAdapter;
				liLast.mWrapView.setLayoutParams(mlp);
				adapter.setSelectItem(adapter.find(getCurrentUserId()));
				adapter.setShowAvatar(false);
				adapter.setShowArrow(false);
				if(mShowShadow){
					liLast.mViewShadow.setVisibility(View.VISIBLE);
				}
				return true;
			}
		}else{
			return super.removeLastLevel(activity);
		}
		// Reached only on the single-level path when user info is not showing or an animation is
		// running; false means nothing was handled.
		return false;
	}
	
	@Override
	public void onRemoveLevel(BaseUserMultiLevelActivity activity, LevelInfo li) {
		// The level beneath gets its avatar and arrow back and loses its selection before super
		// removes li.
		LevelInfo liLast = activity.getLevel(activity.getLevelInfos().size() - 2);
		if(liLast != null){
			setLevelShowAvatar(liLast);
		}
		super.onRemoveLevel(activity, li);
	}
	
	/**
	 * Runs for 200 ms and does not remove the level itself. End and cancel both clear the
	 * animating flag, restore the level's list look and send the hide notification.
	 * onStartRemoveLastLevel runs right after start.
	 */
	protected void startRemoveUserLevelAnimator(
	         final BaseUserMultiLevelActivity activity, final LevelInfo li, ValueAnimator va){
		va.setDuration(200);
		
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
				setLevelShowAvatar(li);
				notifyUserInfoHide(activity);
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				activity.setIsAnimating(false);
				setLevelShowAvatar(li);
				notifyUserInfoHide(activity);
			}
		});
		va.start();
		activity.setIsAnimating(true);
		
		onStartRemoveLastLevel();
	}
	
	/**
	 * Restores the plain list look: arrow and avatar shown, nothing selected.
	 */
	public void setLevelShowAvatar(LevelInfo li){
		li.mAdapter.setShowArrow(true);
		li.mAdapter.setShowAvatar(true);
		li.mAdapter.setSelectItem(null);
	}
	
	public void onStartRemoveLastLevel(){
		
	}
	
	/**
	 * Sends false to every UserInfoLevelVisiblePlugin on the activity, then calls the
	 * onUserInfoHide hook.
	 */
	public void notifyUserInfoHide(BaseUserMultiLevelActivity activity){
		for(UserInfoLevelVisiblePlugin p : activity.getPlugins(UserInfoLevelVisiblePlugin.class)){
			p.onUserInfoLevelVisibleChange(false);
		}
		onUserInfoHide();
	}
	
	public void onUserInfoHide(){
		
	}
	
	/**
	 * Gets true when the show animation starts and false from notifyUserInfoHide.
	 */
	public interface UserInfoLevelVisiblePlugin extends ActivityBasePlugin{
		public void onUserInfoLevelVisibleChange(boolean isVisible);
	}
}
