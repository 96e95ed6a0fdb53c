// Stand-in for TableFixHeaders (com.inqbarna.tablefixheaders, the app's fork with a load-more listener): a
// table view whose header row stays at the top and header column at the left while the body scrolls in
// both directions by dragging. Scrolling to the bottom calls the LoadMoreListener. All cells are built at
// once from the BaseTableAdapter (no view recycling).
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

public class TableFixHeaders extends ViewGroup {

	private BaseTableAdapter mAdapter;
	private LoadMoreListener mLoadMoreListener;
	private View[][] mCells = new View[0][0];
	private int[] mWidths = new int[0];
	private int[] mHeights = new int[0];
	private int mScrollX;
	private int mScrollY;
	private float mLastX;
	private float mLastY;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;
	private final int mTouchSlop;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(BaseTableAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mScrollX = 0;
		mScrollY = 0;
		rebuild();
	}

	/** Sets the listener called when the body is scrolled to its last row. */
	public void setlistenr(LoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	@Override
	public void scrollTo(int x, int y) {
		mScrollX = x;
		mScrollY = y;
		clampScroll();
		requestLayout();
	}

	private void rebuild() {
		removeAllViewsInLayout();
		if (mAdapter == null) {
			mCells = new View[0][0];
			mWidths = new int[0];
			mHeights = new int[0];
		} else {
			int rows = mAdapter.getRowCount() + 1;
			int columns = mAdapter.getColumnCount() + 1;
			mCells = new View[rows][columns];
			mWidths = new int[columns];
			mHeights = new int[rows];
			for (int c = 0; c < columns; c++) {
				mWidths[c] = mAdapter.getWidth(c - 1);
			}
			for (int r = 0; r < rows; r++) {
				mHeights[r] = mAdapter.getHeight(r - 1);
				for (int c = 0; c < columns; c++) {
					View cell = mAdapter.getView(r - 1, c - 1, null, this);
					mCells[r][c] = cell;
					addViewInLayout(cell, -1, new LayoutParams(mWidths[c], mHeights[r]), true);
				}
			}
			// The header row and column are added last so they are drawn over the scrolled body.
			for (int r = 0; r < rows; r++) {
				bringChildToFront(mCells[r][0]);
			}
			for (int c = 0; c < columns; c++) {
				bringChildToFront(mCells[0][c]);
			}
		}
		clampScroll();
		requestLayout();
		invalidate();
	}

	private int sum(int[] sizes) {
		int total = 0;
		for (int size : sizes) {
			total += size;
		}
		return total;
	}

	private void clampScroll() {
		int maxX = Math.max(0, sum(mWidths) - getWidth());
		int maxY = Math.max(0, sum(mHeights) - getHeight());
		mScrollX = Math.max(0, Math.min(mScrollX, maxX));
		mScrollY = Math.max(0, Math.min(mScrollY, maxY));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int r = 0; r < mCells.length; r++) {
			for (int c = 0; c < mCells[r].length; c++) {
				mCells[r][c].measure(MeasureSpec.makeMeasureSpec(mWidths[c], MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(mHeights[r], MeasureSpec.EXACTLY));
			}
		}
		setMeasuredDimension(resolveSize(sum(mWidths), widthMeasureSpec), resolveSize(sum(mHeights), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		clampScroll();
		int y = 0;
		for (int row = 0; row < mCells.length; row++) {
			int top = row == 0 ? 0 : y - mScrollY;
			int x = 0;
			for (int c = 0; c < mCells[row].length; c++) {
				int left = c == 0 ? 0 : x - mScrollX;
				mCells[row][c].layout(left, top, left + mWidths[c], top + mHeights[row]);
				x += mWidths[c];
			}
			y += mHeights[row];
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
				mLastY = ev.getY();
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The table follows the finger only: no fling goes on after release, unlike the
			// library, which flings with a Scroller.
			scrollTo(mScrollX + (int) (mLastX - ev.getX()), mScrollY + (int) (mLastY - ev.getY()));
			mLastX = ev.getX();
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			if (mLoadMoreListener != null && mCells.length > 1 && mScrollY > 0
					&& mScrollY >= sum(mHeights) - getHeight()) {
				mLoadMoreListener.loadMore();
			}
			return true;
		default:
			return true;
		}
	}

	public interface LoadMoreListener {
		void loadMore();
	}
}
