/*
 * Header variant that hides the current and overall statuses but still shows the combined status
 * text, by passing false to the parent and then making only tvStatus visible again in the update
 * hook.
 */
package com.garbenor.socialgov.casex.base;

import android.view.View;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class CaseBaseHeadAdapter2 extends CaseBaseHeadAdapter {

	public CaseBaseHeadAdapter2(BaseActivity activity){
		super(activity, false);
	}
	
	@Override
	protected void onUpdateView(SimpleViewHolder vh, CaseInfo info) {
		super.onUpdateView(vh, info);
		TextView tvStatus = (TextView)vh.findView(R.id.tvStatus);
		tvStatus.setVisibility(View.VISIBLE);
		CaseUtils.formatStatus(tvStatus, info.status, info.lian_status);
	}
}
