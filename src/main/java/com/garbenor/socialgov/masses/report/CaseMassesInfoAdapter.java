/*
 * Renders a case row for the masses list: the base case row plus a source line naming the party,
 * with the type line hidden.
 */
package com.garbenor.socialgov.masses.report;

import android.view.View;
import android.widget.TextView;

import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.socialgov.casex.base.CaseInfoAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

public class CaseMassesInfoAdapter extends CaseInfoAdapter{
	public CaseMassesInfoAdapter() {
		super(true);
	}
	@Override
	protected void onUpdateView(View view, SimpleViewHolder holder, CaseInfo item) {
		super.onUpdateView(view, holder, item);
		TextView tvSource = holder.findView(R.id.tvSource);
		// Formats the user and party names into the source text, which is passed to
		// setTextEmptyGone with the source view given as both view arguments.
		String party = CaseUtils.formatName(item.user_name, item.party_name);
		WUtils.setTextEmptyGone(tvSource, party, tvSource);
		holder.findView(R.id.tvType).setVisibility(View.GONE);
	}
}
