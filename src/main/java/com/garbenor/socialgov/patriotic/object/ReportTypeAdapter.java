/*
 * Lists report types as rows showing an icon picked from the type's alias and the type's name.
 */
package com.garbenor.socialgov.patriotic.object;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.patriotic.ReportUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class ReportTypeAdapter extends SetBaseAdapter<ReportTypeInfo>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// A row view is inflated only when none is offered for reuse; a reused row is simply
			// overwritten with the new item's icon and text.
			convertView = View.inflate(parent.getContext(), R.layout.patriotic_patrol_adapter_list_type, null);
		}
		ReportTypeInfo patrolInfo = (ReportTypeInfo) getItem(position);
		SimpleViewHolder viewHolder = SimpleViewHolder.get(convertView);
		// ReportUtils.nameConvertIconId turns the alias into a drawable resource id.
		viewHolder.setImageResId(R.id.ivType, ReportUtils.nameConvertIconId(patrolInfo.alias));
		viewHolder.setText(R.id.tvType, patrolInfo.name);
		
		return convertView;
	}

}
