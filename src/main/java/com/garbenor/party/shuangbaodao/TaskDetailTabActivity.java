/*
 * Shows one task's details and handling results as tabs, after two chained requests. The first
 * request fetches the detail by id. The second fetches the report list, or the verify list when
 * is_verify is set. Tabs are built only once both responses are stored. The class also listens for
 * report, return and dispatch events; each of these closes it, and a report first reopens a fresh
 * copy.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.ParamBuilder;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskDetailTabActivity extends CommonTabViewPagerActivityGroup{

	/**
	 * Keeps initTab from adding the tabs more than once.
	 */
	private boolean mIsInitTab;
	public static final String EXTRA_IS_VERIFY = "is_verify"; 
	public static final String EXTRA_DETAIL_JO = "extra_detail_jo";
	private String mTaskId;
	private JSONObject mTaskDetailJo;
	private JSONObject mTaskReportJo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mTaskId = getIntent().getStringExtra("id");
		// With no id the activity closes before any runner or listener is registered.
		if(TextUtils.isEmpty(mTaskId)){
			ToastManager.getInstance().show(R.string.party_toast_task_id_not_found);
			finish();
		}else{
			// Runner and listener are registered before the push so that this request's result
			// reaches onEventRunEnd.
			AndroidEventManager.getInstance().registerEventRunner("/party/task/detail", new SimpleRunner("/party/task/detail"));
			AndroidEventManager.getInstance().addEventListener("/party/task/detail", this);
			AndroidEventManager.getInstance().pushEvent("/party/task/detail", new ParamBuilder("id",mTaskId).build());
			showXProgressDialog();
			
			// The list runner is only registered here; its request is pushed after the detail
			// request succeeds.
			AndroidEventManager.getInstance().registerEventRunner(getListUrl(), new SimpleRunner(getListUrl()));
			AndroidEventManager.getInstance().addEventListener(getListUrl(), this);
			
			// These two events are only listened for here; this class never pushes them.
			AndroidEventManager.getInstance().addEventListener("party/taskop/report", this);
			AndroidEventManager.getInstance().addEventListener("party/taskop/return", this);
			
			// TaskEditActivity pushes "event_dispatch" after a successful dispatch save; receiving
			// it closes this screen.
			AndroidEventManager.getInstance().addEventListener("event_dispatch", this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AndroidEventManager.getInstance().removeEventListener("/party/task/detail", this);
		AndroidEventManager.getInstance().removeEventListener("party/taskop/report", this);
		// getListUrl reads the intent again, so it removes the same URL added in onCreate as long
		// as the is_verify extra is unchanged.
		AndroidEventManager.getInstance().removeEventListener(getListUrl(), this);
		
		AndroidEventManager.getInstance().removeEventListener("party/taskop/return", this);
		AndroidEventManager.getInstance().removeEventListener("event_dispatch", this);
	}

	@Override
	public void onEventRunEnd(Event evt) {
		super.onEventRunEnd(evt);
		if(evt.isEventCode("/party/task/detail")){
			dismissXProgressDialog();
			if(evt.isSuccess()){
				mTaskDetailJo = evt.findReturnParam(JSONObject.class);
				Map<String, Object> paramMap = new HashMap<String, Object>();
				// Verify mode queries by the detail's task_assign_id, otherwise by its id; for
				// example is_verify true sends task_assign_id to party/taskList/verifyList.
				if(getIntent().getBooleanExtra(EXTRA_IS_VERIFY, false)){
					paramMap.put("task_assign_id", mTaskDetailJo.optString("task_assign_id"));
				}else{
					paramMap.put("task_id", mTaskDetailJo.optString("id"));
				}
				AndroidEventManager.getInstance().pushEvent(getListUrl(), paramMap);
				// This dialog is dismissed in the getListUrl branch below.
				showXProgressDialog();
			}else{
				// On failure the server's "error" text is shown if a JSON body came back,
				// otherwise a fixed message; the activity closes either way.
				JSONObject jo = evt.findReturnParam(JSONObject.class);
				if(jo!=null){
					ToastManager.getInstance().show(jo.optString("error"));
				}else{
					ToastManager.getInstance().show("请求详情失败");
				}
				finish();
			}
		}else if(evt.isSuccess()&&evt.isEventCode("party/taskop/report")){
			finish();
			Intent intent = new Intent(TaskDetailTabActivity.this, TaskDetailTabActivity.class);
			intent.putExtras(getIntent());
			startActivityForResult(intent, 100);
		}else if(evt.isEventCode(getListUrl())){
			dismissXProgressDialog();
			if(evt.isSuccess()){
				mTaskReportJo = evt.findReturnParam(JSONObject.class);
				initTab();
			}else{
				JSONObject jo = evt.findReturnParam(JSONObject.class);
				if(jo!=null){
					ToastManager.getInstance().show(jo.optString("error"));
				}else{
					ToastManager.getInstance().show("请求上报数据失败");
				}
				finish();
			}
		}else if(evt.isSuccess()&&evt.isEventCode("party/taskop/return")){
			ToastManager.getInstance().show("回退成功");
			finish();
		}else if(evt.isEventCode("event_dispatch")){
			finish();
		}
	}
				
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.party_task_detail;
	}

	private void initTab(){
		// Both responses must be present; later calls do nothing once the tabs exist.
		if(!mIsInitTab&&mTaskDetailJo!=null&&mTaskReportJo!=null){
			mIsInitTab = true;
			
			// The task-info tab is always first and receives the detail as a JSON string.
			Intent intent = new Intent(this,TaskDetailActivity.class);
			intent.putExtra(EXTRA_IS_VERIFY, getIntent().getBooleanExtra(EXTRA_IS_VERIFY, false));
			intent.putExtra("assign_type", getIntent().getStringExtra("assign_type"));
			intent.putExtra(EXTRA_DETAIL_JO, mTaskDetailJo.toString());
			intent.putExtra("extra_task_status", getIntent().getStringExtra("extra_task_status"));
			addTab(R.string.party_task_info, intent);
			JSONArray ja = mTaskReportJo.optJSONArray("list");
			// The handle-result tab is added only when the report or verify list has at least one
			// entry.
			if(ja!=null&&ja.length()>0){
				intent = new Intent(this,TaskHandleResultActivity.class);
				intent.putExtra("task_id", mTaskDetailJo.optString("id"));
				intent.putExtra("task_assign_id", mTaskDetailJo.optString("task_assign_id"));
				intent.putExtra(EXTRA_IS_VERIFY, getIntent().getBooleanExtra(EXTRA_IS_VERIFY, false));
				addTab(R.string.party_task_handle_result, intent);
				
				if(getIntent().getBooleanExtra(EXTRA_IS_VERIFY, false)){
					// This sets "page" on this activity's own intent before initViewPager runs;
					// index 1 is the handle-result tab added just above.
					getIntent().putExtra("page", 1);
				}
			}
			
			initViewPager();
			// The indicator is always half the screen width, even when only the info tab was
			// added.
			mImageViewIndicator.setMinimumWidth(XApplication.getScreenWidth() / 2);
		}
	}
	
	private String getListUrl(){
		return getIntent().getBooleanExtra(EXTRA_IS_VERIFY, false)?"party/taskList/verifyList":"party/taskList/reportList";
	}
	
}
