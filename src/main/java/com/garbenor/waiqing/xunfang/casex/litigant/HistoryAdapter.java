/*
 * Draws each History entry as a list row. A view is inflated only when no recycled one is passed
 * in, and SimpleViewHolder supplies the row's child views. The date row is shown only for a
 * positive case_time. The summary always shows, and the code goes through WUtils.setTextEmptyGone.
 */
package com.garbenor.waiqing.xunfang.casex.litigant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.CaseUtils;
import com.garbenor.waiqing_xunfang.R;

public class HistoryAdapter extends SetBaseAdapter<History>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView)
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.case_litigant_history_adapter);
		
		History history = (History)getItem(position);
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);
		// A case_time of 0 or below hides the time view. Because the view may be recycled, it is
		// shown again explicitly for a positive value.
		if(history.case_time > 0){
			holder.show(R.id.tvTime);
			holder.setText(R.id.tvTime, DateFormatUtils.format(history.case_time, DateFormatUtils.getYMd()));
		}else{
			holder.hide(R.id.tvTime);
		}
		holder.setText(R.id.tvContent, CaseUtils.safeString(history.summary));
		TextView tvCode = (TextView)holder.findView(R.id.tvCode);
		// tvCode is passed both as the view that gets the text and as the view whose visibility
		// the call controls.
		WUtils.setTextEmptyGone(tvCode, history.code, tvCode);
		
		return convertView;
	}

}
