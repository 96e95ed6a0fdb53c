/*
 * Shows a list of chosen case law users, opens CaseChooseUserActivity to add more, and submits
 * their ids as a JSON array.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.infoitem.CustomFieldLayoutList;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

import org.json.JSONArray;

public class CustomFieldLayoutChooseUser extends CustomFieldLayoutList<CaseLawUser>{

	CaseLawUserAdapter	mCaseUserAdapter;
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected SetBaseAdapter<CaseLawUser> onCreateSetAdapter() {
		mCaseUserAdapter = new CaseLawUserAdapter();
		return mCaseUserAdapter;
	}
	
	@Override
	protected void onAddClicked(View viewAdd) {
		super.onAddClicked(viewAdd);
		InfoItemAdapter.InfoItem item = getInfoItem();
			Bundle bundle = new Bundle();
			// The launch code is registered for this item's id so the returned result can be
			// matched back to this list.
			SystemUtils.launchActivityForResult(mActivity, CaseChooseUserActivity.class, 
						bundle, mActivity.registerLaunchCode(item.getId()));
	}
	
	@Override
	public void onBuildFillHttpValue(String tag, DataContext dataContext,
			Propertys propertys) {
		// Each listed user's id becomes one array entry under the field's tag; an empty list sends
		// an empty array.
		JSONArray jsonarray = new JSONArray();
		for(CaseLawUser user : getAllItem()){
			jsonarray.put(user.getId());
		}
		propertys.put(tag, jsonarray);
	}
}
