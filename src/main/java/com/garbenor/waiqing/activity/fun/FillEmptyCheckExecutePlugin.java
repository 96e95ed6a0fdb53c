/*
 * Empty-check plugin that forwards each check request to its FillActivity's checkInfoItemEmpty.
 */
package com.garbenor.waiqing.activity.fun;

public class FillEmptyCheckExecutePlugin implements EmptyCheckExecutePlugin{
	
	private FillActivity mActivity;
	
	public FillEmptyCheckExecutePlugin(FillActivity activity){
		mActivity = activity;
	}

	@Override
	public void requestCheckEmptyData() {
		mActivity.checkInfoItemEmpty();
	}

}
