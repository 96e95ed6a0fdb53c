package com.garbenor.waiqing.addressbooks;

import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing.URLUtils;
import com.loopj.android.http.RequestParams;

/**
 * 加入常用联系人（/message/colleagueadd）：参数为一个或多个用户id（逗号分隔，以"uids"发送），
 * 返回服务端给出的加入后的联系人（InternalAddressBooksActivity.Adb列表）。
 */
public class AddInternalAdbRunner extends SimpleGetListRunner<InternalAddressBooksActivity.Adb>{

	public AddInternalAdbRunner(){
		super(URLUtils.AddAddressBooks, InternalAddressBooksActivity.Adb.class);
		jsonListKey(InternalAddressBooksActivity.ListKey);
	}

	@Override
	public RequestParams buildParams(Event event) {
		RequestParams params = super.buildParams(event);
		params.add("uids", (String) event.getParamAtIndex(0));
		return params;
	}
}
