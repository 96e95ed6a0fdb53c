/*
 * Provides a base for plugins that tie a view's clicks to an activity event code. buildEvent
 * stores the code and registers this handler with the activity if one is attached. Otherwise
 * onAttachActivity registers it later, so buildEvent may be called before or after attaching.
 * pushEvent sends events under the stored code through the attached activity, and onClick is left
 * to subclasses.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.BaseActivity.ActivityEventHandler;
import com.garbenor.core.EventManager.OnEventRunner;

public abstract class ViewEventHandlerPlugin extends ActivityPlugin<BaseActivity> 
	implements ActivityEventHandler, OnClickListener{
	
	protected String mEventCode;
	/**
	 * A shared singleton manager, taken once per plugin instance.
	 */
	protected AndroidEventManager mEventManager = AndroidEventManager.getInstance();
	
	public ViewEventHandlerPlugin buildEvent(String eventCode){
		mEventCode = eventCode;
		if(mActivity != null){
			mActivity.registerActivityEventHandler(eventCode, this);
		}
		return this;
	}
	
	/**
	 * The runner is registered with the global event manager right away, whether or not an
	 * activity is attached yet.
	 */
	public ViewEventHandlerPlugin buildEvent(String eventCode,OnEventRunner onEventRunner){
		mEventCode = eventCode;
		mEventManager.registerEventRunner(eventCode, onEventRunner);
		if(mActivity != null){
			mActivity.registerActivityEventHandler(eventCode, this);
		}
		return this;
	}

	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// Handles codes set by buildEvent before attachment; with no code set, nothing is
		// registered.
		if(!TextUtils.isEmpty(mEventCode)){
			mActivity.registerActivityEventHandler(mEventCode, this);
		}
	}
	
	/**
	 * Routes the view's clicks to this plugin's onClick, which subclasses supply.
	 */
	public void attachView(View view){
		view.setOnClickListener(this);
	}
	
	/**
	 * Needs an attached activity and uses whatever mEventCode holds at the time of the call.
	 */
	public void pushEvent(Object...objects){
		mActivity.pushEvent(mEventCode, objects);
	}
	
}
