/*
 * Binds PService records to rows of the party_pservice_adapter layout, showing the first picture,
 * code, formatted report time, type and location; the status view is hidden.
 */
package com.garbenor.party.pservice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

public class PServiceAdapter extends SetBaseAdapter<PService>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.party_pservice_adapter);
		}
		
		PService item = (PService) getItem(position);
		final SimpleViewHolder holder = SimpleViewHolder.get(convertView);
		// The first picture of pics is shown, with default_pic as the fallback image.
		holder.setImage(R.id.ivPic, WUtils.getFirstItem(item.pics), R.drawable.default_pic);
		holder.setText(R.id.tvCode, CaseUtils.formatInfo2(R.string.case_code, item.code));
		holder.setText(R.id.tvTime, 
				CaseUtils.formatInfo(R.string.case_report_time, CaseUtils.formatTime(item.report_time)));
		
		final TextView tvType = (TextView) holder.findView(R.id.tvType);
		tvType.setText(CaseUtils.formatInfo(R.string.party_pservice_type, item.type_name));
		
		final TextView tvStatus = (TextView) holder.findView(R.id.tvStatus);
		// Hidden on every bind, so a recycled row never shows a status.
		tvStatus.setVisibility(View.GONE);
		
		// The location label is resolved to a string before it is passed in, unlike the other
		// labels, which are passed as resource ids.
		holder.setText(R.id.tvLocation, CaseUtils.formatInfo(WUtils.getString(R.string.case_report_location), item.location));
		return convertView;
	}

}
