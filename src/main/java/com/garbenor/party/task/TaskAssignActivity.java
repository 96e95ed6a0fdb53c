/*
 * Sheet activity for assigning a task: it saves to the party/tasks/assign path, uses the assign
 * string as title and submit text, and takes its rows from PartyBuildingUtils.
 */
package com.garbenor.party.task;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.party.PartyBuildingUtils;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;

import java.util.List;

/**
 * 下达任务
 */
public class TaskAssignActivity extends BaseSheetActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Put into the intent before super.onCreate, so the save path is already there when the
		// base setup runs.
		getIntent().putExtra("extra_save_url", "party/tasks/assign");
		super.onCreate(savedInstanceState);
		mTvSubmit.setText(R.string.party_task_assigin);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.party_task_assigin;
	}
	
	@Override
	protected List<BaseSheetItem> getSheetItemList() {
		return PartyBuildingUtils.getAssignSheetItemList(this);
	}
}
