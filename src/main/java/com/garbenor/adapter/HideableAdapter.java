package com.garbenor.adapter;

/**
 * Adapter of one row (a header, a tip, a spacer) that can be taken out of the list and put back;
 * while hidden it has no rows.
 */
public abstract class HideableAdapter extends ShowableAdapter implements Hideable{

	@Override
	public int getCount() {
		return mIsShow ? 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
