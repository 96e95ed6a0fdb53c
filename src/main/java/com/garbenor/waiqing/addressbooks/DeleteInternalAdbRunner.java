package com.garbenor.waiqing.addressbooks;

import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.waiqing.URLUtils;
import com.loopj.android.http.RequestParams;

/**
 * 从常用联系人里删除（/message/colleaguedel）：参数为用户id。
 */
public class DeleteInternalAdbRunner extends XHttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		RequestParams params = new RequestParams();
		params.add("uid", (String) event.getParamAtIndex(0));
		doPost(event, URLUtils.DeleteAddressBooks, params);
		event.setSuccess(true);
	}
}
