// Stand-in for LinearListView (com.linearlistview, the app's fork): a LinearLayout that shows one child
// per adapter item and rebuilds them when the adapter's data changes. Changes are applied on the next
// UI loop unless changeNow() applies a pending one at once. Item clicks and long clicks go to the listeners.
package com.linearlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class LinearListView extends LinearLayout {

	private ListAdapter mAdapter;
	private OnItemClickListener mOnItemClickListener;
	private OnItemLongClickListener mOnItemLongClickListener;
	private boolean mChangePending;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			postChange();
		}

		@Override
		public void onInvalidated() {
			postChange();
		}
	};

	private final Runnable mChangeRunnable = new Runnable() {
		@Override
		public void run() {
			changeNow();
		}
	};

	public LinearListView(Context context) {
		super(context);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		changeNow();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
		changeNow();
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mOnItemLongClickListener = listener;
		changeNow();
	}

	/** True while a data change is waiting to be applied on the next UI loop. */
	public boolean isChangeOnPost() {
		return mChangePending;
	}

	/** Rebuilds the rows from the adapter now, replacing any pending posted change. */
	public void changeNow() {
		removeCallbacks(mChangeRunnable);
		mChangePending = false;
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			final int position = i;
			if (mOnItemClickListener != null && mAdapter.isEnabled(i)) {
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickListener.onItemClick(LinearListView.this, v, position, mAdapter.getItemId(position));
					}
				});
			}
			if (mOnItemLongClickListener != null && mAdapter.isEnabled(i)) {
				child.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						mOnItemLongClickListener.onItemLongClick(LinearListView.this, v, position, mAdapter.getItemId(position));
						return true;
					}
				});
			}
			addView(child);
		}
	}

	private void postChange() {
		if (!mChangePending) {
			mChangePending = true;
			post(mChangeRunnable);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(LinearListView parent, View view, int position, long id);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(LinearListView parent, View view, int position, long id);
	}
}
