/*
 * Process-wide singleton that holds one InfoItem together with the finder adapter that owns it, so
 * other code can later ask that adapter to refresh the item. recycle drops both references.
 */
package com.garbenor.waiqing.adapter;

import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

public class InfoItemFinderWrapper {

	public InfoItem mInfoItem ;
	public InfoItemFinder mFinderAdapter;
	
	private static InfoItemFinderWrapper instance = new InfoItemFinderWrapper();
	public static InfoItemFinderWrapper getInstance(){
		return instance;
	}
	
	public void setInfoItemFinderWrapper(InfoItem item,InfoItemFinder finder){
		mInfoItem = item;
		mFinderAdapter = finder;
	}
	
	public void recycle(){
		mInfoItem = null;
		mFinderAdapter = null;
	}
	
	/**
	 * Requires setInfoItemFinderWrapper with a non-null finder since the last recycle.
	 */
	public void notifyItemChanged(){
		mFinderAdapter.notifyItemChanged(mInfoItem);
	}
}
