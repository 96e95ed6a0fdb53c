/*
 * Fills InfoItemAdapter divider rows with a blank view of fixed height from a BlankAdapter,
 * ignoring the item and the position in the data. The background color can be set in a chained
 * call. Two providers compare equal when their heights match, whatever their colors.
 */
package com.garbenor.waiqing.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.BlankAdapter;

public class DefaultDividerViewProvider implements InfoItemAdapter.FillItemViewProvider{
	
	int mHeight;
	int mBackgroundColor;
	
	BlankAdapter mBlankAdapter ;
	
	/**
	 * The height is kept both here and in the BlankAdapter; equals reads only this copy.
	 */
	public DefaultDividerViewProvider(int height){
		mHeight = height;
		mBlankAdapter = new BlankAdapter(height);
	}

	public DefaultDividerViewProvider setBackgroundColor(int color){
		mBackgroundColor = color;
		mBlankAdapter.setBackgroundColor(color);
		return this;
	}
	
	@Override
	public View getView(int position, InfoItemAdapter.InfoItem item, View convertView,
			ViewGroup parent, InfoItemAdapter infoItemAdapter) {
		return mBlankAdapter.getView(position, convertView, parent);
	}
	
	/**
	 * Equality compares mHeight only, so providers that differ only in background color are still
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (o == null || !this.getClass().isInstance(o)) {
			return false;
		} else {
			DefaultDividerViewProvider temp = (DefaultDividerViewProvider) o;
			if (this.mHeight == temp.mHeight) {
				return true;
			}
		}
		return false;
	}
}
