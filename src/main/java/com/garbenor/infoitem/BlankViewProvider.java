/*
 * Supplies a plain empty view with a minimum height of 10 dp for an info item and reports that
 * item as a divider. Equality is delegated to WUtils.equalsCheckClass rather than identity.
 */
package com.garbenor.infoitem;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;

public class BlankViewProvider implements InfoItemAdapter.FillItemViewProvider,InfoItemAdapter.DividerChecker{

	@Override
	public View getView(int position, InfoItemAdapter.InfoItem item, View convertView,
			ViewGroup parent,InfoItemAdapter adapter) {
		// The minimum height is set only when the view is created; a recycled view keeps the one
		// it already has.
		if(convertView == null){
			convertView = new View(parent.getContext());
			convertView.setMinimumHeight(SystemUtils.dipToPixel(parent.getContext(), 10));
		}
		return convertView;
	}

	@Override
	public boolean equals(Object o) {
		return WUtils.equalsCheckClass(this, o);
	}

	@Override
	public boolean isDivider(InfoItemAdapter adapter, InfoItemAdapter.InfoItem item) {
		return true;
	}

}
