package com.garbenor.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The blank spacer row of infoitem that is never enabled, transparent unless a background colour is set.
 */
public class BlankAdapter extends com.garbenor.infoitem.BlankAdapter{
	
	/**
	 * Zero until set, which as a colour is fully transparent.
	 */
	private int mBackgroundColor;
	
	public BlankAdapter(int height){
		super(height);
	}
	
	public void setBackgroundColor(int color){
		mBackgroundColor = color;
		notifyDataSetChanged();
	}
	
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// Set on every bind, since a reused view could still carry an older colour.
		convertView.setBackgroundColor(mBackgroundColor);
		return convertView;
	}
}
