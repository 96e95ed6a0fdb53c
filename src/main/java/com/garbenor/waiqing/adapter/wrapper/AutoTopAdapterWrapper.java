package com.garbenor.waiqing.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;

/**
 * Adds a row at the top of the list (getTopView); the row is not shown either while the list is
 * empty.
 */
public abstract class AutoTopAdapterWrapper extends AdapterWrapper{

	public AutoTopAdapterWrapper(ListAdapter adapter) {
		super(adapter);
	}

	public abstract View getTopView(View convertView,ViewGroup parent);

	@Override
	public int getCount() {
		int count = super.getCount();
		// An empty list gives 0, so no top row either; 5 items give 6 rows.
		return count == 0 ? 0 : count + 1;
	}

	@Override
	public Object getItem(int position) {
		// Rows after the top one shift by one to reach the wrapped adapter.
		return position == 0 ? null : super.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position == 0 ? -1 : super.getItemId(position - 1);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The top row's type is the first number past the wrapped types: with 2 wrapped types it
		// is type 2.
		return position == 0 ? super.getViewTypeCount() : super.getItemViewType(position - 1);
	}

	@Override
	public boolean isEnabled(int position) {
		// The top row is never enabled.
		return position != 0 && super.isEnabled(position - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position == 0){
			return getTopView(convertView, parent);
		}
		return super.getView(position - 1, convertView, parent);
	}
}
