/*
 * A ListAdapter that can also find items by id or name, remove one, refresh one item's row and
 * toggle its enabled state.
 */
package com.garbenor.waiqing.adapter;

import android.widget.ListAdapter;

import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

public interface InfoItemFinder extends ListAdapter{
	public InfoItem findInfoItem(String id);
	public InfoItem findInfoItemByName(String name);
	public void removeItem(InfoItem item);
	public boolean notifyItemChanged(InfoItem item);
	public void setEnable(boolean enable);
}
