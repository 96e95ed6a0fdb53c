/*
 * Menu screen listing two function entries, pending tasks and the task list, with pull-to-refresh
 * switched off. Each FunctionItem carries its own Function that starts a tab activity with a
 * module_id, a title and a shared fun_id. onItemClick runs the tapped item's function with this
 * activity as its context. The screen title comes from the caller's title extra.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.party.FunctionItemAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.mine.FunctionItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class ShuangBaoDaoActivity extends PullToRefreshActivity{
	
	private FunctionItemAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is built locally and fixed, so there is nothing to reload.
		disableRefresh();
		List<FunctionItem> list = new ArrayList<FunctionItem>();
		FunctionItem taskNeedHandle = new FunctionItem(WUtils.getString(R.string.task_need_handle), R.drawable.shuangbd_bt_daiban);
		taskNeedHandle.setFunction(new FunctionItem.Function() {
			
			@Override
			public void run(Context context) {
				Intent intent = new Intent(context, TaskCenterTabActivity.class);
				// The two entries differ only in target class, module_id and title; fun_id is the
				// same for both.
				intent.putExtra("module_id", "party_task_center");
				intent.putExtra("title", WUtils.getString(R.string.task_need_handle));
				intent.putExtra("fun_id", "fun_id_party_building");
				context.startActivity(intent);
			}
		});
		list.add(taskNeedHandle);
		
		FunctionItem taskList = new FunctionItem(WUtils.getString(R.string.task_list), R.drawable.shuangbd_bt_renwu);
		taskList.setFunction(new FunctionItem.Function() {
					
					@Override
					public void run(Context context) {
						Intent intent = new Intent(context, TaskListTabActivity.class);
						intent.putExtra("module_id", "party_building_assignment");
						intent.putExtra("title", WUtils.getString(R.string.task_list));
						intent.putExtra("fun_id", "fun_id_party_building");
						context.startActivity(intent);
					}
		});
		list.add(taskList);
		// mAdapter is assigned only in onCreateAdapter, so that method must already have run by
		// this point, or this line throws a NullPointerException.
		mAdapter.replaceAll(list);
	};
	
	@Override
	public void onItemClick(AdapterView<?> adapter, Object data, View v) {
		super.onItemClick(adapter, data, v);
		if(data instanceof FunctionItem){
			FunctionItem item = (FunctionItem) data;
			item.run(this);
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		// A missing title extra leaves mTitleText null.
		String title = getIntent().getStringExtra("title");
		baseAttribute.mTitleText = title;
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		mAdapter = new FunctionItemAdapter();
		return mAdapter;
	}
}
