/*
 * Renders each MenuInfo as one text row, reusing the recycled view when one is passed in, and
 * colors the name red for the selected item and gray otherwise.
 */
package com.garbenor.waiqing.ui.a.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;

public class MenuAdapter extends SetBaseAdapter<MenuInfo>{
	
	@Override
	public View getView(int position, View cvDisplay, ViewGroup parent) {
		View v = cvDisplay;
		// Inflate only when no recycled row is given; a reused row gets its color reset below on
		// every bind.
		if(v == null){
			v = SystemUtils.inflate(parent.getContext(), R.layout.menu_adapter);
		}
		
		TextView tvName = (TextView)v.findViewById(R.id.tvName);
		MenuInfo item = (MenuInfo)getItem(position);
		if(isSelected(item)){
			SystemUtils.setTextColorResId(tvName, R.color.red);
		}else{
			SystemUtils.setTextColorResId(tvName, R.color.gray);
		}
		tvName.setText(item.getName());
		
		return v;
	}
	
}
