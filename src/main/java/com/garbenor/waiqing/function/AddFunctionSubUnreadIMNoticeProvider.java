package com.garbenor.waiqing.function;

import android.text.TextUtils;

import com.garbenor.im.IMConfigManager;
import com.garbenor.im.IMKernel;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.im.IMNotice;

/**
 * 为功能添加订阅消息平铺提示
 */
public class AddFunctionSubUnreadIMNoticeProvider implements FunIMNoticeHandler{
	
	/**
	 * Counts a function sub-unread and plays the notify sound when the push key allows it.
	 */
	private final String mFunId;
	private final String mNotifyPushKey;
	
	private final boolean mOnlyLeader;

	public AddFunctionSubUnreadIMNoticeProvider(String funId,String notifyPushKey){
		this(funId, notifyPushKey, false);
	}
	
	public AddFunctionSubUnreadIMNoticeProvider(String funId,String notifyPushKey,boolean onlyLeader){
		mFunId = funId;
		mNotifyPushKey = notifyPushKey;
		mOnlyLeader = onlyLeader;
	}

	@Override
	public void onHandleIMNotice(IMNotice imnotice, boolean sub) {
		if(sub){
			requestNotify();
		}else{
			if(mOnlyLeader && WQApplication.isLeader() == false){
				return;
			}
			if(WQApplication.filterFunction(mFunId)){
				return;
			}
			WQApplication.addFunctionSubUnread(mFunId);
			requestNotify();
		}
	}
	
	/**
	 * Stays silent when the push key is empty. A key with no stored setting counts as enabled
	 * (default true).
	 */
	public void requestNotify(){
		if(TextUtils.isEmpty(mNotifyPushKey) == false){
			if(IMConfigManager.getInstance().isNotify(mNotifyPushKey, true)){
				IMKernel.checkPlaySoundAndVibrate();
			}
		}
	}
	
}
