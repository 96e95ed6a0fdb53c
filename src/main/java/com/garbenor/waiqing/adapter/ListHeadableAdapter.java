/*
 * Adapter over items that are either headers or ordinary rows, as reported by
 * ListHeadProtocol.isHead. Headers are built by getHeadView and also serve as sticky headers.
 * Ordinary rows go through a SimpleLineDataGroupItemAdapterWrapper, which obtains them from the
 * private AdapterDelegate, which in turn calls getItemView. A separator is drawn on the row just
 * before each header.
 */
package com.garbenor.waiqing.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.adapter.StickyHeader;
import com.garbenor.waiqing.adapter.wrapper.SimpleLineDataGroupItemAdapterWrapper;

public abstract class ListHeadableAdapter<T extends ListHeadableAdapter.ListHeadProtocol>
	extends SetBaseAdapter<T>
	implements SimpleLineDataGroupItemAdapterWrapper.DataGroupSeperatorProvider,StickyHeader{

	private AdapterDelegate mAdapterDelegate = new AdapterDelegate();
	private SimpleLineDataGroupItemAdapterWrapper mDataGroupAdapterWrapper
						= new SimpleLineDataGroupItemAdapterWrapper(mAdapterDelegate, this);
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHeadProtocol item = (ListHeadProtocol) getItem(position);
		if(item.isHead()){
			return getHeadView(item, position, convertView, parent);
		}else{
			// The delegate has no data of its own, so the item is stored just before the wrapper
			// call and is read back inside it during this call.
			mAdapterDelegate.mItem = item;
			return mDataGroupAdapterWrapper.getView(position, convertView, parent);
		}
	}

	
	public abstract View getHeadView(ListHeadProtocol item, int position, View convertView, ViewGroup parent);
	public abstract View getItemView(ListHeadProtocol item, int position, View convertView, ViewGroup parent);
	/**
	 * True when the next row is a header; for example, if row 3 is a header, position 2 gets a
	 * separator. A null next item gives false.
	 */
	@Override
	public boolean showSeperator(int position) {
		ListHeadProtocol item = (ListHeadProtocol) getItem(position + 1);
		if(item != null){
			return item.isHead();
		}
		return false;
	}

	@Override
	public View getStickyHeaderView(View convertView, int section,
			int position, ViewGroup parent) {
		ListHeadProtocol item = (ListHeadProtocol) getItem(position);
		return getHeadView(item, position, convertView, parent);
	}
	/**
	 * Type 0 is the header type from getItemViewType, so only headers stick.
	 */
	@Override
	public boolean isItemViewTypeSticky(int itemViewType) {
		return itemViewType == 0;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		ListHeadProtocol item = (ListHeadProtocol) getItem(position);
		return item.isHead() ? 0 : 1;
	}
	
	/**
	 * Only getView is used; count and items are stubs because the outer adapter supplies the data.
	 */
	private class AdapterDelegate extends BaseAdapter{
		
		ListHeadProtocol mItem;

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItemView(mItem, position, convertView, parent);
		}
		
	}
	
	public interface ListHeadProtocol{
		public boolean isHead();
	}
}
