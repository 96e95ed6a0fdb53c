/*
 * List adapter that inflates one fixed row layout and binds each item through a BaseListViewHolder
 * created by reflection. A holder is built once per inflated row and stored as the row's tag.
 * Recycled rows reuse that tag, and only update is called on them.
 */
package com.garbenor.tlib.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;

public class BaseListViewAdapter extends SetBaseAdapter{

	private int mListLayoutId;
	private Class<? extends BaseListViewHolder> mListViewHolderClass;
	
	public BaseListViewAdapter(int listLayoutId,Class<? extends BaseListViewHolder> viewHolderClass){
		mListLayoutId = listLayoutId;
		mListViewHolderClass = viewHolderClass;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseListViewHolder viewHolder;
		if (convertView == null) {
            Context context = parent.getContext();
            convertView = View.inflate(context, mListLayoutId, null);
            viewHolder = null;
            try {
            	// The holder class needs a public constructor that takes a View. If creating it
            	// fails, the row keeps no tag and is never updated, either now or when it is
            	// recycled.
            	viewHolder = mListViewHolderClass.getConstructor(View.class).newInstance(convertView);
    			convertView.setTag(viewHolder);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        } else {
            viewHolder = (BaseListViewHolder) convertView.getTag();
        }

        if (viewHolder != null) {
        	viewHolder.update(getItem(position));
        }
        return convertView;
	}
	
}
