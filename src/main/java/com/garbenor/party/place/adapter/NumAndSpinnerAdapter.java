/*
 * Shows a count row whose number comes from a PartyPageInfo passed to setData, which refreshes the
 * list.
 */
package com.garbenor.party.place.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;

public class NumAndSpinnerAdapter extends HideableAdapter {

	private Activity mActivity;
	/**
	 * Latest page info; it is null until setData is first called.
	 */
	private PartyBuildingPlaceListActivity.PartyPageInfo item;

	public NumAndSpinnerAdapter(Activity activity) {
		this.mActivity = activity;

	}

	public void setData(PartyBuildingPlaceListActivity.PartyPageInfo item) {
		this.item = item;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.party_building_place_number_spinner_adapter);
		}

		// Before setData the row keeps the layout's default text. A null count is shown as "0"
		// rather than left blank.
		if (null != item) {
			((TextView)convertView.findViewById(R.id.tv_number)).setText(item.count == null ? "0" : item.count);
		}
		return convertView;
	}
}
