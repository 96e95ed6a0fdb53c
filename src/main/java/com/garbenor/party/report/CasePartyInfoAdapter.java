/*
 * List row adapter for party case reports: once the base case row is filled in, it shows who
 * reported the case and, for the party role, hides the case type line.
 */
package com.garbenor.party.report;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.socialgov.casex.base.CaseInfoAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class CasePartyInfoAdapter extends CaseInfoAdapter{

	public CasePartyInfoAdapter() {
		super(true);
	}
	
	@Override
	protected void onUpdateView(View v, SimpleViewHolder holder, CaseInfo item) {
		super.onUpdateView(v, holder, item);
		
		TextView tv = (TextView) holder.findView(R.id.tvSource);
		// Combines the user and party names; when that yields nothing, the reporter line is hidden
		// rather than shown with an empty label.
		String source = CaseUtils.formatName(item.user_name, item.party_name);
		if(TextUtils.isEmpty(source)){
			tv.setVisibility(View.GONE);
		}else{
			tv.setVisibility(View.VISIBLE);
			tv.setText(CaseUtils.formatInfo(R.string.case_party_report_user, source));
		}
		// 党员角色不显示案件性质
		if (SocialManager.getInstance().isRole(SocialManager.UserRole.party)) {
			((TextView) holder.findView(R.id.tvType)).setVisibility(View.GONE);
		}
	}

}
