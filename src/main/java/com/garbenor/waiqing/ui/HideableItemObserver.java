/*
 * Shows its Hideable only while the observed adapter holds at least one item.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.adapter.Hideable;
import com.garbenor.adapter.SetBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class HideableItemObserver implements SetBaseAdapter.ItemObserver{

	private List<Hideable> mHideables = new ArrayList<Hideable>();
	
	public HideableItemObserver(Hideable hideable) {
		mHideables.add(hideable);
		// Stays hidden until onItemCountChanged reports a count above zero.
		hideable.setIsShow(false);
	}
	
	@Override
	public void onItemCountChanged(SetBaseAdapter<?> adapter) {
		if(adapter.getCount() > 0){
			for(Hideable hideable : mHideables){
				hideable.setIsShow(true);
			}
		}else{
			for(Hideable hideable : mHideables){
				hideable.setIsShow(false);
			}
		}
	}

}
