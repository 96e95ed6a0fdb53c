package com.garbenor.waiqing.function;

import com.garbenor.im.IMKernel;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.im.IMNotice;

/**
 * 为功能添加未读平铺提示
 */
public class AddFunctionUnreadIMNoticeProvider implements FunIMNoticeHandler{
	
	private final String mFunId;

	public AddFunctionUnreadIMNoticeProvider(String funId){
		mFunId = funId;
	}

	@Override
	public void onHandleIMNotice(IMNotice imnotice, boolean sub) {
		if(sub == false){
			if(WQApplication.filterFunction(mFunId)){
				return;
			}
			WQApplication.addFunctionUnread(mFunId);
			IMKernel.receiveNotify(null);
		}
	}
	
}
