/*
 * Updates a JingQing list item when a refresh event arrives, sending the item id under the key
 * "alarm_id". When the event's HashMap parameter has no "id" key, the item's task count is raised
 * by one. The change is then redrawn through the controller's view if one was set, or otherwise
 * through the whole adapter.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.view.View;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.Event;
import com.garbenor.waiqing.ui.ItemRefreshActivityEventHandler;

import java.util.HashMap;

public class TaskFillRefreshActivityEventHandler extends ItemRefreshActivityEventHandler<JingQing>{

	private JQController mJQController;
	private View mJQControllerView;
	
	public TaskFillRefreshActivityEventHandler(SetBaseAdapter<JingQing> adapter) {
		super(adapter);
		setIdHttpKey("alarm_id");
	}
	
	/**
	 * Both the view and the controller are stored together; onRefresh uses them only when the
	 * controller is non-null.
	 */
	public TaskFillRefreshActivityEventHandler setJQController(View view,JQController controller){
		mJQControllerView = view;
		mJQController = controller;
		return this;
	}

	@Override
	protected void onRefresh(JingQing item, Event event) {
		HashMap<String, String> map = event.findParam(HashMap.class);
		// An "id" key in the event map means no count change, so task_num is raised only when that
		// key is absent.
		if(!map.containsKey("id")){
			item.task_num ++;
			if(mJQController == null){
				mAdapter.notifyDataSetChanged();
			}else{
				mJQController.setView(mJQControllerView, item);
			}
		}
	}

}
