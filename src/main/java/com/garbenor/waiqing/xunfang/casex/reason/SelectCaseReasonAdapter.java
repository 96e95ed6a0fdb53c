/*
 * Shows case reasons as rows of "type:name" text with a check image, and marks a row checked when
 * its id is in the held id list. Taps on the check image are passed to the callback with that
 * row's CaseReason. The adapter never changes the selection itself, so the caller must push the
 * new ids back through setSelectedIds.
 */
package com.garbenor.waiqing.xunfang.casex.reason;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.waiqing.xunfang.casex.CaseUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class SelectCaseReasonAdapter extends SetBaseAdapter<CaseReason> implements
		View.OnClickListener {
	
	private List<String> selectedIds = new ArrayList<String>();
	private ReasonAdapterSelected selete;

	public SelectCaseReasonAdapter(ReasonAdapterSelected selete) {
		this.selete = selete;
	}
	
	/**
	 * Copies the ids into the adapter's own list and redraws; a null list fails in addAll.
	 */
	public void setSelectedIds(List<String> ids){
		this.selectedIds.clear();
		this.selectedIds.addAll(ids);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = buildConvertView(ViewHolder.class, convertView, parent.getContext(), R.layout.case_listitem_str);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		CaseReason caseReason = (CaseReason) getItem(position);
		holder.name.setText(CaseUtils.safeString(caseReason.type_name)+":"+CaseUtils.safeString(caseReason.name));
		holder.check.setOnClickListener(this);
		// The tag carries the reason, so the shared click handler knows which row was tapped.
		holder.check.setTag(caseReason);
		holder.check.setSelected(selectedIds.contains(caseReason.getId()));
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if(selete != null){
			selete.onUserAdapterSelected((CaseReason)v.getTag());
		}
	}
	public static class ViewHolder{
		@ViewInject(idString="name")
		TextView name;
		@ViewInject(idString="check")
		ImageView check;
	}
	
}
