/*
 * Grid wrapper that fills each list row with a fixed number of child views from the wrapped
 * adapter and pushes partly filled rows to the right, with spacer views in the empty slots. Row
 * views are reused: existing children are passed back to the wrapped adapter, spacers are swapped
 * out when an item now fills their slot, and surplus children are hidden.
 */
package com.garbenor.waiqing.xunfang.casex.singature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.garbenor.adapter.GridAdapterWrapper;

public class AlignRightGridAdapterWrapper extends GridAdapterWrapper{
    View.OnClickListener       mEmptyViewClickListener = new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if(mEmptyClickListener != null){
												mEmptyClickListener.onListenCallback(AlignRightGridAdapterWrapper.this);
											}
										}
									};

	public AlignRightGridAdapterWrapper(ListAdapter wrapped, int column_num) {
		super(wrapped, column_num);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		LinearLayout linearlayout;
		if (view == null) {
		    if (mGridLayoutCreator == null) {
		        linearlayout = new LinearLayout(viewgroup.getContext());
		        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		        linearlayout.setClickable(true);
		    } else {
		        linearlayout = mGridLayoutCreator.onCreateGridLayout(viewgroup);
		    }
		    int padding = mVerticalSpace;
		    // Only the first row can take the separate top padding; the sides use the set padding
		    // if one was given, otherwise the horizontal spacing.
		    if (position == 0 && mSettedTopPadding) {
		        padding = mTopPadding;
		    }
		    linearlayout.setPadding(mSettedPadding ? mPadding : mHorizontalSpace, padding, mSettedPadding ? mPadding : mHorizontalSpace, linearlayout.getPaddingBottom());
		} else {
		    linearlayout = (LinearLayout)view;
		}
		int item_index = position * mColumnNum;
		int size = mWrappedAdapter.getCount();
		// children are filled from the last item of the row so the row aligns to the right
		for (int i=mColumnNum-1;i>=0;i--) {
			// Example with 4 columns and 2 items in the row: i=3 and i=2 add spacers, then item 1
			// goes to child 2 and item 0 to child 3, so the items sit at the right end in reverse
			// order.
			int index = mColumnNum-1-i;
		
		    if (item_index + i < size) {
		        View v = null;
		        if (view != null) {
		            View childat = linearlayout.getChildAt(index);
		            if(childat != null && childat instanceof EmptyView){
		            	linearlayout.removeViewAt(index);
		            }else{
		            	v = childat;
		            }
		        }
		        View convertView = mWrappedAdapter.getView(item_index+i, v, viewgroup);
		        if (v == null) {
		            convertView.setOnClickListener(this);
		            convertView.setOnLongClickListener(this);
		            linearlayout.addView(convertView, index, generateLayoutParams(index));
		        } else {
		            v.setVisibility(View.VISIBLE);
		        }
		        // Lets the wrapper map a tapped child back to its adapter position.
		        mMapViewToPos.put(convertView, item_index+i);
		    } else {
		        View v = linearlayout.getChildAt(index);
		        if(v == null){
		            linearlayout.addView(new EmptyView(viewgroup.getContext()),0,generateLayoutParams(i));
		        }else{
		        	v.setVisibility(View.INVISIBLE);
		        }
		    }
		}
		return linearlayout;
	}
	
	private static class EmptyView extends View {

		public EmptyView(Context context) {
			super(context);
		}
		
	}
}
