package com.garbenor.common.pulltorefresh;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.garbenor.adapter.AnimatableAdapter;
import com.garbenor.core.XEndlessAdapter;

/**
 * Gives a fixed adapter, wrapped in a plain XEndlessAdapter and no animation.
 */
public class SimpleAdapterCreator implements AdapterCreator{
	
	private Context mContext;
	private ListAdapter mAdapter;
	
	public SimpleAdapterCreator(Context context,ListAdapter adapter){
		mContext = context;
		mAdapter = adapter;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// Returns the same instance every time, so building the chain again wraps this same
		// adapter again.
		return mAdapter;
	}

	@Override
	public AnimatableAdapter onCreateAnimationAdapter(BaseAdapter baseAdapter) {
		// No animation: the endless adapter goes straight on the list.
		return null;
	}

	@Override
	public XEndlessAdapter onCreateEndlessAdapter(ListAdapter adapter) {
		// The endless adapter is made with the context given to the constructor.
		return new XEndlessAdapter(mContext, adapter);
	}
}
