/*
 * Builds or reuses a "name : info" row for each InfoItem, with an icon. The info text goes through
 * the item's displayer when it has one, and is set as plain text otherwise.
 */
package com.garbenor.socialgov.casex.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class FieldInfoItemViewProvider implements InfoItemAdapter.FillItemViewProvider{

	@Override
	public View getView(int position, InfoItemAdapter.InfoItem item, View convertView,
			ViewGroup parent, InfoItemAdapter adapter) {
		// A row is inflated only when none is passed in for reuse. All three views are rewritten
		// below.
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.case_field_item_adapter);
		}
		SimpleViewHolder svh = SimpleViewHolder.get(convertView);
		svh.setImageResId(R.id.ivIcon, item.mNameIcon);
		// A name "Type" becomes "Type : ".
		svh.setText(R.id.tvName, String.format("%s : ", item.mName));
		TextView tv = (TextView) svh.findView(R.id.tvInfo);
		if(item.mDisplayer != null){
			item.mDisplayer.displayInfo(tv, item.mInfo);
		}else{
			tv.setText(item.mInfo);
		}
		return convertView;
	}

}
