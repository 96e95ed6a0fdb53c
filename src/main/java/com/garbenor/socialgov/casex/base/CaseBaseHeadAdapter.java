/*
 * Shows a case's header section: its code and, when status display is enabled, its current,
 * overall and combined status texts. One view is inflated at construction and returned for every
 * position, so setData updates that single view in place. Subclasses extend the rendering through
 * onUpdateView, which runs after the base fields are set.
 */
package com.garbenor.socialgov.casex.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class CaseBaseHeadAdapter extends HideableAdapter {

	View mContentView;
	boolean mShowStatus;
	
	public CaseBaseHeadAdapter(BaseActivity activity){
		// Shows the status texts by default.
		this(activity, true);
	}
	
	public CaseBaseHeadAdapter(BaseActivity activity, boolean showStatus){
		mShowStatus = showStatus;
		mContentView = SystemUtils.inflate(activity, R.layout.case_base_head_adapter);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mContentView;
	}
	
	public void setData(CaseInfo info){
		// A null case leaves the view unchanged.
		if(info != null){
			SimpleViewHolder vh = SimpleViewHolder.get(mContentView);
			vh.setText(R.id.tvCode, CaseUtils.formatInfo2(R.string.case_code, info.code));
			TextView tvCurrentStatus = (TextView)vh.findView(R.id.tvCurrentStatus);
			TextView tvAllStatus = (TextView)vh.findView(R.id.tvAllStatus);
			TextView tvStatus = (TextView)vh.findView(R.id.tvStatus);
			// Visibility is set on every call, so the same view can be reused with either setting.
			if(mShowStatus) {
				tvCurrentStatus.setVisibility(View.VISIBLE);
				tvAllStatus.setVisibility(View.VISIBLE);
				tvStatus.setVisibility(View.VISIBLE);
				CaseUtils.formatCurrentStatus(tvCurrentStatus, info.current_status);
				CaseUtils.formatAllStatus(tvAllStatus, info.all_status);
				CaseUtils.formatStatus(tvStatus, info.status, info.lian_status);
			}else{
				tvCurrentStatus.setVisibility(View.GONE);
				tvAllStatus.setVisibility(View.GONE);
				tvStatus.setVisibility(View.GONE);
			}
			// Runs whether or not statuses are shown, letting subclasses change the view
			// afterwards.
			onUpdateView(vh, info);
		}
	}
	
	protected void onUpdateView(SimpleViewHolder vh, CaseInfo info){
		
	}
	
}
