/*
 * Wraps a list adapter so each row sits in a frame next to an X view that shows only in edit mode;
 * tapping it passes the click to the listener given to setClickListener, with the row's item as
 * the view's tag.
 */
package com.garbenor.infoitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class EditAdapterWrapper extends AdapterWrapper implements View.OnClickListener{
	
	View.OnClickListener mClickListener;
	boolean mIsEdit;
	
	public EditAdapterWrapper(ListAdapter wrapped) {
		this(wrapped, false);
	}
	
	public EditAdapterWrapper(ListAdapter wrapped,boolean isEdit) {
		super(wrapped);
		mIsEdit = isEdit;
	}
	
	public EditAdapterWrapper setClickListener(View.OnClickListener listener){
		mClickListener = listener;
		return this;
	}
	
	public void setIsEdit(boolean isEdit){
		// The list is refreshed only when the mode really changes.
		if(mIsEdit != isEdit){
			mIsEdit = isEdit;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(parent.getContext(), R.layout.infoitem_edit_adapter_wrapper, null);
		}
		Object item = getItem(position);
		
		SimpleViewHolder vh = SimpleViewHolder.get(convertView);
		FrameLayout child = vh.findView(R.id.child);
		// The wrapped adapter's view is kept as the frame's first child and handed back as its
		// convertView, so it is built once per row view and then reused.
		View childView = child.getChildAt(0);
		if(childView == null){
			child.addView(super.getView(position, childView, child));
		}else{
			super.getView(position, childView, child);
		}
		View ivx = vh.findView(R.id.ivX);
		if(mIsEdit){
			ivx.setVisibility(View.VISIBLE);
			ivx.setOnClickListener(this);
			ivx.setTag(item);
		}else{
			ivx.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if(mClickListener != null){
			mClickListener.onClick(v);
		}
	}

}
