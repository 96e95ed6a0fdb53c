package com.garbenor.infoitem;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;

/**
 * 事件成功结束后重新加载条目页（InfoItemActivity）的数据。
 */
public class InfoItemRefreshActivityEventHandler implements BaseActivity.ActivityEventHandler {

	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.isSuccess() && activity instanceof InfoItemActivity){
			((InfoItemActivity) activity).requestRefresh();
		}
	}
}
