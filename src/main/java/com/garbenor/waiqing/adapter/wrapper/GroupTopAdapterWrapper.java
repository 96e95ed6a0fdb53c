package com.garbenor.waiqing.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Shows the group's title above the list.
 */
public class GroupTopAdapterWrapper extends AutoTopAdapterWrapper{

	private String mGroupName;

	public GroupTopAdapterWrapper(ListAdapter adapter,String groupName) {
		super(adapter);
		mGroupName = groupName;
	}

	@Override
	public View getTopView(View convertView, ViewGroup parent) {
		TextView tv;
		if(convertView instanceof TextView){
			tv = (TextView)convertView;
		}else{
			tv = new TextView(parent.getContext());
			tv.setTextColor(WUtils.getColor(R.color.gray));
			tv.setPadding(WUtils.dipToPixel(15), WUtils.dipToPixel(10), WUtils.dipToPixel(15), WUtils.dipToPixel(5));
		}
		// The text is set on every call, so a recycled view never keeps an earlier group's name.
		tv.setText(mGroupName);
		return tv;
	}
}
