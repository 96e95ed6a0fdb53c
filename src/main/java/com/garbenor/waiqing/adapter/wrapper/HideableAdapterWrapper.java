package com.garbenor.waiqing.adapter.wrapper;

import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.Hideable;

/**
 * Adapter that can be hidden as a whole: hidden, it has no rows.
 */
public class HideableAdapterWrapper extends AdapterWrapper implements Hideable{

	public HideableAdapterWrapper(ListAdapter adapter) {
		super(adapter);
	}

	@Override
	public int getCount() {
		// Hidden reports zero rows, while the wrapped adapter keeps all its items.
		return mIsShow ? super.getCount() : 0;
	}
}
