package com.garbenor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * One blank spacer row of a fixed height, transparent unless a background colour is set.
 */
public class BlankAdapter extends HideableAdapter{
	
	private int mHeight;
	private Integer mBackgroundColor;
	
	public BlankAdapter(int height){
		mHeight = height;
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
		if(convertView == null){
			convertView = new View(parent.getContext());
		}
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, mHeight));
		if(mBackgroundColor != null){
			convertView.setBackgroundColor(mBackgroundColor);
		}else{
			convertView.setBackgroundColor(0);
		}
		return convertView;
	}
}
