/*
 * Gives the choose plugin three things: the parent of a user, its siblings (every item of the
 * level list holding it), and a parent comparison.
 */
package com.garbenor.waiqing.activity;

import android.text.TextUtils;

import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.ChooseActivityPlugin;

import java.util.Collection;
import java.util.Collections;

public class MultiLevelChooseParentProvider implements ChooseActivityPlugin.ItemParentProvider<BaseUser>{
	
	private BaseUserMultiLevelActivity mActivity;
	
	public MultiLevelChooseParentProvider(BaseUserMultiLevelActivity activity){
		mActivity = activity;
	}

	@Override
	public BaseUser getParent(BaseUser child) {
		return child.mParent;
	}

	@Override
	public Collection<BaseUser> getBrothers(BaseUser item) {
		BaseUserMultiLevelActivity.LevelInfo levelInfo = mActivity.findLevel(item);
		if(levelInfo != null){
			return levelInfo.mAdapter.getAllItem();
		}
		return Collections.emptyList();
	}

	@Override
	public boolean isParentEquals(BaseUser parent1, BaseUser parent2) {
		// Parents match only when both are departments with equal ids, so non-department parents
		// never match, even the same object.
		if(parent1.isDept() && parent2.isDept()){
			return TextUtils.equals(parent1.getId(), parent2.getId());
		}
		return false;
	}
}
