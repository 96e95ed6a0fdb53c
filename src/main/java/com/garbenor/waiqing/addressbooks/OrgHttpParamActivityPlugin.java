package com.garbenor.waiqing.addressbooks;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;

import java.util.HashMap;

/**
 * The organisation requests carry the http parameters the screen was opened with ("httpmap"), by
 * which the caller can limit the scope.
 */
public class OrgHttpParamActivityPlugin extends ActivityPlugin<BaseActivity> implements HttpParamActivityPlugin{

	@Override
	public void onAddHttpParam(HashMap<String, String> mapParams) {
		// putAll overwrites keys already in the map, so the caller's values win over parameters
		// added earlier.
		mapParams.putAll(ActivityValueTransfer.getInputHttpMapValue(mActivity));
	}
}
