/*
 * Renders one CaseInfo per list row: picture, code, report time, source, type, status, location
 * and urge marker. The flag given at construction picks which status formatter is used. Subclasses
 * add to a row through onUpdateView, which runs after the base fields are set.
 */
package com.garbenor.socialgov.casex.base;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

public class CaseInfoAdapter extends SetBaseAdapter<CaseInfo> implements View.OnClickListener{

	/**
	 * True selects formatList2Status (status only); false selects formatStatus (status plus
	 * lian_status).
	 */
	boolean mIsList2;
	
	public CaseInfoAdapter(){
		this(false);
	}
	
	public CaseInfoAdapter(boolean isList2){
		mIsList2 = isList2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The urge listener is attached only when a row is inflated, because a recycled row keeps
		// its listener.
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.case_handle_info_adapter);
			SimpleViewHolder.get(convertView).findView(R.id.tvUrge).setOnClickListener(this);
		}
		// Every field below is rewritten on each call, because a recycled row still shows the
		// previous case.
		final CaseInfo info = (CaseInfo) getItem(position);
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);
		// Shows the first picture, or default_pic when there is none.
		holder.setImage(R.id.ivPic, WUtils.getFirstItem(info.pics), R.drawable.default_pic);
		
		holder.setText(R.id.tvCode, CaseUtils.formatInfo2(R.string.case_code,info.code));
		holder.setText(R.id.tvTime, CaseUtils.formatInfo(R.string.case_report_time,CaseUtils.formatTime(info.time)));
		holder.setText(R.id.tvSource, CaseUtils.formatInfo(R.string.case_source_name, info.source_name));
		
		TextView tvType = (TextView) holder.findView(R.id.tvType);
		// Visibility is set in both branches so a recycled row that was hidden reappears.
		if(TextUtils.isEmpty(info.fomartTypeName())){
			tvType.setVisibility(View.GONE);
		}else{
			tvType.setVisibility(View.VISIBLE);
			CaseUtils.setCaseType(tvType, info);
		}
		TextView tvStatus = (TextView) holder.findView(R.id.tvStatus);
		if(mIsList2){
			CaseUtils.formatList2Status(tvStatus,info.status);
		}else{
			CaseUtils.formatStatus(tvStatus,info.status,info.lian_status);
		}
		holder.setText(R.id.tvLocation, CaseUtils.formatInfo(
				WUtils.getString(R.string.case_report_location), info.location));
		holder.setVisible(R.id.tvUrge, info.is_urge);
		onUpdateView(convertView,holder, info);
		return convertView;
	}

	/**
	 * Called last, so an override can overwrite any base value.
	 */
	protected void onUpdateView(View convertView, SimpleViewHolder holder,CaseInfo info){
		
	}
	
	/**
	 * Urge clicks have no effect in this base adapter.
	 */
	@Override
	public void onClick(View v) {
	}

}
