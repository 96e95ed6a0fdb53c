package com.garbenor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows only the wrapped adapter's items that no ItemFilter filters out. The visible positions are
 * worked out again on every notifyDataSetChanged, so a filter whose condition changed calls it.
 */
public class FilterAdapterWrapper extends AdapterWrapper{
	
	public interface ItemFilter{
		/**
		 * @return true to hide the item
		 */
		public boolean onFilter(Object item);
	}
	
	private List<ItemFilter> mItemFilters = new ArrayList<ItemFilter>();
	
	private List<Integer> mVisiblePositions = new ArrayList<Integer>();

	public FilterAdapterWrapper(ListAdapter adapter) {
		super(adapter);
		// Built here since no change notice has come in yet.
		updateVisiblePositions();
	}
	
	public void addItemFilter(ItemFilter filter){
		mItemFilters.add(filter);
		notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Rebuilt before observers are told, so they read the new count; changes of the wrapped
		// adapter reach here through onWrappedAdapterChanged.
		updateVisiblePositions();
		super.notifyDataSetChanged();
	}
	
	private void updateVisiblePositions(){
		mVisiblePositions.clear();
		final int count = mWrappedAdapter.getCount();
		for(int i = 0;i < count;++i){
			// Every wrapped item is fetched, so each rebuild costs the whole wrapped size.
			if(!isFiltered(mWrappedAdapter.getItem(i))){
				mVisiblePositions.add(i);
			}
		}
	}
	
	private boolean isFiltered(Object item){
		for(ItemFilter filter : mItemFilters){
			// An item is hidden as soon as any one filter says so.
			if(filter.onFilter(item)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The wrapped adapter's position of a visible row.
	 */
	public int getWrappedPosition(int position){
		// E.g. with A, B, C wrapped and B hidden the list is [0, 2], so position 1 gives 2;
		// positions past the visible count throw.
		return mVisiblePositions.get(position);
	}

	@Override
	public int getCount() {
		return mVisiblePositions.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(getWrappedPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(getWrappedPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(getWrappedPosition(position), convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(getWrappedPosition(position));
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(getWrappedPosition(position));
	}
}
