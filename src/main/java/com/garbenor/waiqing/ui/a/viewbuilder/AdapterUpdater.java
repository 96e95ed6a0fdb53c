/*
 * Contract for building or refreshing one adapter row view for an item.
 */
package com.garbenor.waiqing.ui.a.viewbuilder;

import android.view.View;
import android.view.ViewGroup;

public interface AdapterUpdater<Item,Adapter> {

	public View getView(Item item,Adapter adapter,int position,View convertView, ViewGroup parent);
	
}
