/*
 * Turns an item click from the sephiroth horizontal list's AdapterView into a call on a standard
 * Android AdapterView.OnItemClickListener. For each click it builds a new android AdapterView
 * whose getAdapter and getTag read from the real parent, then passes that view to the wrapped
 * listener.
 */
package com.garbenor.waiqing.ui;

import android.view.View;
import android.widget.BaseAdapter;

import it.sephiroth.android.library.widget.AdapterView;

public class WrapHListViewOnItemClickListener implements AdapterView.OnItemClickListener {
	
	private android.widget.AdapterView.OnItemClickListener mListener;
	
	public WrapHListViewOnItemClickListener(android.widget.AdapterView.OnItemClickListener l){
		mListener = l;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position,
			long id) {
		// This proxy answers only reads. getAdapter casts the parent's adapter to BaseAdapter, so
		// an adapter of another type throws ClassCastException when the listener asks for it.
		android.widget.AdapterView<BaseAdapter> p = new android.widget.AdapterView<BaseAdapter>(view.getContext()) {

			@Override
			public BaseAdapter getAdapter() {
				return (BaseAdapter) parent.getAdapter();
			}

			@Override
			public void setAdapter(BaseAdapter adapter) {
			}

			@Override
			public View getSelectedView() {
				return null;
			}

			@Override
			public void setSelection(int position) {
			}

			@Override
			public Object getTag() {
				return parent.getTag();
			}
		};
		// The original id is not passed on. The listener always receives 0 as the id.
		mListener.onItemClick(p, view, position, 0);
	}
}
