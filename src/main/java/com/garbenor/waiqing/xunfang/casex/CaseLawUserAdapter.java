/*
 * Fills each row with a user's name and enforcement code.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing_xunfang.R;

public class CaseLawUserAdapter extends SetBaseAdapter<CaseLawUser>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(parent.getContext(), R.layout.case_law_user_adapter, null);
		}
		CaseLawUser user = (CaseLawUser)getItem(position);
		SimpleViewHolder vh = SimpleViewHolder.get(convertView);
		vh.setText(R.id.tvName, user.getName());
		// A null code is written as an empty string, so a recycled row never keeps the previous
		// user's code.
		vh.setText(R.id.tvCode, user.enforcement_code == null ? "" : user.enforcement_code);
		return convertView;
	}

}
