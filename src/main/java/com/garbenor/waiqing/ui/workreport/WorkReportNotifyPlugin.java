/*
 * Adds the remind action to report screens. On attach, it registers the notice runner and this
 * handler under one event code. handleClick either opens the user's own fill form for the current
 * function or, for someone else, asks for confirmation and pushes the notice event.
 * onHandleEventEnd shows a toast on success.
 */
package com.garbenor.waiqing.ui.workreport;

import android.content.DialogInterface;
import android.os.Bundle;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.ui.workreport.daily.DailyFillActivity;
import com.garbenor.waiqing.ui.workreport.monthly.MonthlyFillActivity;
import com.garbenor.waiqing.ui.workreport.weekly.WeeklyFillActivity;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

public class WorkReportNotifyPlugin extends ActivityPlugin<BaseActivity> implements BaseActivity.ActivityEventHandler {
	
	private static final String EVENT_CODE = "/workreport/notice";

	@Override
	public void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// The runner is registered on every attach, so each screen using this plugin can push the
		// notice event.
		AndroidEventManager.getInstance().registerEventRunner(EVENT_CODE, 
				new WorkReportNotifyHttpRunner());
		activity.registerActivityEventHandler(EVENT_CODE, this);
	}

	public void handleClick(String id,String name){
		handleClick(id,name,0);
	}
	
	/**
	 * time is in seconds and is passed only when positive; otherwise the fill form falls back to
	 * today. A fun id other than 35, 36 or 37 opens nothing for the local user.
	 */
	public void handleClick(final String id,String name,long time){
		String funId = WUtils.getFunId(mActivity);
		if(IMKernel.isLocalUser(id)){
			Class<?> cls = null;
			if("35".equals(funId)){
				cls = DailyFillActivity.class;
			}else if("36".equals(funId)){
				cls = WeeklyFillActivity.class;
			}else if("37".equals(funId)){
				cls = MonthlyFillActivity.class;
			}
			
			if(cls != null){
				Bundle bundle = new Bundle();
				if(time > 0){
					bundle.putLong("time", time);
				}
				SystemUtils.launchActivity(mActivity, cls, bundle);
			}
		}else{
			// The message names the target user and the current function.
			mActivity.showYesNoDialog(R.string.ok, R.string.cancel, 
					mActivity.getString(R.string.workreport_notify_dialog_msg,
							name,
							FunUtils.getFunName(mActivity)), 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which == DialogInterface.BUTTON_POSITIVE){
								// Parameters are pushed in the order WorkReportNotifyHttpRunner
								// reads them: http type first, then user id.
								mActivity.pushEvent(EVENT_CODE, WorkReportUtils.funIdToHttpType(
										WUtils.getFunId(mActivity)), id);
							}
						}
					});
		}
	}
	
	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		// Failures show nothing here; only a successful reminder shows the toast.
		if(event.isSuccess()){
			ToastManager.getInstance(activity).show(R.string.remind_success);
		}
	}
	
}
