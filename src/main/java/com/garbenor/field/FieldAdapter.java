/*
 * List adapter that shows a FieldItem's id and value in one row layout, inflating that layout only
 * when no recycled view is given. getView fills the name and value, hides the divider on the last
 * row, then calls onUpdateView. By default onUpdateView rewrites the name with a trailing colon,
 * and subclasses can override it to adjust each row further.
 */
package com.garbenor.field;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.infoitem.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class FieldAdapter extends SetBaseAdapter<FieldItem>{

	int mLayoutId;
	
	public FieldAdapter(){
		this(R.layout.field_item_adapter);
	}
	
	public FieldAdapter(int layoutId){
		mLayoutId = layoutId;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null){
			view = SystemUtils.inflate(parent.getContext(), mLayoutId);
		}
		FieldItem fi = (FieldItem) getItem(position);
		SimpleViewHolder holder = SimpleViewHolder.get(view);
		holder.setText(R.id.tvName, fi.getId());
		holder.setText(R.id.tvValue, String.valueOf(fi.value));
		if(holder.findView(R.id.divider) != null){
			// With 5 rows, position 4 is the last, so its divider is set to GONE; all earlier rows
			// keep theirs visible.
			boolean bGone = position >= getCount() - 1;
			holder.setVisible(R.id.divider, bGone ? View.GONE : View.VISIBLE);
		}
		
		onUpdateView(view, parent, fi);
		
		return view;
	}

	public void onUpdateView(View view, ViewGroup parent, FieldItem fi){
		SimpleViewHolder holder = SimpleViewHolder.get(view);
		holder.setText(R.id.tvName, fi.getId() + ":");
	}
}
