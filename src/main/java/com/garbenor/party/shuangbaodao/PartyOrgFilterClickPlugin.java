/*
 * Filter click handler that opens MultiLevelListActivity for a single choice, titled after the
 * filter, under the filter's own request code. When isNeedUser is false, the list is opened in
 * department-select mode.
 */
package com.garbenor.party.shuangbaodao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garbenor.party.MultiLevelListActivity;
import com.garbenor.tlib.filter.FilterAdapter;

public class PartyOrgFilterClickPlugin implements FilterAdapter.OnClickPlugin{
	
	private boolean mIsNeedUser;

	public PartyOrgFilterClickPlugin(boolean isNeedUser) {
		super();
		mIsNeedUser = isNeedUser;
	}

	@Override
	public boolean onClicked(FilterAdapter filterAdapter, View v) {
		Context context = v.getContext();
		if(context instanceof Activity){
			Activity activity = (Activity) context;
			Intent intent = new Intent(activity, MultiLevelListActivity.class);
			intent.putExtra("multichoose", false);
			intent.putExtra("choose", true);
			intent.putExtra("title", filterAdapter.getTitle());
			intent.putExtra("departselect", !mIsNeedUser);
			activity.startActivityForResult(intent, filterAdapter.getRequestCode());
			return true;
		}
		// Without an Activity context, nothing is started and false is returned.
		return false;
	}
}
