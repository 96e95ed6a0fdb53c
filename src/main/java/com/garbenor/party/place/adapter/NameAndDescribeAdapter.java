/*
 * Shows one row with a place's name and description, taken from a PartyBuildingPlaceDetail passed
 * to setData, which redraws the list.
 */
package com.garbenor.party.place.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.party.place.bean.PartyBuildingPlaceDetail;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;

public class NameAndDescribeAdapter extends HideableAdapter {

	private PartyBuildingPlaceDetail mItem;


	public void setData(PartyBuildingPlaceDetail item){
		mItem = item;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One row once a detail is set and none before, so the section stays empty until data
		// arrives.
		return mItem == null ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.party_building_place_name_describe_adapter);
		}
		// Guards the field reads, though getCount already returns 0 while the item is null.
		if (null != mItem){
			((TextView)convertView.findViewById(R.id.tv_place_buliding_name)).setText(mItem.name);
			((TextView)convertView.findViewById(R.id.tv_place_describe)).setText(mItem.place_describe);
		}
		return convertView;
	}
}
