/*
 * Shows a filterable, searchable list of tasks loaded from party/tasks/index, with an add button
 * that appears only when the server allows it. onCreate hides the add button, registers an
 * ActivityRefreshHandler for each task-changing event code, and pushes party/basic/auth. When that
 * event succeeds, onEventRunEnd reads tasks.can_add from its result to show or hide the button.
 * Tapping a row opens the edit screen for drafts and the detail screen for all other tasks. The
 * filters send date ranges, the assigner and the handle status as request keys.
 */
package com.garbenor.party.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.ActivityRefreshHandler;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.filter.FilterAdapter;
import com.garbenor.tlib.filter.FilterButtonAdapter;
import com.garbenor.tlib.filter.FilterDateAdapter;
import com.garbenor.tlib.filter.FilterListActivity;
import com.garbenor.tlib.filter.FilterListAdapter;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TaskListActivity extends FilterListActivity 
		implements View.OnClickListener{
	
	/**
	 * One adapter instance is created in the constructor and returned by both getListAdapter and
	 * onCreateAdapter, so both paths work on the same data.
	 */
	private TaskListAdapter mAdapter;
	
	public TaskListActivity(){
		mAdapter = new TaskListAdapter();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
		
		// initAddView leaves the button GONE, so it stays hidden unless the auth event later
		// succeeds with can_add set.
		initAddView();
		Utils.setDefaultNoResultText(this);
		
		registerActivityEventHandlerEx("party/tasks/delete", new ActivityRefreshHandler());
		registerActivityEventHandlerEx("party/tasks/assign", new ActivityRefreshHandler());
		registerActivityEventHandlerEx("party/tasks/edit", new ActivityRefreshHandler());
	
		// handleDept is also the save URL of TaskReportResultActivity.
		registerActivityEventHandlerEx("party/tasks/handle", new ActivityRefreshHandler());
		registerActivityEventHandlerEx("party/tasks/handleDept", new ActivityRefreshHandler());
		
		addAndManageEventListener("party/basic/auth");
		// Runs without a progress indicator; the result is handled in onEventRunEnd.
		pushEventNoProgress("party/basic/auth");
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isSuccess() 
				&& event.isEventCode("party/basic/auth")){
			// Only the tasks object of the auth result is read; if it is absent, the button keeps
			// its current visibility.
			JSONObject jo = event.findReturnParam(JSONObject.class).optJSONObject("tasks");
			if(jo != null){
				if(Utils.isTrueOrOne(jo, "can_add")){
					findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.iv_add).setVisibility(View.GONE);
				}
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
	protected int getImageButtonInTitleRightResId(){
		return R.drawable.nav2_btn_search_white;
	}

	@Override
	protected List<FilterAdapter> getFilterAdapterList() {
		List<FilterAdapter> list = new ArrayList<FilterAdapter>();
		// Each date filter maps to a start key and an end key, for example the deadline range
		// sends deadline_time_start_time and deadline_time_end_time.
		list.add(new FilterDateAdapter(WUtils.getString(R.string.party_deadline), "deadline_time_start_time", "deadline_time_end_time"));
		FilterListAdapter filterAdapter = new FilterListAdapter(WUtils.getString(R.string.party_assigner), "create_uid");
		filterAdapter.registerPlugin(new PartyOrgFilterClickPlugin(true));
		list.add(filterAdapter);
		list.add(new FilterDateAdapter(WUtils.getString(R.string.party_assign_time), "create_time_start_time", "create_time_end_time"));
		List<IdAndName> mStatusList = new ArrayList<IdAndName>();
		// The first entry, labelled All, carries an empty id; "1" and "0" match the finished and
		// pending values of TaskItem.handle_status.
		mStatusList.add(new IdAndName("", WUtils.getString(R.string.all)));
        mStatusList.add(new IdAndName("1", WUtils.getString(R.string.party_finished)));
        mStatusList.add(new IdAndName("0", WUtils.getString(R.string.party_wait_handle)));
		list.add(new FilterButtonAdapter(WUtils.getString(R.string.party_task_status), "handle_status").setItems(mStatusList));
		return list;
	}
	
	/**
	 * findViewById returns null when the layout has no iv_add, and the setup is then skipped;
	 * otherwise the button starts hidden, with this activity as its click listener.
	 */
	private void initAddView(){
		ImageView ivAdd = (ImageView) findViewById(R.id.iv_add);
		if(ivAdd != null){
			ivAdd.setVisibility(View.GONE);
			ivAdd.setOnClickListener(this);
			ivAdd.setPadding(0, 0, WUtils.dipToPixel(10), WUtils.dipToPixel(10));
			ivAdd.setImageResource(R.drawable.bt_plusyellow_n);
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		// A non-empty title extra from the caller replaces the title; a missing or empty extra
		// falls back to the task list string resource.
		String title = this.getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			baseAttribute.mTitleText = title;
		}else {
			baseAttribute.mTitleTextStringId = R.string.party_task_list;
		}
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
		if(v.getId() == R.id.iv_add){
			startActivity(new Intent(this, TaskFillActivity.class));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		// Drafts (is_draft "1") open TaskEditActivity with extra_detail_id, and every other task
		// opens TaskDetailTabActivity with id; both use request code 100.
		if(item instanceof TaskItem){
			TaskItem taskItem = (TaskItem) item;
			if("1".equals(taskItem.is_draft)){
				Intent intent = new Intent(this, TaskEditActivity.class);
				intent.putExtra("extra_detail_id", taskItem.id);
				startActivityForResult(intent, 100);
			}else{
				Intent intent = new Intent(this, TaskDetailTabActivity.class);
				intent.putExtra("id", taskItem.id);
				startActivityForResult(intent, 100);
			}
		}
		
		
	}
	
	@Override
	protected String getListUrl() {
		return "party/tasks/index";
	}
	
	@Override
	protected String getSearchHttpKey() {
		return "key";
	}
	
}
