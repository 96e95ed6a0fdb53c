/*
 * Shows the parent photo row with its name label hidden and its photo adapter capped at nine
 * photos.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.task.R;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoViewProviderVersion2;

public class TaskPhotoViewProviderVersion2 extends PhotoViewProviderVersion2{

	@Override
	public View getView(int position, InfoItemAdapter.InfoItem item, View convertView,
			ViewGroup parent, InfoItemAdapter adapter) {
		convertView = super.getView(position, item, convertView, parent, adapter);
		TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
		tvName.setVisibility(View.GONE);
		LinearListView llv= (LinearListView)convertView.findViewById(R.id.llvPhoto);
		AdapterTag tag = (AdapterTag)llv.getTag();
		// The cap is applied only when the tag holds an adapter, and only rewritten when the
		// current maximum differs.
		if (null != tag.mPhotoAdapter) {
			if (tag.mPhotoAdapter.getMaxCount() != 9) {
				tag.mPhotoAdapter.setMaxCount(9);
			}
		}
		return convertView;
	}
	
	
}
