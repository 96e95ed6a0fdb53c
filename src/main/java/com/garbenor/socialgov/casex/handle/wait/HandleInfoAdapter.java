/*
 * Row adapter for pending cases. On top of the base row it fills tvTime with a label and the
 * formatted ci.time, and the label depends on the list status given at construction.
 */
package com.garbenor.socialgov.casex.handle.wait;

import android.view.View;

import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.socialgov.casex.base.CaseInfoAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class HandleInfoAdapter extends CaseInfoAdapter{
	
	public HandleInfoAdapter(String statue) {
		mStatus = statue;
	}
	
	String mStatus;

	@Override
	protected void onUpdateView(View view, SimpleViewHolder holder,CaseInfo ci) {
		super.onUpdateView(view, holder, ci);
		holder.setText(R.id.tvTime, CaseUtils.formatInfo(getTimeDes(), CaseUtils.formatTime(ci.time)));
	}
	
	public int getTimeDes(){
		int res = R.string.case_report_time;
		// Status "3" uses the apply-time label; any other status, including null, keeps the
		// report-time label.
		if("3".equals(mStatus)){
			res = R.string.case_apply_time;
		}
		return res;
	}

}
