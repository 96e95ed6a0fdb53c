package com.garbenor.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Passes everything to the wrapped adapter; subclasses change what they need (extra rows, row
 * grouping, filtering). Changes of the wrapped adapter are passed on to this adapter's observers.
 */
public class AdapterWrapper extends ShowableAdapter {
	
	protected ListAdapter mWrappedAdapter;
	
	/**
	 * Changes go through onWrappedAdapterChanged so subclasses can rebuild their own mapping
	 * first; invalidation is passed straight on.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			onWrappedAdapterChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};
	
	public AdapterWrapper(ListAdapter adapter){
		mWrappedAdapter = adapter;
		// From here on, the wrapped adapter holds a reference to this wrapper through the
		// observer.
		adapter.registerDataSetObserver(mObserver);
	}
	
	public ListAdapter getWrappedAdapter(){
		return mWrappedAdapter;
	}
	
	protected void onWrappedAdapterChanged(){
		notifyDataSetChanged();
	}
	
	/**
	 * Registers the observer on this adapter itself, for subclasses that override
	 * registerDataSetObserver.
	 */
	protected void superRegisterDataSetObserver(DataSetObserver observer){
		super.registerDataSetObserver(observer);
	}
	
	protected void superUnregisterDataSetObserver(DataSetObserver observer){
		super.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return mWrappedAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mWrappedAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mWrappedAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mWrappedAdapter.getView(position, convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return mWrappedAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// View types come from the wrapped adapter, so a subclass that adds rows of its own must
		// change this as well.
		return mWrappedAdapter.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return mWrappedAdapter.hasStableIds();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mWrappedAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mWrappedAdapter.isEnabled(position);
	}
}
