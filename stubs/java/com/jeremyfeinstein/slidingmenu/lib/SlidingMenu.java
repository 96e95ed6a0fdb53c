// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): a RelativeLayout with a menu layer
// (behind) and a content layer (above). showMenu() slides the content aside by the menu's width
// (screen width minus the behind offset) to uncover the menu, showContent() slides it back; canvas
// transformers, fade and the close listeners follow the open fraction.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public static final int LEFT = 0;
	/**
	 * The library also has LEFT_RIGHT (2), which this stub lacks.
	 */
	public static final int RIGHT = 1;

	private final CustomViewAbove mViewAbove;
	private final CustomViewBehind mViewBehind;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private float mFadeDegree;
	private float mPercentOpen;
	private boolean mMenuShowing;
	private ValueAnimator mAnimator;
	private boolean mContentNeedLayerHardware = true;
	private CanvasTransformer mAboveTransformer;
	private CanvasTransformer mBehindTransformer;
	private OnCloseListener mOnCloseListener;
	private OnClosedListener mOnClosedListener;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewBehind = new CustomViewBehind(context, this);
		mViewBehind.setVisibility(INVISIBLE);
		addView(mViewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewAbove = new CustomViewAbove(context, this);
		addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Puts this menu into the activity: SLIDING_WINDOW takes the whole decor (title included),
	 * SLIDING_CONTENT only what is in the content frame.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// Unlike the library, a menu that is already attached is not refused here, and any style
		// other than SLIDING_CONTENT takes the decor.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup parent = slideStyle == SLIDING_CONTENT ? (ViewGroup) decor.findViewById(android.R.id.content) : null;
		if (parent == null) {
			parent = decor;
		}
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			mViewAbove.addView(child);
		}
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mViewBehind.removeAllViews();
		mViewBehind.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public CustomViewAbove getAboveView() {
		return mViewAbove;
	}

	public CustomViewBehind getBehindView() {
		return mViewBehind;
	}

	public void setMode(int mode) {
		mMode = mode;
		updateBehindLayout();
	}

	public int getMode() {
		return mMode;
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public int getTouchModeAbove() {
		return mTouchModeAbove;
	}

	/** The width of content that stays visible when the menu is open. */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		updateBehindLayout();
	}

	/** How much the menu is darkened while it is only partly open, 0 (none) to 1. */
	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
		mAboveTransformer = transformer;
	}

	CanvasTransformer getAboveCanvasTransformer() {
		return mAboveTransformer;
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mBehindTransformer = transformer;
	}

	CanvasTransformer getBehindCanvasTransformer() {
		return mBehindTransformer;
	}

	/** Whether the content is drawn in a hardware layer while it slides (off for content such as maps). */
	public void setContentViewNeedLayerHardware(boolean needLayerHardware) {
		mContentNeedLayerHardware = needLayerHardware;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mOnCloseListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mOnClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		mMenuShowing = true;
		animateTo(1f);
	}

	public void showContent() {
		boolean wasShowing = mMenuShowing || mPercentOpen > 0;
		mMenuShowing = false;
		if (wasShowing && mOnCloseListener != null) {
			mOnCloseListener.onClose();
		}
		animateTo(0f);
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	float getPercentOpen() {
		return mPercentOpen;
	}

	/** Moves the content to the given horizontal translation while it is being dragged. */
	void dragTo(float translation) {
		int width = getMenuWidth();
		if (width > 0) {
			float percent = (mMode == RIGHT ? -translation : translation) / width;
			setPercentOpen(Math.max(0f, Math.min(1f, percent)));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setPercentOpen(mPercentOpen);
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void updateBehindLayout() {
		LayoutParams lp = (LayoutParams) mViewBehind.getLayoutParams();
		lp.leftMargin = mMode == RIGHT ? mBehindOffset : 0;
		lp.rightMargin = mMode == RIGHT ? 0 : mBehindOffset;
		mViewBehind.setLayoutParams(lp);
	}

	private void animateTo(final float target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(mPercentOpen, target);
		mAnimator.setDuration(250);
		if (mContentNeedLayerHardware) {
			mViewAbove.setLayerType(LAYER_TYPE_HARDWARE, null);
		}
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPercentOpen((Float) animation.getAnimatedValue());
				if (animation.getAnimatedFraction() >= 1f) {
					mViewAbove.setLayerType(LAYER_TYPE_NONE, null);
					if (target == 0f && mOnClosedListener != null) {
						mOnClosedListener.onClosed();
					}
				}
			}
		});
		mAnimator.start();
	}

	private void setPercentOpen(float percent) {
		mPercentOpen = percent;
		int width = getMenuWidth();
		mViewAbove.setTranslationX((mMode == RIGHT ? -1 : 1) * percent * width);
		mViewBehind.setVisibility(percent > 0 ? VISIBLE : INVISIBLE);
		// This fades by alpha, so what lies under the menu shows through; the library draws a
		// black overlay instead.
		mViewBehind.setAlpha(1f - mFadeDegree * (1f - percent));
		mViewAbove.invalidate();
		mViewBehind.invalidate();
	}

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	/** Called when the menu starts closing. */
	public interface OnCloseListener {
		void onClose();
	}

	/** Called when the menu has finished closing. */
	public interface OnClosedListener {
		void onClosed();
	}
}
