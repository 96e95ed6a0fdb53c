/*
 * List adapter that renders each PermissionsNotice in the permission notice dialog as a row with a
 * name and an explanation.
 */
package com.garbenor.socialgov.base;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class PermissionAdapter extends SetBaseAdapter<PermissionNoticeDialog.PermissionsNotice> {
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row layout is inflated only when no recycled view is supplied.
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_permission_dialog);
		}
		// A holder is created around the view on each call, whether the view is recycled or not.
		SimpleViewHolder holder = new SimpleViewHolder(convertView);
		PermissionNoticeDialog.PermissionsNotice item = (PermissionNoticeDialog.PermissionsNotice) getItem(position);
		// A null item leaves the row showing whatever text a recycled view already held.
		if (item != null) {
			holder.setText(R.id.tv_name, item.getName());
			holder.setText(R.id.tv_explain, item.getExplain());
		}
		return convertView;
	}

}
