/*
 * Binds the report, message and phone buttons of a task row and routes their clicks. updateUI
 * caches the injected views in a ViewHolder kept as the row view's tag, then puts the Task on each
 * button's tag. onClick reads that Task back and dispatches by view id to the report form, a chat,
 * or a contact dialog, all started from the plugin's mActivity.
 */
package com.garbenor.waiqing.ui.task;

import android.view.View;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.task.R;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TaskOperatorActivityPlugin extends ActivityPlugin<BaseActivity> implements View.OnClickListener {
	
	public TaskOperatorActivityPlugin() {
	}
	
	public void updateUI(Task task, View viewOperator){
		// The holder is built and the listeners are attached only the first time a row view is
		// seen; a recycled view reuses them.
		ViewHolder holder = (ViewHolder)viewOperator.getTag();
		if(holder == null){
			holder = new ViewHolder();
			FinalActivity.initInjectedView(holder, viewOperator);
			viewOperator.setTag(holder);
			holder.mViewReport.setOnClickListener(this);
			holder.mViewSendMsg.setOnClickListener(this);
			holder.mViewCallPhone.setOnClickListener(this);
		}
		
		// The report button is hidden once the task already has a report.
		if(task.hasReport()){
			holder.mViewReport.setVisibility(View.GONE);
		}else{
			holder.mViewReport.setVisibility(View.VISIBLE);
		}
		
		// The tags are reset on every bind so that a recycled view's buttons act on the current
		// task rather than the one it showed before.
		holder.mViewReport.setTag(task);
		holder.mViewSendMsg.setTag(task);
		holder.mViewCallPhone.setTag(task);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.viewReport){
			Task task = (Task)v.getTag();
			TaskUtils.launchTaskReportFillActivity(mActivity, task, null);
		}else if(v.getId() == R.id.viewSendMsg){
			Task task = (Task)v.getTag();
			ActivityType.launchChatActivity(mActivity, 1, task.uid, task.uname);
		}else if(v.getId() == R.id.viewPhone){
        	Task task = (Task)v.getTag();
        	WUtils.showClickContactDialog(mActivity, task.uid, task.phone);
        }
	}
	
	private static class ViewHolder{
		@ViewInject(idString = "viewReport")
		View mViewReport;
		@ViewInject(idString = "viewSendMsg")
		View mViewSendMsg;
		@ViewInject(idString = "viewPhone")
		View mViewCallPhone;
	}
}
