package com.garbenor.waiqing.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;

/**
 * Adds a blank row at the end of the list that fills it up to the parent's height (an empty list
 * takes a full screen too).
 */
public class FillBlankAdapterWrapper extends AdapterWrapper{

	public FillBlankAdapterWrapper(ListAdapter adapter) {
		super(adapter);
	}

	@Override
	public int getCount() {
		// Always one row more; an empty list has one blank row.
		return super.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < super.getCount() ? super.getItem(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position < super.getCount() ? super.getItemId(position) : -1;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position < super.getCount() ? super.getItemViewType(position) : super.getViewTypeCount();
	}

	@Override
	public boolean isEnabled(int position) {
		return position < super.getCount() && super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position < super.getCount()){
			return super.getView(position, convertView, parent);
		}
		if(convertView == null){
			convertView = new View(parent.getContext());
		}
		// Sums the heights of the other rows now laid out in the parent. For example, a parent 800
		// px high with 300 px of rows gives a 500 px blank.
		int used = 0;
		for(int index = 0;index < parent.getChildCount();++index){
			View child = parent.getChildAt(index);
			// The blank row's own old height must not count.
			if(child != convertView){
				used += child.getHeight();
			}
		}
		// Rows taller than the parent give height 0, never a negative one.
		int height = Math.max(0, parent.getHeight() - used);
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		return convertView;
	}
}
