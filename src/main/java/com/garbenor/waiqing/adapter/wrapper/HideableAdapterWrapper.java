package com.garbenor.waiqing.adapter.wrapper;

import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.Hideable;

/**
 * Adapter that can be hidden as a whole: hidden, it has no rows.
 */
public class HideableAdapterWrapper extends AdapterWrapper implements Hideable{

	private boolean mIsShow = true;

	public HideableAdapterWrapper(ListAdapter adapter) {
		super(adapter);
	}

	@Override
	public void setIsShow(boolean show) {
		if(mIsShow != show){
			mIsShow = show;
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean isShow() {
		return mIsShow;
	}

	@Override
	public int getCount() {
		return mIsShow ? super.getCount() : 0;
	}
}
