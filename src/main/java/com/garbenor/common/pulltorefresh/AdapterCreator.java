/*
 * Factory callbacks that build a list adapter and wrap a base adapter into animatable and endless
 * adapters.
 */
package com.garbenor.common.pulltorefresh;

import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.garbenor.adapter.AnimatableAdapter;
import com.garbenor.core.XEndlessAdapter;

public interface AdapterCreator {

	public ListAdapter onCreateAdapter();
	
	public AnimatableAdapter onCreateAnimationAdapter(BaseAdapter baseAdapter);
	
	public XEndlessAdapter onCreateEndlessAdapter(ListAdapter adapter);
}
