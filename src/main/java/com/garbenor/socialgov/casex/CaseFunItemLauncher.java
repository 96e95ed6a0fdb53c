/*
 * Menu launcher for case reporting that configures itself from the first report module
 * SocialUtils.findModule returns among three candidate ids. It fills a bundle with the module id,
 * title, a fun id and the default type; the two list modules also get a FindActivityGroup bundle
 * for their list activity. On launch, "task_report" opens YiQingFillActivity directly and other
 * modules go through the base launch. With no module found, no bundle is set and mModuleId stays
 * null.
 */
package com.garbenor.socialgov.casex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.garbenor.socialgov.casex.yiqing.YiQingFillActivity;
import com.garbenor.socialgov.casex.yiqing.YiQingMassesListActivity;
import com.garbenor.socialgov.casex.yiqing.YiQingPartyListActivity;
import com.garbenor.utils.SocialUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.xunfang.ui.work.Module;

public class CaseFunItemLauncher extends InnerActivityLaunchItemBuilder.FunItemLauncher{

	/**
	 * Id of the module found in the constructor, or null if none was found.
	 */
	String mModuleId;
	
	public CaseFunItemLauncher(int iconId,
			InnerActivityLaunchItemBuilder.ItemInfoProvider itemInfoProvider,String default_type) {
		super(iconId, FindActivityGroup.class);
		// Candidate report module ids passed to findModule.
		String[] moduleIds = new String[]{"task_report","party_member_report","masses_report"};
		Module module = SocialUtils.findModule(moduleIds);
		if(module != null){
			String moduleId = module.getId();
			mModuleId = moduleId;
			Bundle bundle = new BundleBuilder().putString("module_id", moduleId)
					.putString("title", itemInfoProvider.name())
					.build();
			if("task_report".equals(moduleId)){
				bundle.putString("type", default_type);
				// The type goes both in the bundle and in its HTTP value map, so the opened screen
				// can read it and send it with requests.
				ActivityValueTransfer.addHttpMapValue(bundle, "type", default_type);
				bundle.putString("fun_id", "fun_case");
			}else if("party_member_report".equals(moduleId)){
				bundle.putString("fun_id", "fun_id_party_building");
				bundle.putString("type", default_type);
				ActivityValueTransfer.addHttpMapValue(bundle, "type", default_type);
				bundle.putAll(FindActivityGroup.buildBundle(YiQingPartyListActivity.class));
			}else if("masses_report".equals(moduleId)){
				bundle.putString("fun_id", "fun_masses");
				bundle.putString("type", default_type);
				ActivityValueTransfer.addHttpMapValue(bundle, "type", default_type);
				bundle.putAll(FindActivityGroup.buildBundle(YiQingMassesListActivity.class));
			}
			
			setBundle(bundle);
		}
	}
	
	@Override
	public void onLaunch(Context context) {
		// Task reports skip FindActivityGroup; the context must be an Activity because of the
		// cast.
		if("task_report".equals(mModuleId)){
			SystemUtils.launchActivity((Activity)context, YiQingFillActivity.class, getBundle());
		}else{
			super.onLaunch(context);
		}
	}

	/**
	 * Returns the id of the report module found among the same three candidates, or the given
	 * default when none is found.
	 */
	public static String fixReportModuleId(String defultId){
    	String[] moduleIds = new String[]{"task_report","party_member_report","masses_report"};
		Module module = SocialUtils.findModule(moduleIds);
		if(module != null){
			return module.id();
		}
		return defultId;
	}
}
