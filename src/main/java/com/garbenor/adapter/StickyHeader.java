package com.garbenor.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter whose rows of some view types stay pinned at the top of the list while their section
 * scrolls.
 */
public interface StickyHeader {
	public boolean isItemViewTypeSticky(int itemViewType);
	
	public View getStickyHeaderView(View convertView,int headerItemViewType,int position,ViewGroup parent);
}
