// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library): a vertical
// LinearLayout holding a "refreshing" header and, in a frame that can also hold an empty view, the
// refreshable view. Pulling down while the view is at its top past a threshold shows the header and
// calls the listener; onRefreshComplete() hides it again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	private final T mRefreshableView;
	private final LinearLayout mHeader;
	private final FrameLayout mRefreshableViewWrapper;
	private final int mTouchSlop;
	private final int mPullThreshold;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mScrollingWhileRefreshingEnabled;
	private float mDownY;
	private int mPullDirection;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);
		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.addView(new ProgressBar(context));
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first row at the top, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** The frame around the refreshable view, where an empty view can be laid over it. */
	protected FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing && !mScrollingWhileRefreshingEnabled) {
			return true;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (!mRefreshing && dy > mTouchSlop && isReadyForPullStart()) {
				mPullDirection = 1;
			}
			break;
		default:
			break;
		}
		return mPullDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing && !mScrollingWhileRefreshingEnabled) {
			return true;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - mDownY;
			if (mPullDirection == 1 && dy > mPullThreshold) {
				startRefresh();
			}
			mPullDirection = 0;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mPullDirection = 0;
			return true;
		default:
			return true;
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeader.setVisibility(VISIBLE);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * No setter takes this listener in this stub, so it is never called; the library has a
	 * setOnRefreshListener overload for it.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
