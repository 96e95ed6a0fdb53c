// Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe): a FrameLayout whose last child (the
// surface) can be dragged to the left to uncover the first child (the bottom view, e.g. a delete button)
// at the right edge. Released past half way it stays open, otherwise it closes.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

	private boolean mSwipeEnabled = true;
	private boolean mOpen;
	private float mDownX;
	private float mDownY;
	private float mStartTranslation;
	private boolean mDragging;
	private final int mTouchSlop;
	private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeEnabled(boolean enabled) {
		mSwipeEnabled = enabled;
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void addSwipeListener(SwipeListener listener) {
		mSwipeListeners.add(listener);
	}

	private View getSurfaceView() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private int getDragDistance() {
		return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (getChildCount() > 1) {
			// The bottom view sits at the right edge, under the surface.
			View bottomView = getChildAt(0);
			int w = bottomView.getMeasuredWidth();
			bottomView.layout(right - left - w, bottomView.getTop(), right - left, bottomView.getBottom());
		}
		View surface = getSurfaceView();
		if (surface != null) {
			surface.setTranslationX(mOpen ? -getDragDistance() : 0);
		}
	}

	public void open() {
		setOpen(true);
	}

	public void close() {
		setOpen(false);
	}

	private void setOpen(boolean open) {
		View surface = getSurfaceView();
		if (surface != null) {
			surface.animate().translationX(open ? -getDragDistance() : 0).setDuration(200).start();
		}
		// Listeners fire here as the animation starts; the library reports onOpen and onClose once
		// the surface settles.
		if (mOpen != open) {
			mOpen = open;
			for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
				if (open) {
					l.onOpen(this);
				} else {
					l.onClose(this);
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSwipeEnabled || getChildCount() < 2) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartTranslation = getSurfaceView().getTranslationX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwipeEnabled || getChildCount() < 2) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mStartTranslation = getSurfaceView().getTranslationX();
			return true;
		case MotionEvent.ACTION_MOVE:
			float t = mStartTranslation + ev.getX() - mDownX;
			getSurfaceView().setTranslationX(Math.max(-getDragDistance(), Math.min(0, t)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			setOpen(-getSurfaceView().getTranslationX() > getDragDistance() / 2f);
			return true;
		default:
			return true;
		}
	}

	/**
	 * Only onOpen and onClose here; the library's listener also has onStartOpen, onStartClose,
	 * onUpdate and onHandRelease.
	 */
	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}
}
