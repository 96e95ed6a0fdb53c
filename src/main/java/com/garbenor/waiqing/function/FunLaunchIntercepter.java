package com.garbenor.waiqing.function;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garbenor.core.ActivityLaunchManager;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

/**
 * Copies the function context from the launching activity into each new intent, unless the caller
 * already set it.
 */
public class FunLaunchIntercepter implements ActivityLaunchManager.LaunchIntercepter{
	
	private static class FunCommonHttpParamProviderImpl extends ActivityPlugin<BaseActivity> 
		implements BaseActivity.OnEventHttpParamInterceptActivityPlugin{
		
		@Override
		public HashMap<String, String> onBuildAdditionalEventHttpParam() {
			// The configuration is not null-checked here. This plugin is only attached when a
			// configuration existed for fun_id at launch.
			FunctionConfiguration fc = FunctionManager.getFunctionConfiguration(WUtils.getFunId(mActivity));
			HashMap<String, String> param = new HashMap<String, String>();
			for(FunCommonHttpParamProvider provider:fc.getFunCommonHttpParamProviders()){
				provider.onAddHttpParams(mActivity, param);
			}
			return param;
		}
		
	}
	
	
	private static class CommonHttpParamProviderImpl extends ActivityPlugin<BaseActivity> 
		implements BaseActivity.OnEventHttpParamInterceptActivityPlugin{
		
		@SuppressWarnings("unchecked")
		@Override
		public HashMap<String, String> onBuildAdditionalEventHttpParam() {
			// Requires the "fun_common_http_param" extra. Its contents are copied into a new map
			// so changes to the result do not touch the intent's map.
			return new HashMap<String, String>((HashMap<String, String>)mActivity.getIntent().getSerializableExtra("fun_common_http_param"));
		}
		
	}

	@Override
	public void onInterceptLaunchActivity(Intent intentLaunch, Activity actLaunch) {
		Intent currentIntent = actLaunch.getIntent();
		
		// The three ids are copied as a set, only when fun_id is absent. A caller that passes
		// fun_id keeps its own parent and part ids, even if these are unset.
		if(intentLaunch.hasExtra("fun_id") == false){
			intentLaunch.putExtra("parent_fun_id", WUtils.getParentFunId(actLaunch));
			intentLaunch.putExtra("fun_id", WUtils.getFunId(actLaunch));
			intentLaunch.putExtra("part_id", WUtils.getPartId(actLaunch));
		}
		
		if(intentLaunch.hasExtra("module_id") == false){
			intentLaunch.putExtra("module_id", WUtils.getModuleId(actLaunch));
		}
		
		// Offline mode carries over from the launching screen unless set explicitly.
		if(intentLaunch.hasExtra("offline") == false){
			intentLaunch.putExtra("offline", currentIntent.getBooleanExtra("offline", false));
		}
		
		
		// Read after the defaults above, so an inherited fun_id also gets the HTTP param plugin.
		String funid = intentLaunch.getStringExtra("fun_id");
		if(!TextUtils.isEmpty(funid)){
			FunctionConfiguration fc = FunctionManager.getFunctionConfiguration(funid);
			if(fc != null){
				if(fc.getFunCommonHttpParamProviders().size() > 0){
					SystemUtils.addPluginClassName(intentLaunch, FunCommonHttpParamProviderImpl.class);
				}
			}
		}
		
		ActivityValueTransfer.copyContinueTransValue(intentLaunch, currentIntent);
	}

}
