// Stand-in for SlidingMenu's CustomViewAbove (com.jeremyfeinstein.slidingmenu.lib): the content layer that
// slides aside to uncover the menu. setIsScroll (the app's fork) turns dragging it open or shut on or off.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CustomViewAbove extends FrameLayout {

	private final SlidingMenu mMenu;
	private boolean mIsScroll = true;
	private float mDownX;
	private float mStartTranslation;
	private boolean mDragging;

	CustomViewAbove(Context context, SlidingMenu menu) {
		super(context);
		mMenu = menu;
		setWillNotDraw(false);
	}

	public void setIsScroll(boolean isScroll) {
		mIsScroll = isScroll;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		SlidingMenu.CanvasTransformer transformer = mMenu.getAboveCanvasTransformer();
		if (transformer != null) {
			canvas.save();
			transformer.transformCanvas(canvas, mMenu.getPercentOpen());
			super.dispatchDraw(canvas);
			canvas.restore();
		} else {
			super.dispatchDraw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMenu.isMenuShowing()) {
			// A touch on the uncovered content closes the menu.
			return true;
		}
		if (!mIsScroll || mMenu.getTouchModeAbove() == SlidingMenu.TOUCHMODE_NONE) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getRawX();
			mStartTranslation = getTranslationX();
			mDragging = mMenu.getTouchModeAbove() == SlidingMenu.TOUCHMODE_FULLSCREEN
					|| isInMargin(ev.getX());
			return false;
		}
		return mDragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getRawX() - mDownX) > 16 * getResources().getDisplayMetrics().density;
	}

	private boolean isInMargin(float x) {
		int margin = (int) (48 * getResources().getDisplayMetrics().density);
		return mMenu.getMode() == SlidingMenu.RIGHT ? x > getWidth() - margin : x < margin;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getRawX();
			mStartTranslation = getTranslationX();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mIsScroll && mMenu.getTouchModeAbove() != SlidingMenu.TOUCHMODE_NONE) {
				mMenu.dragTo(mStartTranslation + ev.getRawX() - mDownX);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mMenu.isMenuShowing() && Math.abs(ev.getRawX() - mDownX) < 16 * getResources().getDisplayMetrics().density) {
				mMenu.showContent();
			} else if (mMenu.getPercentOpen() > 0.5f) {
				mMenu.showMenu();
			} else {
				mMenu.showContent();
			}
			return true;
		default:
			return true;
		}
	}
}
