/*
 * Adds a back-to-previous-level view to each level list of BaseUserMultiLevelActivity by wrapping
 * its adapter. Each wrapper is remembered under its level's hash code. The back view starts
 * hidden. When the level count changes, it is shown on the second-to-last level, and on the last
 * level only while the user info level is visible. Clicking it asks the activity to animate away
 * the last level.
 */
package com.garbenor.waiqing.activity;

import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.waiqing.adapter.wrapper.BackPrevLevelAdapterWrapper;
import com.garbenor.waiqing.ui.UserInfoMultLevelHandler;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class MultiLevelBackLevelActivityPlugin extends ActivityPlugin<BaseUserMultiLevelActivity>
implements BaseUserMultiLevelActivity.LevelAdapterModificationPlugin ,
				BaseUserMultiLevelActivity.LevelCountPlugin,
				UserInfoMultLevelHandler.UserInfoLevelVisiblePlugin,View.OnClickListener{
	
	private SparseArray<BackPrevLevelAdapterWrapper> mMapLevelIdToAdapter = new SparseArray<BackPrevLevelAdapterWrapper>();
	private boolean mUserInfoLevelVisible;
	
	@Override
	public BaseAdapter onModificationLevelAdapter(BaseUserMultiLevelActivity.LevelInfo levelInfo, BaseAdapter origin) {
		BackPrevLevelAdapterWrapper backAdapter = new BackPrevLevelAdapterWrapper(origin,this);
		mMapLevelIdToAdapter.put(levelInfo.hashCode(), backAdapter);
		backAdapter.setShowBackPrevView(false);
		return backAdapter;
	}

	@Override
	public void onLevelCountChanged() {
		List<BaseUserMultiLevelActivity.LevelInfo> listLevel = mActivity.getLevelInfos();
		// With levels A, B, C, level C follows the user info flag and B always shows the back
		// view. Null results are skipped, as happens with a single level.
		BaseUserMultiLevelActivity.LevelInfo levelCurrent = WUtils.getItem(listLevel.size() - 1,listLevel);
		if(levelCurrent != null){
			showBackPrevView(levelCurrent,mUserInfoLevelVisible);
		}
		BaseUserMultiLevelActivity.LevelInfo levelPrev = WUtils.getItem(listLevel.size() - 2, listLevel);
		if(levelPrev != null){
			showBackPrevView(levelPrev,true);
		}
	}

	@Override
	public void onClick(View v) {
		mActivity.requestAnimateRemoveLastLevel();
	}

	@Override
	public void onUserInfoLevelVisibleChange(boolean visible) {
		// Stored so later level changes use it; the last level's back view then simply follows
		// visible.
		mUserInfoLevelVisible = visible;
		BaseUserMultiLevelActivity.LevelInfo levelInfoCurrent = mActivity.getLastLevel();
		if(levelInfoCurrent != null){
			if(visible){
				showBackPrevView(levelInfoCurrent, true);
			}else{
				showBackPrevView(levelInfoCurrent, false);
			}
		}
	}
	
	public void showBackPrevView(BaseUserMultiLevelActivity.LevelInfo levelInfo,boolean show){
		// Does nothing for a level whose adapter was never wrapped.
		BackPrevLevelAdapterWrapper backAdapter = mMapLevelIdToAdapter.get(levelInfo.hashCode());
		if(backAdapter != null){
			backAdapter.setShowBackPrevView(show);
		}
	}
}
