/*
 * Fills stop_item_adapter rows from StopItem values: avatar, name, and the time, stay and location
 * put into formatted strings. The check button shows only when is_button is true. Tapping it opens
 * StopFillCheckActivity with that item's id.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

public class StopItemAdapter extends SetBaseAdapter<StopItem> implements View.OnClickListener{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row; SimpleViewHolder.get reuses the row's
		// views.
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.stop_item_adapter);
		}
		StopItem item = (StopItem) getItem(position);
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);
		holder.setVisible(R.id.tvCheck, item.is_button?View.VISIBLE:View.GONE);
		holder.setImage(R.id.ivAvatar, item.avatar, R.drawable.avatar_user);
		holder.setText(R.id.tvName, item.name);
		holder.setText(R.id.tvTime, WUtils.getString(R.string.stop_timex, item.time));
		holder.setText(R.id.tvDuration, WUtils.getString(R.string.stop_duration, item.stay));
		holder.setText(R.id.tvLocation, WUtils.getString(R.string.stop_location, item.location));
		holder.findView(R.id.tvLocation).requestLayout();
		// The item is kept as the button's tag, so onClick gets the current row's item even after
		// the view is recycled.
		holder.findView(R.id.tvCheck).setOnClickListener(this);
		holder.findView(R.id.tvCheck).setTag(item);
		 return convertView;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tvCheck){
			StopItem item = (StopItem) v.getTag();
			// The view's context must be an Activity for this cast.
			SystemUtils.launchIDActivity((Activity)v.getContext(), StopFillCheckActivity.class, item.getId());
		}
	}
}
