/*
 * Builds the launch Bundle for a choose activity and, as a plugin attached to that activity, reads
 * the Bundle back. The URL stored under Extra_Url becomes the level-data event code, and the class
 * name under Extra_ItemClass is turned back into the item class. Each shorter buildChooseBundle
 * overload forwards to the four-argument form with null for what it omits. One getItemClass serves
 * both chooser activities' plugin interfaces.
 */
package com.garbenor.waiqing.activity.choose;

import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.utils.BundleBuilder;

public class SimpleChoosePlugin extends ActivityPlugin<BaseUserMultiLevelActivity>
		implements BaseUserMultiLevelActivity.LevelDataEventCodePlugin,
		SimpleMultiLevelChooseActivity.SimpleMultiLevelChoosePlugin,
		MultiLevelChooseActivity.MultiLevelChoosePlugin{
	
	public static final String Extra_Url = "extra_url";
	public static final String Extra_ItemClass = "extra_item_class";
	
	public static Bundle buildChooseBundle(String url){
		return buildChooseBundle(url, null, null, null);
	}
	
	public static Bundle buildChooseBundle(String url,Bundle data){
		return buildChooseBundle(url, null, null, data);
	}
	
	public static Bundle buildChooseBundle(String url,Class<?> itemClass){
		return buildChooseBundle(url, itemClass, null, null);
	}
	
	public static Bundle buildChooseBundle(String url,Class<?> itemClass,Bundle data){
		return buildChooseBundle(url, itemClass, null, data);
	}
	
	public static Bundle buildChooseBundle(String url,Class<?> itemClass,DataContext dataContext){
		return buildChooseBundle(url, itemClass, dataContext, null);
	}
	
	/**
	 * putAll runs last, so a key in extra named Extra_Url, Extra_ItemClass or "data" replaces the
	 * value put before it.
	 */
	public static Bundle buildChooseBundle(String url,Class<?> itemClass,DataContext dataContext,Bundle extra){
		Bundle bundle = new BundleBuilder().putString(Extra_Url, url).build();
		if(itemClass != null){
			// Only the class name is stored in the Bundle, and getItemClass loads the class again
			// by name through Class.forName.
			bundle.putString(Extra_ItemClass, itemClass.getName());
		}
		if(dataContext != null){
			bundle.putSerializable("data", dataContext);
		}
		if(extra != null){
			bundle.putAll(extra);
		}
		SystemUtils.addPluginClassName(bundle, SimpleChoosePlugin.class);
		return bundle;
	}

	@Override
	public String getLevelDataEventCode() {
		return mActivity.getIntent().getStringExtra(Extra_Url);
	}

	@Override
	public Class<?> getItemClass() {
		String clsname = mActivity.getIntent().getStringExtra(Extra_ItemClass);
		// A missing or empty name and an unknown class name both yield BaseUser rather than null.
		// Because of that, the activities' plugin loop stops at this plugin.
		if(TextUtils.isEmpty(clsname)){
			return BaseUser.class;
		}
		try {
			return Class.forName(clsname);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return BaseUser.class;
	}

}
