/*
 * Supplies exactly one row, an empty LinearLayout at least 10 dip tall, so it acts as a blank
 * spacer; getView ignores position and convertView.
 */
package com.garbenor.party.shuangbaodao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.waiqing.utils.WUtils;

public class DividerAdpater extends SetBaseAdapter{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll = new LinearLayout(parent.getContext());
		ll.setMinimumHeight(WUtils.dipToPixel(10));
		return ll;
	}
	
	@Override
	public int getCount() {
		return 1;
	}
}
