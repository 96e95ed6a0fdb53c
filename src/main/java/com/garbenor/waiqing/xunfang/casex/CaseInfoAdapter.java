/*
 * Binds case detail items into rows showing date, summary and code, each with a load button whose
 * clicks go to the listener given at construction.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.casedetail.CaseDetailItem;
import com.garbenor.waiqing_xunfang.R;

public class CaseInfoAdapter extends SetBaseAdapter<CaseDetailItem>{

	View.OnClickListener mOnClickListener;
	
	public CaseInfoAdapter(View.OnClickListener onClickListener) {
		super();
		mOnClickListener = onClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.case_info_adapter);
			SimpleViewHolder vh = SimpleViewHolder.get(convertView);
			// The listener is set only when a row is inflated; recycled rows keep it, so only the
			// tag below changes on each bind.
			vh.findView(R.id.tvLoad).setOnClickListener(mOnClickListener);
		}
		CaseDetailItem item = (CaseDetailItem)getItem(position);
		SimpleViewHolder vh = SimpleViewHolder.get(convertView);
		// A time of zero or below hides the date view instead of formatting it; the show call is
		// needed because a recycled row may have been hidden before.
		if(item.case_time > 0){
			vh.show(R.id.tvTime);
			vh.setText(R.id.tvTime, DateFormatUtils.format(item.case_time, DateFormatUtils.getYMd()));
		}else{
			vh.hide(R.id.tvTime);
		}
		vh.setText(R.id.tvContent, CaseUtils.safeString(item.summary));
		TextView tvCode = (TextView) vh.findView(R.id.tvCode);
		WUtils.setTextEmptyGone(tvCode,item.code,tvCode);
		
		// The tag is how the shared listener learns which item was clicked, so it must be reset on
		// every bind.
		vh.findView(R.id.tvLoad).setTag(item);
		return convertView;
	}

}
