/*
 * Filter that picks its value in MultiLevelChooseActivity, set up through setChoose with a choose
 * id, an optional user class and optional initial data. The bundle built there is merged into the
 * launch bundle that SimpleFilterItem prepares.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.os.Bundle;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.choose.MultiLevelChooseActivity;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.utils.BundleBuilder;

public class SimpleChooseFilterItem extends SimpleFilterItem{

    Bundle mBundleChoose;
    
	public SimpleChooseFilterItem(String id, String name) {
		super(id, name);
	}
	
	public SimpleChooseFilterItem setChoose(String id){
		return setChoose(id,null);
	}
	
	public SimpleChooseFilterItem setChoose(String id,Class<? extends BaseUser> userClass){
		return setChoose(id, userClass,null);
	}
	
	/**
	 * The shorter overloads pass null for the arguments they omit; this call also replaces any
	 * launch class set earlier.
	 */
	public SimpleChooseFilterItem setChoose(String id,Class<? extends BaseUser> userClass,DataContext data){
		setLaunchClass(MultiLevelChooseActivity.class);
		
		mBundleChoose=new BundleBuilder().putAll(SimpleChoosePlugin.buildChooseBundle(id, userClass, data)).build();
		return this;
	}
	
	@Override
	public void onInitLaunchBundle(Bundle bundle) {
		super.onInitLaunchBundle(bundle);
		// Merged after the parent's keys, so an entry with the same key overrides them.
		if(mBundleChoose != null){
			bundle.putAll(mBundleChoose);
		}
	}
	
	
	
}
