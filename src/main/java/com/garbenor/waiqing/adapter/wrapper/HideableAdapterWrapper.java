package com.garbenor.waiqing.adapter.wrapper;

import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.Hideable;

/**
 * 可整体隐藏的适配器：隐藏时条数为0。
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
