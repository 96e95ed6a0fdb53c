/*
 * A filter item that opens a single-choice organisation picker and turns the chosen units and
 * people into request parameters, sent under separate keys that default to dept and uid and can be
 * renamed through the chainable setters.
 */
package com.garbenor.party.report;

import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.party.MultiLevelListActivity;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.filteritem.SimpleFilterItem;

import java.util.HashMap;
import java.util.List;

public class OrgFilterItem extends SimpleFilterItem {
	private String mUserHttpKey = "uid";
	private String mDeptHttpKey = "dept";

	public OrgFilterItem(String id, String name) {
		super(id, name);
		setLaunchClass(MultiLevelListActivity.class);
	}

	public OrgFilterItem setUserHttpKey(String key) {
		mUserHttpKey = key;
		return this;
	}

	public OrgFilterItem setDeptHttpKey(String key) {
		mDeptHttpKey = key;
		return this;
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> hashMap) {
		super.onAddHttpParam(hashMap);
		// Only runs when the base class has not already put a value under this item's id.
		if(!hashMap.containsKey(getId())){
			DataContext dc = getCurrentFilterData();
			if (dc != null) {
				StringBuffer sbUser = new StringBuffer();
				StringBuffer sbDept = new StringBuffer();
				List<BaseUser> list = dc.getItems(BaseUser.class);
				// Chosen items are split by isDept into comma-joined id lists with the trailing
				// comma cut off; e.g. person 7, unit 3, person 9 gives uid=7,9 and dept=3.
				if (list.size() > 0) {
					for (BaseUser u : list) {
						if (u.isDept()) {
							sbDept.append(u.getId()).append(",");
						} else {
							sbUser.append(u.getId()).append(",");
						}
					}
					if (sbUser.length() > 0) {
						hashMap.put(mUserHttpKey, sbUser.substring(0, sbUser.length() - 1));
					}
					if (sbDept.length() > 0) {
						hashMap.put(mDeptHttpKey, sbDept.substring(0, sbDept.length() - 1));
					}
				} else if (!TextUtils.isEmpty(dc.getId())) {
					hashMap.put(mUserHttpKey, dc.getId());
				}
			}
		}
	}

	@Override
	public void onInitLaunchBundle(Bundle bundle) {
		super.onInitLaunchBundle(bundle);
		// The picker is opened for a single choice in which departments can be picked.
		bundle.putBoolean("multichoose", false);
		bundle.putBoolean("choose", true);
		bundle.putBoolean("departselect", true);
	}
}
