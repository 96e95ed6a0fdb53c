/*
 * Picture or video picker whose items come from the server for one task assignment. The assignment
 * id is read from the intent, and the resourceList event runner is registered before
 * super.onCreate. loadPics then runs that event on a background thread, parses the "list" array as
 * strings, and hands them to the adapter on the main thread.
 */
package com.garbenor.party.shuangbaodao;

import android.os.Bundle;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.tlib.base.SelectPicturesActivity;
import com.garbenor.utils.JsonParseUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectPicsFromServerActivity extends SelectPicturesActivity{
	
	public static final String EXTRA_TASK_ASSIGN_ID = "extra_task_assign_id";

	private String mTaskAssignId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mTaskAssignId = getIntent().getStringExtra(EXTRA_TASK_ASSIGN_ID);
		AndroidEventManager.getInstance().registerEventRunner("party/taskList/resourceList", new SimpleRunner("party/taskList/resourceList"));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadPics() {
		showXProgressDialog();
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("task_assign_id", mTaskAssignId);
				// type is "2" when selecting video and "1" for pictures.
				map.put("type", isSelectVideo()?"2":"1");
				Event event = AndroidEventManager.getInstance().runEvent("party/taskList/resourceList",map);
				if(event.isSuccess()){
					JSONObject j = event.findReturnParam(JSONObject.class);
					JSONArray array = j.optJSONArray("list");
					// A missing or empty list only shows a "no data" toast; the adapter keeps its
					// current items.
					if(array != null && array.length()>0){
						final List<String> data = JsonParseUtils.parseArrays(array, String.class);
						XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
							
							@Override
							public void run() {
								dismissXProgressDialog();
								mAdapter.replaceAll(data);
							}
						});
					}else{
						ToastManager.getInstance().show("暂无数据");
					}
				}else{
					ToastManager.getInstance().show("加载失败，请稍后重试");
				}
				// This posted dismiss runs on every outcome, so the progress dialog also closes
				// after a failure or an empty list.
				XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
					
					@Override
					public void run() {
						dismissXProgressDialog();
					}
				});
			}
		});
	}
}
