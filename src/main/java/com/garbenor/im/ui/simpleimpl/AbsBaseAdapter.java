package com.garbenor.im.ui.simpleimpl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;

/**
 * A list adapter (SetBaseAdapter) with a view holder per row: onCreateView makes a row,
 * onSetViewHolder fills the holder from it, onUpdateView shows an item. Clicks on row views given
 * this as listener go to the OnChildViewClickListener with the view's tag as item.
 */
public abstract class AbsBaseAdapter<T, H extends AbsBaseAdapter.ViewHolder> extends SetBaseAdapter<T>
		implements View.OnClickListener {

	public static class ViewHolder {
	}

	protected final Context mContext;
	private OnChildViewClickListener mOnChildViewClickListener;

	public AbsBaseAdapter(Context context) {
		mContext = context;
	}

	public void setOnChildViewClickListener(OnChildViewClickListener listener) {
		mOnChildViewClickListener = listener;
	}

	protected abstract View onCreateView(ViewGroup parent);

	protected abstract H onCreateViewHolder();

	protected abstract void onSetViewHolder(H holder, View view);

	protected abstract void onUpdateView(H holder, T item, int position);

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row's tag holds its holder. onUpdateView must not replace the row view's own tag.
		H holder;
		if (convertView == null) {
			convertView = onCreateView(parent);
			holder = onCreateViewHolder();
			onSetViewHolder(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (H) convertView.getTag();
		}
		onUpdateView(holder, (T) getItem(position), position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (mOnChildViewClickListener != null) {
			// The item is whatever the clicked view's tag holds. It is null if no tag was set on
			// that child view.
			mOnChildViewClickListener.onChildViewClicked(this, v.getTag(), v.getId(), v);
		}
	}
}
