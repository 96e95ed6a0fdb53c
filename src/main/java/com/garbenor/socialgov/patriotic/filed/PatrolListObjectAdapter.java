/*
 * Draws each object in a patrol object list with its name, formatted distance and location, and
 * hides the type text.
 */
package com.garbenor.socialgov.patriotic.filed;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.patriotic.ReportUtils;
import com.garbenor.utils.SocialUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;

/**
 * 巡查对象列表
 *
 */
public class PatrolListObjectAdapter extends SetBaseAdapter<ObjectInfo> {
	private String majorType;

	public PatrolListObjectAdapter(String majorType) {
		this.majorType = majorType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.patriotic_patrol_adapter_list_object, null);
		}
		ObjectInfo objectInfo = (ObjectInfo) getItem(position);
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);
		// With majorType "2" the row shows dit in place of name, matching the choose field's
		// adapter for the same type id.
		if ("2".equals(majorType)) {
			holder.setText(R.id.tvName, objectInfo.dit);
		} else {
			holder.setText(R.id.tvName, objectInfo.name);
		}
		// ReportUtils formats the raw distance value into the shown text.
		holder.setText(R.id.tvDistance, ReportUtils.distanceHandle(objectInfo.distance));
		holder.setVisible(R.id.tvType, false);
		holder.setText(R.id.tvLocation, SocialUtils.formatInfo(R.string.location, objectInfo.location));
		return convertView;
	}
}
