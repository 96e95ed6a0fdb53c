/*
 * Registers the case centre function with the application and supplies a workbench launcher for
 * it. Loading the class runs the static block once, registering an instance keyed by
 * XunFangManager.FunId_Case with CaseCentreActivity as its screen.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.app.Activity;
import android.content.Context;

import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.xunfang.XunFangManager;
import com.garbenor.waiqing_xunfang.R;

public class CaseFunctionConfiguration extends FunctionConfiguration implements InnerActivityLaunchItemBuilder{

	static{
		WQApplication.registerFunctionInfo(R.string.case_centre, 0, 0, new CaseFunctionConfiguration(XunFangManager.FunId_Case,CaseCentreActivity.class));
	}
	
	public CaseFunctionConfiguration(String id, Class<?> clazz) {
		super(id, clazz);
	}
	
	@Override
	public ItemLauncher buildItemLauncher(ItemInfoProvider provider,ItemConfiguration itemConfiguration) {
		// Only the provider id case_center gets a launcher; every other id gets null.
		if("case_center".equals(provider.id())){
			return new ItemLauncher() {
				
				@Override
				public void onLaunch(Context context) {
					// The context must be an Activity, otherwise the cast throws
					// ClassCastException.
					FunUtils.launchFunctionActivity((Activity)context, XunFangManager.FunId_Case);
				}
				
				@Override
				public int itemIcon() {
					return com.garbenor.waiqing_xunfang.R.drawable.workbench_bt_casecenter;
				}
			};
		}
		return null;
	}
	
}
