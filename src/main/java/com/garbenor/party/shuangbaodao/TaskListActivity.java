/*
 * Shows a searchable, filterable list of party tasks loaded from "party/task/parameterList" and
 * drawn by one TaskListAdapter instance. The "assign_type" extra set by the tab screen goes into
 * every load request and is passed on to the detail screen. The add button starts hidden and
 * appears only after a successful list load whose result has can_edit equal to "1". Accept,
 * delete, assign, edit and report events each get an ActivityRefreshHandler registered under their
 * event code.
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
import com.garbenor.tlib.filter.FilterButtonAdapter;
import com.garbenor.tlib.filter.FilterDateAdapter;
import com.garbenor.tlib.filter.FilterListActivity;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskListActivity extends FilterListActivity implements View.OnClickListener{
	
	/**
	 * Returned by both getListAdapter and onCreateAdapter, so the loading code and the list view
	 * work on the same data set.
	 */
	private TaskListAdapter mAdapter = new TaskListAdapter();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
		// The add button starts hidden here; onEventRunEnd decides its visibility once the list
		// has loaded.
		initAddView();
		
		Utils.setDefaultNoResultText(this);
		// Each task operation has its own event code, so each one needs its own handler.
		registerActivityEventHandlerEx("party/taskop/accept", new ActivityRefreshHandler());
		registerActivityEventHandlerEx("party/task/delete", new ActivityRefreshHandler());
		registerActivityEventHandlerEx("party/taskop/assign", new ActivityRefreshHandler());
		registerActivityEventHandlerEx("party/task/edit", new ActivityRefreshHandler());
		registerActivityEventHandlerEx("party/taskop/report", new ActivityRefreshHandler());
		
	}
	
	
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Only a successful run of this screen's own list request changes the button; other events
		// leave it as it is.
		if(event.isSuccess() && event.isEventCode(getListUrl())){
			ImageView ivAdd = (ImageView) findViewById(R.id.iv_add);
			JSONObject data = event.findReturnParam(JSONObject.class);
			// optString turns a missing key into an empty string, so a result without can_edit
			// hides the button.
			if(data != null && "1".equals(data.optString("can_edit"))){
				ivAdd.setVisibility(View.VISIBLE);
			}else{
				ivAdd.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected Class<?> getListItemClass() {
		return TaskItem.class;
	}

	@Override
	protected String getListUrl() {
		return "party/task/parameterList";
	}
	
	@Override
	protected String getSearchHttpKey() {
		return "keyword";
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
		// Each date filter sends a start key and an end key for its range.
		list.add(new FilterDateAdapter(WUtils.getString(R.string.party_deadline),"task_start_time","task_end_time"));
		list.add(new FilterDateAdapter(WUtils.getString(R.string.party_assign_time),"assign_start_time","assign_end_time"));
		List<IdAndName> itemList = new ArrayList<IdAndName>();
		// The empty id is the "all" choice; the other three ids are status codes sent under the
		// "status" key.
		itemList.add(new IdAndName("",WUtils.getString(R.string.all)));
		itemList.add(new IdAndName("3","待处理"));
		itemList.add(new IdAndName("4","待审核"));
		itemList.add(new IdAndName("5","已完成"));
		
		list.add(new FilterButtonAdapter(WUtils.getString(R.string.party_task_status), "status").setItems(itemList));
		return list;
	}
	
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
		
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			baseAttribute.mTitleText = title;
		}else{
			baseAttribute.mTitleTextStringId = R.string.party_task_list;	
		}
	}
	
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		Map<String, Object> map = new HashMap<>();
		// Added before the superclass params are merged, so a key the superclass also sets
		// overwrites it. If the intent has no extra, the value is null.
		map.put("assign_type", getIntent().getStringExtra("assign_type"));
		Object params = super.buildLoadEventParam(plugin);
		// Superclass params that are not a Map are dropped. Example: super returns {keyword:"x"}
		// with assign_type "2", giving {assign_type:"2", keyword:"x"}.
		if(params instanceof Map){
			map.putAll((Map<? extends String, ? extends Object>) params);			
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
		if(v.getId() == R.id.iv_add){
			startActivity(new Intent(this, TaskFillActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object object, View view) {
		super.onItemClick(parent, object, view);
		if(object instanceof TaskItem){
			TaskItem item = (TaskItem) object;
			Intent intent = new Intent(this, TaskDetailTabActivity.class);
			// The detail screen gets the assignment id, not a task id, plus the status and the
			// same assign_type as this list.
			intent.putExtra("id", item.task_assign_id);
			intent.putExtra("extra_task_status", item.status);
			intent.putExtra("assign_type", getIntent().getStringExtra("assign_type"));
			startActivityForResult(intent, 100);
		}
	}
}
