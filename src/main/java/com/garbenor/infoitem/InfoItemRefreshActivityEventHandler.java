package com.garbenor.infoitem;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;

/**
 * Reloads the data of the item screen (InfoItemActivity) after an event ends successfully.
 */
public class InfoItemRefreshActivityEventHandler implements BaseActivity.ActivityEventHandler {

	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		// Failed events, and events ending on other screens, are ignored.
		if(event.isSuccess() && activity instanceof InfoItemActivity){
			((InfoItemActivity) activity).requestRefresh();
		}
	}
}
