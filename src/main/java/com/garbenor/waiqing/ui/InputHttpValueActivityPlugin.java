/*
 * Copies the input HTTP values that ActivityValueTransfer holds for the host activity into the
 * request map, replacing entries that have the same keys.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.ActivityValueTransfer;

import java.util.HashMap;

public class InputHttpValueActivityPlugin extends ActivityPlugin<BaseActivity> implements HttpParamActivityPlugin{

	@Override
	public void onAddHttpParam(HashMap<String, String> mapHttpValue) {
		mapHttpValue.putAll(ActivityValueTransfer.getInputHttpMapValue(mActivity));
	}

}
