/*
 * Filterable task list loaded from party/task/list, where a status extra from the caller is added
 * to the query and shapes both the filters and item clicks. The task-operation events registered
 * in onCreate, plus event_dispatch, are each handed to an ActivityRefreshHandler. Each successful
 * list load shows or hides the add button according to the response's can_edit flag. The add
 * button opens TaskFillActivity, and tapping a TaskItem opens TaskDetailTabActivity for its
 * assignment.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.ActivityRefreshHandler;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.filter.FilterAdapter;
import com.garbenor.tlib.filter.FilterDateAdapter;
import com.garbenor.tlib.filter.FilterListActivity;
import com.garbenor.tlib.filter.FilterListAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskCenterActivity extends FilterListActivity implements View.OnClickListener{
	
	/**
	 * getListAdapter and onCreateAdapter return this same instance, so the filter base and the
	 * list view share one data set.
	 */
	private TaskListAdapter mAdapter = new TaskListAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
		// initAddView starts the button hidden; it appears only after a list load reports
		// can_edit.
		initAddView();
		Utils.setDefaultNoResultText(this);
		this.registerActivityEventHandlerEx("party/taskop/accept", new ActivityRefreshHandler());
		this.registerActivityEventHandlerEx("party/task/delete", new ActivityRefreshHandler());
		this.registerActivityEventHandlerEx("party/taskop/assign", new ActivityRefreshHandler());
		this.registerActivityEventHandlerEx("party/task/edit", new ActivityRefreshHandler());
		this.registerActivityEventHandlerEx("party/taskop/report", new ActivityRefreshHandler());
		this.registerActivityEventHandlerEx("party/taskop/return", new ActivityRefreshHandler());
		this.registerActivityEventHandlerEx("event_dispatch", new ActivityRefreshHandler());
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Failed loads and events with other codes leave the add button as it was.
		if(event.isSuccess() && event.isEventCode(this.getListUrl())){
			ImageView iv_add = (ImageView) findViewById(R.id.iv_add);
			JSONObject dataJsonObject = event.findReturnParam(JSONObject.class);
			// can_edit must be exactly "1"; a missing object or any other value, such as "0" or
			// "true", hides the button.
			if(dataJsonObject != null && "1".equals(dataJsonObject.optString("can_edit"))){
				iv_add.setVisibility(View.VISIBLE);
			}else{
				iv_add.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected Class<?> getListItemClass() {
		return TaskItem.class;
	}
	
	@Override
	protected SetBaseAdapter getListAdapter() {
		return mAdapter;
	}
	
	@Override
	protected int getImageButtonInTitleRightResId() {
		return R.drawable.nav2_btn_search_white;
	}
	
	@Override
	protected List<FilterAdapter> getFilterAdapterList() {
		List<FilterAdapter> list = new ArrayList<FilterAdapter>();
		// The assigner filter is left out when status is "1"; any other status, null included,
		// shows it. It uses the org plugin from com.garbenor.party.task, not the one in this package.
		if(!"1".equals(getIntent().getStringExtra("status"))){
			FilterListAdapter filterListAdapter = new FilterListAdapter(WUtils.getString(R.string.party_assigner), "assign_user_id");
			filterListAdapter.registerPlugin(new com.garbenor.party.task.PartyOrgFilterClickPlugin(true));
			list.add(filterListAdapter);
		}
		list.add(new FilterDateAdapter("认领时间", "claim_start_time", "claim_end_time"));
		list.add(new FilterDateAdapter(WUtils.getString(R.string.party_deadline), "task_start_time", "task_end_time"));
		list.add(new FilterDateAdapter(WUtils.getString(R.string.party_assign_time), "assign_start_time", "assign_end_time"));
		return list;
	}
	
	private void initAddView(){
		ImageView iv_add = (ImageView) findViewById(R.id.iv_add);
		// If iv_add is absent from the layout, setup is skipped.
		if(iv_add != null){
			iv_add.setVisibility(View.GONE);
			iv_add.setOnClickListener(this);
			// Padding is added on the right and bottom only, 10 dip each, which pulls the icon
			// away from the corner.
			iv_add.setPadding(0, 0, WUtils.dipToPixel(10), WUtils.dipToPixel(10));
			iv_add.setImageResource(R.drawable.bt_plusyellow_n);
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		String string = getIntent().getStringExtra("title");
		// An empty or missing title extra falls back to the party_task_list string.
		if(!TextUtils.isEmpty(string)){
			baseAttribute.mTitleText = string;
		}else{
			baseAttribute.mTitleTextStringId = R.string.party_task_list;
		}
	}
	
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// status is put in first, so a status key in the base parameters would replace it through
		// putAll.
		map.put("status", getIntent().getStringExtra("status"));
		Object object = super.buildLoadEventParam(plugin);
		// Base parameters that are not a Map are dropped, and the request then carries only
		// status.
		if(object instanceof Map){
			map.putAll((Map<? extends String, ? extends Object>) object);
		}
		return map;
	}
	
	@Override
	protected String getSearchHint() {
		return WUtils.getString(R.string.party_task_search_hint);
	}

	@Override
	public ListAdapter onCreateAdapter() {
		return mAdapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			// A plain startActivity is used, so returning from the fill screen delivers no result
			// here.
			startActivity(new Intent(this, TaskFillActivity.class));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, Object data, View v) {
		super.onItemClick(adapter, data, v);
		if(data instanceof TaskItem){
			TaskItem taskItem = (TaskItem) data;
			Intent intent = new Intent(this, TaskDetailTabActivity.class);
			intent.putExtra("id", taskItem.task_assign_id);
			// is_verify is true only when this list was opened with status "4".
			intent.putExtra("is_verify","4".equals(getIntent().getStringExtra("status")));
			intent.putExtra("extra_task_status", taskItem.status);
			startActivityForResult(intent, 100);
		}
	}
	
	@Override
	protected String getListUrl() {
		return "party/task/list";
	}
	
	@Override
	protected String getSearchHttpKey() {
		return "keyword";
	}
}
