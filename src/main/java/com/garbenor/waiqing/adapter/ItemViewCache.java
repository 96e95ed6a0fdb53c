/*
 * Keeps a one-to-one link between views and items that can be looked up in both directions. update
 * first drops any earlier view linked to the item, and DualHashBidiMap.put replaces the item that
 * view held, so neither side ever maps to two entries.
 */
package com.garbenor.waiqing.adapter;

import org.apache.commons.collections4.bidimap.DualHashBidiMap;

public class ItemViewCache<View,Item> {

	private DualHashBidiMap<View, Item> mMapViewToItem = new DualHashBidiMap<View, Item>();
	
	public void update(View view,Item item){
		mMapViewToItem.removeValue(item);
		mMapViewToItem.put(view, item);
	}
	
	public void removeView(View view){
		mMapViewToItem.remove(view);
	}

	public View getView(Item item){
		return mMapViewToItem.getKey(item);
	}
	
	public Item getItem(View view){
		return mMapViewToItem.get(view);
	}
}
