/*
 * A one-row separator that shows a text label; setTipStr swaps the label and notifies the list so
 * the row is rebound with the new text.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

public class DeviderTipAdapter extends HideableAdapter{
	String tip;
	
	
	public DeviderTipAdapter(String tip){
		this.tip = tip;
	}
	
	public void setTipStr(String tip){
		this.tip = tip;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertview = convertView;
		if (convertview == null) {
			convertview = SystemUtils.inflate(parent.getContext(), R.layout.task_fields_text_seperator);
			// Top padding is applied only when the view is inflated; recycled views keep it from
			// then on.
			convertview.setPadding(0,  WUtils.dipToPixel(7),  0, 0);
		}
		TextView tv = (TextView)convertview.findViewById(R.id.tvName);
		tv.setText(tip);
		return convertview;
	}
	
}
