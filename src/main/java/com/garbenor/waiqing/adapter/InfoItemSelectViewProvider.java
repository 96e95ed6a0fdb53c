/*
 * Renders an InfoItem as a selectable row from the adapter_info_item_selectable layout, with name,
 * info text and a check icon. The icon appears only for items the adapter reports as selected, and
 * the background is always set as clickable.
 */
package com.garbenor.waiqing.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

public class InfoItemSelectViewProvider implements FillItemViewProvider{

	@Override
	public View getView(int position, InfoItem item, View convertView, ViewGroup parent, InfoItemAdapter adapter) {
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), 
					R.layout.adapter_info_item_selectable);
		}
		SimpleViewHolder helper = SimpleViewHolder.get(convertView);
		helper.setText(R.id.tvName, item.mName);
		helper.setText(R.id.tvInfo, item.mInfo);
		if(adapter.isSelected(item)){
			helper.setImageResId(R.id.ivCheck, R.drawable.gen_icon_check_s);
		} else {
		    // An unselected item gets resource id 0 rather than keeping whatever icon the recycled
		    // row showed.
		    helper.setImageResId(R.id.ivCheck, 0);
		}
		adapter.setBackground(helper.findView(R.id.viewBg), position, true);
		return convertView;
	}

	/**
	 * Equality is decided by WUtils.equalsCheckClass, not by identity.
	 */
	@Override
	public boolean equals(Object o) {
		return WUtils.equalsCheckClass(this, o);
	}

	
}
