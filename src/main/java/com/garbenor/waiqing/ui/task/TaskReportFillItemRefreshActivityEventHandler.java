/*
 * Refreshes a task row after a report is filled: the id is read under the task_id key, and the
 * matched task is set to status 3 before the list redraws.
 */
package com.garbenor.waiqing.ui.task;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.Event;
import com.garbenor.waiqing.ui.ItemRefreshActivityEventHandler;

public class TaskReportFillItemRefreshActivityEventHandler extends ItemRefreshActivityEventHandler<Task>{

	public TaskReportFillItemRefreshActivityEventHandler(SetBaseAdapter<Task> baseAdapter) {
		super(baseAdapter);
		setIdHttpKey("task_id");
	}

	@Override
	protected void onRefresh(Task task, Event event) {
		task.status = 3;
		mAdapter.notifyDataSetChanged();
	}

}
