/*
 * Appends an OfflineEventParam built from the current activity to the event parameter array it is
 * given, so handlers can read the offline context from the last slot.
 */
package com.garbenor.waiqing.ui.offline;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;

public class OfflineEventParamInterceptActivityPlugin extends ActivityPlugin<BaseActivity> implements BaseActivity.OnEventParamInterceptActivityPlugin{

	@Override
	public Object[] onInterceptEventParam(Object[] params) {
		// Null params become a one-element array holding only the new parameter.
		int newLength = 1;
		if(params != null){
			newLength += params.length;
		}
		Object[] newParams = new Object[newLength];
		if(params != null){
			for(int i = 0;i < params.length;++i){
				newParams[i] = params[i];
			}
		}		
		newParams[newParams.length - 1] = new OfflineEventParam(mActivity);
		return newParams;
	}

}
