package com.garbenor.adapter;

/**
 * List adapter that can be hidden as a whole; while hidden it has no rows but keeps its items.
 */
public abstract class HideableSetAdapter<T> extends SetBaseAdapter<T> implements Hideable{

	@Override
	public int getCount() {
		return mIsShow ? super.getCount() : 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getItem(int position) {
		return (T)super.getItem(position);
	}
}
