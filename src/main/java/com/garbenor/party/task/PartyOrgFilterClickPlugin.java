/*
 * Opens the org tree picker for a filter in single-choice mode. It asks for people or departments
 * according to the flag given at construction and starts the picker under the filter's own request
 * code and title.
 */
package com.garbenor.party.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garbenor.party.OrgTreeActivity;
import com.garbenor.tlib.filter.FilterAdapter;

/**
 * 党组织Filter点击的plugin
 */
public class PartyOrgFilterClickPlugin implements FilterAdapter.OnClickPlugin{

	private boolean mIsNeedUser;
	
	public PartyOrgFilterClickPlugin(boolean isNeedUser) {
		mIsNeedUser = isNeedUser;
	}

	@Override
	public boolean onClicked(FilterAdapter src, View v) {
		Context context = v.getContext();
		// Only a view hosted directly by an Activity can start the picker for a result; otherwise
		// false reports the click as not handled.
		if(context instanceof Activity){
			Activity activity = (Activity) context;
			
			Intent it = new Intent(activity, OrgTreeActivity.class);
			it.putExtra("multichoose", false);
			it.putExtra("choose", true);
			it.putExtra("title", src.getTitle());
			// true for isNeedUser turns department selection off, so people are picked.
			it.putExtra("departselect", !mIsNeedUser);
			
			activity.startActivityForResult(it, src.getRequestCode());
			
			return true;
		}
		return false;
	}
	

}
