/*
 * Task list screen: a GET list runner registered for TaskURL.Task_List loads TaskEx items,
 * XFTaskAdapter shows them, and every request adds view_sub_lead=1. The list refreshes after a
 * report check event or a report fill event ends. A successful list load also saves the server's
 * view_com and view_dept flags in shared preferences.
 */
package com.garbenor.waiqing.ui.task;

import android.os.Bundle;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.task.R;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.xftask.XFTaskAdapter;

import java.util.HashMap;

import org.json.JSONObject;

public class TaskActivity extends ListItemActivity<TaskEx>{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Lets voice items in the list play.
		registerPlugin(new SimplePlayVoiceActivityPlugin());
		
		// The runner has to be registered before the first load, which runs the code that
		// onGetLoadEventCode returns.
		mEventManager.registerEventRunner(TaskURL.Task_List, new SimpleGetListRunner(TaskURL.Task_List, TaskEx.class));
		
		getRefreshView().setBackgroundColor(getResources().getColor(R.color.bg_gray));
		
		// The listeners have to be added for the handlers below to see these events end; each
		// handler reloads the list.
		addAndManageEventListener("/mission/report/check");
		addAndManageEventListener(TaskURL.Task_FillReport);
		
		registerActivityEventHandler("/mission/report/check", new ActivityEventHandler() {
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				startRefresh();
			}
		});
		registerActivityEventHandler(TaskURL.Task_FillReport, new ActivityEventHandler() {
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				startRefresh();
			}
		});
	}

	@Override
	protected String onBuildNoResultText() {
		return getString(R.string.no_result_prefix) + WUtils.getString(R.string.task_name);
	}

	@Override
	public String onGetLoadEventCode() {
		return TaskURL.Task_List;
	}
	
	@Override
	protected SetBaseAdapter<TaskEx> onCreateSetAdapter() {
		return new XFTaskAdapter();
	}

	@Override
	public void onBuildHttpValues(HashMap<String, String> httpValues) {
		// Base values are built first, so view_sub_lead is added on top and replaces any same key.
		super.onBuildHttpValues(httpValues);
		httpValues.put("view_sub_lead", "1");
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode(TaskURL.Task_List)&&event.isSuccess()){
			// optBoolean saves false for a flag the response leaves out.
			JSONObject json = event.findReturnParam(JSONObject.class);
			WQSharedPreferenceDefine.setBooleanValue("view_com",
					json.optBoolean("view_com"));
			WQSharedPreferenceDefine.setBooleanValue("view_dept", 
					json.optBoolean("view_dept"));
		}
	}

	@Override
	protected String getAddAdapterText() {
		// Null gives no add text for this list.
		return null;
	}
	
	
	
}
