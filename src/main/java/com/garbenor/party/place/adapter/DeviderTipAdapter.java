/*
 * Shows a text separator row whose label is the tip given at construction; setTipStr replaces it
 * and redraws.
 */
package com.garbenor.party.place.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

public class DeviderTipAdapter extends HideableAdapter {
	
	String tip;

	public DeviderTipAdapter(String tip){
		this.tip = tip;
	}
	
	public void setTipStr(String tip){
		this.tip = tip;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(),R.layout.task_fields_text_seperator);
			// The 1dp top padding is applied only when the row is first inflated, and recycled
			// rows keep it.
			convertView.setPadding(0, WUtils.dipToPixel(1), 0, 0);
		}
		((TextView) convertView.findViewById(R.id.tvName)).setText(tip);
		return convertView;
	}

}
