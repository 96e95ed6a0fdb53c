/*
 * Turns a grid-item click from a GridAdapterWrapper into a call on a standard
 * AdapterView.OnItemClickListener. For each click it builds a proxy AdapterView and hands it to
 * the listener. Its adapter is the wrapper's inner adapter, and its tag comes from the nearest
 * AdapterView that encloses the clicked view.
 */
package com.garbenor.waiqing.ui;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.garbenor.adapter.GridAdapterWrapper;

public class WrapItemClickGridItemClickListener implements GridAdapterWrapper.OnGridItemClickListener{
	
	private AdapterView.OnItemClickListener mListener;
	
	public WrapItemClickGridItemClickListener(AdapterView.OnItemClickListener listener){
		mListener = listener;
	}

	@Override
	public void onGridItemClicked(final GridAdapterWrapper adapterWrapper, final View view,
			int position) {
		android.widget.AdapterView<BaseAdapter> p = new android.widget.AdapterView<BaseAdapter>(view.getContext()) {

			@Override
			public BaseAdapter getAdapter() {
				// The listener gets the wrapped adapter, not the wrapper. That adapter must be a
				// BaseAdapter, or the cast fails.
				return (BaseAdapter) adapterWrapper.getWrappedAdapter();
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
				// Walks up from the clicked view and stops at the first AdapterView ancestor. For
				// example, cell, then row layout, then ListView stops at the ListView.
				ViewParent parent = view.getParent();
				while(parent != null){
					if(parent instanceof AdapterView<?>){
						break;
					}
					parent = parent.getParent();
				}
				if(parent != null){
					return ((AdapterView<?>)parent).getTag();
				}
				// If no AdapterView encloses the view, this returns the proxy's own tag, which
				// nothing here sets.
				return super.getTag();
			}
		};
		
		// The id is always passed as 0.
		mListener.onItemClick(p, view, position, 0);
	}

}
