package com.garbenor.waiqing.addressbooks;

import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.URLUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * 加入常用联系人（/message/colleagueadd）：参数为一个或多个用户id（逗号分隔），
 * 返回服务端给出的加入后的联系人（InternalAddressBooksActivity.Adb列表）。
 */
public class AddInternalAdbRunner extends XHttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		String ids = (String) event.getParamAtIndex(0);
		RequestParams params = new RequestParams();
		params.add("uids", ids);
		JSONObject json = doPost(event, URLUtils.AddAddressBooks, params);
		List<InternalAddressBooksActivity.Adb> list = JsonParseUtils.parseArrays(json, 
				InternalAddressBooksActivity.ListKey, InternalAddressBooksActivity.Adb.class);
		event.addReturnParam(list);
		event.setSuccess(true);
	}
}
