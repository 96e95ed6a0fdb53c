package com.garbenor.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the list adapters that holds whether the adapter is shown. The Hideable ones
 * (HideableAdapter, HideableSetAdapter, HideableAdapterWrapper, SectionAdapter) have no rows while
 * it is not; the others ignore it.
 */
public abstract class ShowableAdapter extends BaseAdapter{

	protected boolean mIsShow = true;

	public void setIsShow(boolean show){
		if(mIsShow != show){
			mIsShow = show;
			notifyDataSetChanged();
		}
	}

	public boolean isShow(){
		return mIsShow;
	}
}
