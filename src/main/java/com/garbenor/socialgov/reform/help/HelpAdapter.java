/*
 * Fills one list row per Help record with its first picture, code, formatted report time, type
 * name and location. The status view is always hidden.
 */
package com.garbenor.socialgov.reform.help;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

public class HelpAdapter extends SetBaseAdapter<Help>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflates a row only when no recycled view is passed in; otherwise the old row is
			// rebound.
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.party_pservice_adapter);
		}
		Help event = (Help) getItem(position);
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);
		// Shows the first picture URL, with default_pic as the fallback image.
		holder.setImage(R.id.ivPic, WUtils.getFirstItem(event.pics), R.drawable.default_pic);
		holder.setText(R.id.tvCode, CaseUtils.formatInfo2(R.string.case_code, event.code));
		holder.setText(R.id.tvTime, CaseUtils.formatInfo(R.string.case_report_time, CaseUtils.formatTime(event.report_time)));
		TextView tvType = (TextView) holder.findView(R.id.tvType);
		tvType.setText(CaseUtils.formatInfo(R.string.reform_help_type, event.type_name));//会帮项type_id/type_name
		TextView tvStatus = (TextView) holder.findView(R.id.tvStatus);
		// Hidden on every bind, so a recycled row never shows a status.
		tvStatus.setVisibility(View.GONE);
		holder.setText(R.id.tvLocation, CaseUtils.formatInfo(WUtils.getString(R.string.case_report_location), event.location));
		return convertView;
	}

}
