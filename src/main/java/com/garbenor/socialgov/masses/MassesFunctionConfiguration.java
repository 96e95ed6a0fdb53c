/*
 * Registers the masses function with the application and supplies it with extra HTTP parameters
 * for its requests and launchers for its workbench items. Only the item id masses_report yields a
 * launcher. That launcher opens FindActivityGroup hosting the report list, with a bundle carrying
 * the function id, the item id and the item name as title.
 */
package com.garbenor.socialgov.masses;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.masses.report.CaseMassesReportListActivity;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.function.FunCommonHttpParamProvider;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class MassesFunctionConfiguration extends FunctionConfiguration
		implements InnerActivityLaunchItemBuilder,FunCommonHttpParamProvider{
		
	public static final String FunId = "fun_masses";
	
	static{
		// Runs once, when the class is initialized, so one instance built from FunId is registered
		// each time this class is loaded.
		WQApplication.registerFunctionInfo(
				R.string.masses_fun, 
				0, 
				0, 
				new MassesFunctionConfiguration(FunId,FindActivityGroup.class));
	}
	
	public MassesFunctionConfiguration(String funId, Class<?> cls) {
		super(funId, cls);
		// Registering in the constructor ties every instance, including the one from the static
		// block, to its own onAddHttpParams.
		addFunCommonHttpParamProvider(this);
	}
	
	@Override
	public void onAddHttpParams(BaseActivity activity,HashMap<String, String> hashMap) {
		// Tags each request with the masses user role and with the module id resolved from the
		// calling activity.
		hashMap.put("_user_type", SocialManager.UserRole.masses.toString());
		hashMap.put("module_name", WUtils.getModuleId(activity));
	}
	
	@Override
	public ItemLauncher buildItemLauncher(ItemInfoProvider ItemInfoProvider, ItemConfiguration ItemConfiguration) {
		// Any other item id falls through to null, so this configuration builds no launcher for
		// it.
		if ("masses_report".equals(ItemInfoProvider.id())) {
			return createFunItemLauncher(R.drawable.workbench_bt_problem, FindActivityGroup.class, FindActivityGroup.buildBundle(CaseMassesReportListActivity.class), ItemInfoProvider);
		}
		return null;
	}

	public FunItemLauncher createFunItemLauncher(int resId,
			Class activityClass, ItemInfoProvider itemInfoProvider) {
		return createFunItemLauncher(resId, activityClass, null, itemInfoProvider);
	}

	
	
	public FunItemLauncher createFunItemLauncher(int resId,
			Class activityClass, Bundle bundle,ItemInfoProvider itemInfoProvider) {
		// A null bundle is replaced by a new Bundle, so the three-argument overload yields a
		// bundle holding only fun_id, module_id and title; a caller's bundle keeps its own entries
		// and gets these keys set on top.
		return new FunItemLauncher(resId,activityClass).setBundle(
				new BundleBuilder(bundle == null ? new Bundle() : bundle).putString("fun_id", getFunId())
				.putString("module_id", itemInfoProvider.id())
				.putString("title", itemInfoProvider.name())
				.putString("module_id", itemInfoProvider.id())
				.build());
	}
}
