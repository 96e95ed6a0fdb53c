/*
 * Adapter over WuHan items whose rows all inflate the same layout and bind no item data.
 */
package com.garbenor.socialgov.baseinfo;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;

public class WuHanAdapter extends SetBaseAdapter<WuHan> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Inflates a new row only when there is no recycled view to reuse.
		if(view==null){
			view = SystemUtils.inflate(parent.getContext(), R.layout.wuhan_adapter);
		}
		return view;
	}
}
