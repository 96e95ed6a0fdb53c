package com.garbenor.waiqing.addressbooks;

import com.garbenor.core.http.impl.SimpleIdRunner;
import com.garbenor.waiqing.URLUtils;

/**
 * 从常用联系人里删除（/message/colleaguedel）：参数为用户id，以"uid"发送。
 */
public class DeleteInternalAdbRunner extends SimpleIdRunner{

	public DeleteInternalAdbRunner(){
		super(URLUtils.DeleteAddressBooks);
		setIdHttpKey("uid");
	}
}
