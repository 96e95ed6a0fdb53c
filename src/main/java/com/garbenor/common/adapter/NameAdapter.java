package com.garbenor.common.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.choose.Selectable;
import com.garbenor.common.choose.SelectableProvider;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;

import java.util.Collection;

/**
 * A list of names, one row each, with an arrow unless made without; it keeps a selection of its
 * items (single by default) for choosing.
 */
public class NameAdapter extends SetBaseAdapter<VCardProvider.NameProtocol>{
	
	private boolean mShowArrow;
	
	private Selectable<VCardProvider.NameProtocol> mSelectable = new SelectableProvider<VCardProvider.NameProtocol>();
	
	public NameAdapter(){
		this(true);
	}
	
	public NameAdapter(boolean showArrow){
		mShowArrow = showArrow;
	}
	
	public Selectable<VCardProvider.NameProtocol> getSelectable(){
		return mSelectable;
	}
	
	public void setMultiSelectMode(){
		mSelectable.setMultiSelect(true);
	}
	
	public void setSingleSelectMode(){
		mSelectable.setMultiSelect(false);
	}
	
	public boolean toggleSelectItem(VCardProvider.NameProtocol item){
		// All rows are redrawn after the toggle so the visible check state matches the selection.
		boolean selected = mSelectable.toggleSelectItem(item);
		notifyDataSetChanged();
		return selected;
	}
	
	public boolean isSelected(VCardProvider.NameProtocol item){
		return mSelectable.isSelected(item);
	}
	
	public Collection<VCardProvider.NameProtocol> getAllSelectItem(){
		return mSelectable.getAllSelectItem();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if(convertView == null){
			tv = new TextView(parent.getContext());
			// The padding is 14 dip on all sides; setTextSize below is in sp.
			final int padding = SystemUtils.dipToPixel(parent.getContext(), 14);
			tv.setPadding(padding, padding, padding, padding);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextSize(16);
			tv.setTextColor(0xff333333);
			tv.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			// The arrow is set only when a row is created. That is enough because mShowArrow is
			// fixed at construction.
			if(mShowArrow){
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.garbenor.core.R.drawable.gen_arrow_gray, 0);
			}
			convertView = tv;
		}else{
			tv = (TextView)convertView;
		}
		VCardProvider.NameProtocol item = (VCardProvider.NameProtocol)getItem(position);
		tv.setText(item.getName());
		return convertView;
	}
}
