/*
 * Chat menu entry that starts task assignment. onSend shows a progress dialog and requests the
 * operation permission for this function id, with this plugin as the listener. onEventRunEnd then
 * opens the fill form with the permission's view type when that type is all or sub. Otherwise it
 * shows a no-permission toast, and it hands failed requests to the activity.
 */
package com.garbenor.waiqing.ui.task;

import android.os.Bundle;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.ToastManager;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.task.R;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.fun.ViewTypeUtils;
import com.garbenor.waiqing.im.ui.FunctionSendPlugin;
import com.garbenor.waiqing.model.Auth;
import com.garbenor.waiqing.utils.WUtils;

import java.lang.ref.SoftReference;

public class TaskSendPlugin extends FunctionSendPlugin implements EventManager.OnEventListener{

	/**
	 * Held softly so a pending request does not keep the chat activity alive; if the referent is
	 * gone, the reply is dropped.
	 */
	private SoftReference<BaseActivity> mActivity;
	
	public TaskSendPlugin(String functionId) {
		super(functionId);
	}

	@Override
	public String getName() {
		return WUtils.getString(R.string.task_assigned);
	}

	@Override
	public void onEventRunEnd(Event event) {
		if(mActivity != null){
			BaseActivity activity = mActivity.get();
			if(activity != null){
				activity.dismissXProgressDialog();
				if(event.isSuccess()){
					Auth auth = event.findReturnParam(Auth.class);
					int viewType = auth.mPlanType;
					// A view type that is neither all nor sub means the user may not assign tasks.
					if(ViewTypeUtils.isAll(viewType) || ViewTypeUtils.isSub(viewType)){
						Bundle bundle = new Bundle();
						bundle.putInt("view_type", viewType);					
						startFillActivity(activity, bundle);
					}else{
						ToastManager.getInstance(activity).show(R.string.task_no_assign_auth);
					}
				}else{				
					activity.onEventRunEnd(event);
				}
			}
		}
	}
	
	@Override
	public void onSend(ChatActivity activity) {
		mActivity = new SoftReference<BaseActivity>(activity);
		mActivity.get().showXProgressDialog();
		AndroidEventManager.getInstance().pushEventEx(WQEventCode.HTTP_GetOpauth, this, getId());
	}
	
}
