/*
 * Renders each grid cell: it reuses or inflates the cell layout, loads the image from the item's
 * url, and marks the background view as selected when the item is in the adapter's selection.
 */
package com.garbenor.waiqing.xunfang.casex.singature;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing_xunfang.R;

public class SingnatureAdapter extends SetBaseAdapter<Singature>{

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if(v == null){
			v = SystemUtils.inflate(parent.getContext(), R.layout.case_singature_adapter);
		}
		Singature obj = (Singature) getItem(position);
		SimpleViewHolder viewBuilder = SimpleViewHolder.get(v);
		viewBuilder.setImage(R.id.ivPic, obj.url, 0);
		viewBuilder.findView(R.id.viewBg).setSelected(isSelected(obj));
		return v;
	}

}
