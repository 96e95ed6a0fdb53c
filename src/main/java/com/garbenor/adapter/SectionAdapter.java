package com.garbenor.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after another as one list. Each section keeps its own positions and
 * view types; this adapter maps a list position to the section holding it and offsets the view
 * types by the type counts of the sections before it.
 */
public class SectionAdapter extends ShowableAdapter implements StickyHeader,Hideable{
	
	private List<BaseAdapter> mSections = new ArrayList<BaseAdapter>();
	
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};
	
	public void addSection(BaseAdapter adapter){
		mSections.add(adapter);
		adapter.registerDataSetObserver(mObserver);
		notifyDataSetChanged();
	}
	
	public void clear(){
		for(BaseAdapter adapter : mSections){
			adapter.unregisterDataSetObserver(mObserver);
		}
		mSections.clear();
		notifyDataSetChanged();
	}
	
	public BaseAdapter[] getAllSectionAdapter(){
		return mSections.toArray(new BaseAdapter[mSections.size()]);
	}
	
	/**
	 * The section adapter that shows the row at a list position, or null past the end.
	 */
	public BaseAdapter getAdapter(int position){
		for(BaseAdapter adapter : mSections){
			final int count = adapter.getCount();
			if(position < count){
				return adapter;
			}
			position -= count;
		}
		return null;
	}
	
	@Override
	public int getCount() {
		if(!mIsShow){
			return 0;
		}
		int count = 0;
		for(BaseAdapter adapter : mSections){
			count += adapter.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		for(BaseAdapter adapter : mSections){
			final int count = adapter.getCount();
			if(position < count){
				return adapter.getItem(position);
			}
			position -= count;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for(BaseAdapter adapter : mSections){
			count += adapter.getViewTypeCount();
		}
		return Math.max(count, 1);
	}

	@Override
	public int getItemViewType(int position) {
		int typeOffset = 0;
		for(BaseAdapter adapter : mSections){
			final int count = adapter.getCount();
			if(position < count){
				final int type = adapter.getItemViewType(position);
				if(type < 0){
					return type;
				}
				return typeOffset + type;
			}
			position -= count;
			typeOffset += adapter.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		for(BaseAdapter adapter : mSections){
			if(!adapter.areAllItemsEnabled()){
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		for(BaseAdapter adapter : mSections){
			final int count = adapter.getCount();
			if(position < count){
				return adapter.isEnabled(position);
			}
			position -= count;
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for(BaseAdapter adapter : mSections){
			final int count = adapter.getCount();
			if(position < count){
				return adapter.getView(position, convertView, parent);
			}
			position -= count;
		}
		return null;
	}

	@Override
	public boolean isItemViewTypeSticky(int itemViewType) {
		for(BaseAdapter adapter : mSections){
			final int typeCount = adapter.getViewTypeCount();
			if(itemViewType < typeCount){
				if(adapter instanceof StickyHeader){
					return ((StickyHeader)adapter).isItemViewTypeSticky(itemViewType);
				}
				return false;
			}
			itemViewType -= typeCount;
		}
		return false;
	}

	@Override
	public View getStickyHeaderView(View convertView, int headerItemViewType,
			int position, ViewGroup parent) {
		for(BaseAdapter adapter : mSections){
			final int count = adapter.getCount();
			if(position < count){
				return ((StickyHeader)adapter).getStickyHeaderView(convertView, 
						adapter.getItemViewType(position), position, parent);
			}
			position -= count;
		}
		return null;
	}
}
