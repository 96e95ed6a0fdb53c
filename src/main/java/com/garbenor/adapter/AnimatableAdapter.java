package com.garbenor.adapter;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Adapter that animates rows as they are added to or removed from another adapter.
 */
public interface AnimatableAdapter extends ListAdapter{
	
	/**
	 * The position counts rows of the adapter passed in.
	 */
	public void playAddAnimation(int position,BaseAdapter adapter);
	
	public void playRemoveAnimation(int position,BaseAdapter adapter);
	
	/**
	 * Another animatable adapter this one works with.
	 */
	public void setAnimatableAdapter(AnimatableAdapter adapter);
	
	public void setAbsListView(AbsListView view);
}
