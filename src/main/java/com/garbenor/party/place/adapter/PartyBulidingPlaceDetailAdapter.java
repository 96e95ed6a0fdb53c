/*
 * Shows one detail row for a place, taken from a PartyBuildingPlaceDetail passed to setData.
 * getView binds address, opening time, capacity and facilities through a ViewHolder, and hides
 * sections by the detail's contents.
 */
package com.garbenor.party.place.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.party.place.bean.PartyBuildingPlaceDetail;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;

public class PartyBulidingPlaceDetailAdapter extends HideableAdapter {
	PartyBuildingPlaceDetail item;

	public void setData(PartyBuildingPlaceDetail item) {
		this.item = item;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return item == null ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.party_building_place_text_detail);
		}
		// A new holder is built on every call instead of being kept in the view's tag, so all six
		// lookups repeat on each bind.
		ViewHolder holder = new ViewHolder(convertView);
		if (null != item) {
			holder.tvPlacePddress.setText(item.address);
			holder.tvOpenDate.setText(item.open_time_desc);
			// Concatenating with "" makes a String, so a numeric capacity is shown as digits
			// rather than treated as a resource id by setText's int overload.
			holder.tvCoverNum.setText(item.capacity + "");
			holder.tvPlaceFacility.setText(item.installations);
			// Visibility is set both ways on every bind so a recycled row never keeps an earlier
			// state. Empty or null facilities text hides the section.
			if (TextUtils.isEmpty(item.installations)) {
				holder.llFacilities.setVisibility(View.GONE);
			} else {
				holder.llFacilities.setVisibility(View.VISIBLE);
			}
			// Type "1" hides the holding-number row; any other type, null included, shows it.
			if ("1".equals(item.type)) {
				holder.llHoldNum.setVisibility(View.GONE);
			} else {
				holder.llHoldNum.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView tvPlacePddress;
		public TextView tvOpenDate;
		public TextView tvCoverNum;
		public TextView tvPlaceFacility;
		public View llHoldNum;
		public View llFacilities;

		public ViewHolder(View view) {
			tvPlacePddress = (TextView) view.findViewById(R.id.tv_address);
			tvOpenDate = (TextView) view.findViewById(R.id.tv_open_date);
			tvCoverNum = (TextView) view.findViewById(R.id.tv_cover_num);
			tvPlaceFacility = (TextView) view.findViewById(R.id.tv_place_facility);
			llHoldNum = view.findViewById(R.id.ll_hold_num);
			llFacilities = view.findViewById(R.id.ll_facilities);
		}
	}
}
