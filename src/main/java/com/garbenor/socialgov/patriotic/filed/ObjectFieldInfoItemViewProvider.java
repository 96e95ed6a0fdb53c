/*
 * Draws one field of an object's details as a "name : value" row, reusing the row view when one is
 * given.
 */
package com.garbenor.socialgov.patriotic.filed;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.base.FieldInfoItemViewProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.SimpleViewHolder;

/**
 * 巡查数据对象具体内容列表项
 *
 */
public class ObjectFieldInfoItemViewProvider extends FieldInfoItemViewProvider {
	
	@Override
	public View getView(int position, InfoItem item, View convertView, ViewGroup parent, InfoItemAdapter adapter) {
		if (null == convertView) {
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.patriotic_patrol_object_field_item);
		}
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);

		// The name gets a trailing " : ", so a name "Address" shows as "Address : " beside its
		// value.
		holder.setText(R.id.tvName, String.format("%s : ", item.mName));
		holder.setText(R.id.tvInfo, item.mInfo);
		
		return convertView;
	}

}
