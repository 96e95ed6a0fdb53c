/*
 * Renders info items with the default row layout, then forces each row's background to a white
 * shape drawable.
 */
package com.garbenor.infoitem;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.waiqing.adapter.DefaultInfoItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class WitheDefaultInfoItemViewProvider extends DefaultInfoItemViewProvider{

	@Override
	public View getView(int position, InfoItemAdapter.InfoItem data, View convertView,
			ViewGroup parent, InfoItemAdapter adapter) {
		convertView = super.getView(position, data, convertView, parent, adapter);
		DefaultInfoItemViewProvider.ViewHolder vh = 
				(DefaultInfoItemViewProvider.ViewHolder) SimpleViewHolder.get(convertView);
		// Set after the default view is built, so it replaces any background from super, recycled
		// rows included.
		vh.mViewBackground.setBackgroundResource(R.drawable.shape_bg_white);
		return convertView;
	}

}
