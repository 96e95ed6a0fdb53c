package com.garbenor.waiqing.addressbooks;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;

import java.util.HashMap;

/**
 * 组织架构的请求带上打开界面时给的http参数（"httpmap"），调用方可以用它限定范围。
 */
public class OrgHttpParamActivityPlugin extends ActivityPlugin<BaseActivity> implements HttpParamActivityPlugin{

	@Override
	public void onAddHttpParam(HashMap<String, String> mapParams) {
		mapParams.putAll(ActivityValueTransfer.getInputHttpMapValue(mActivity));
	}
}
