package com.garbenor.waiqing.addressbooks;

import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.waiqing.URLUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入常用联系人（/message/colleagueadd）：参数为一个或多个用户id（逗号分隔），
 * 返回加入的InternalAddressBooksActivity.Adb列表。
 */
public class AddInternalAdbRunner extends XHttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		String ids = (String) event.getParamAtIndex(0);
		RequestParams params = new RequestParams();
		params.add("uids", ids);
		doPost(event, URLUtils.AddAddressBooks, params);
		List<InternalAddressBooksActivity.Adb> list = new ArrayList<InternalAddressBooksActivity.Adb>();
		for(Object o : event.getParams()){
			if(o instanceof InternalAddressBooksActivity.Adb){
				list.add((InternalAddressBooksActivity.Adb)o);
			}
		}
		event.addReturnParam(list);
		event.setSuccess(true);
	}
}
