/*
 * Describes one list screen for BaseListViewActivity: its adapter, server URLs, search settings,
 * item class and title. It also provides hooks for lifecycle events, results, back presses and
 * item clicks, all of which do nothing here. Subclasses fill the protected fields and override the
 * hooks. Because the activity recreates the config from a Class stored in the Intent, no field
 * values travel with it; setConfigClass writes that Class and getExtraConfig reads it.
 */
package com.garbenor.waiqing.xunfang.casex.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.waiqing.xunfang.casex.filter.FilterAdapter;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.List;

public class BaseListViewConfig implements SimplePullToRefreshPlugin.LoadEventParamProvider,ActivityLifecycle{

	public static final String EXTRA_CONFIG_CLASS = "extra_config_class";
	
	protected ListAdapter mListAdapter;
	
	
	protected String mTypeId;
	protected String mListUrl;
	protected String mDetailUrl;
	protected String mDeleteDetailUrl;
	protected String mSaveUrl;
	protected String mSearchHint;
	/**
	 * Default search key handed to the filter view unless a subclass replaces it.
	 */
	protected String mSearchKey = "litigant";
	/**
	 * Item class passed, together with the list URL, to the runner that loads the list.
	 */
	protected Class<?> mDataItemClass;
	protected String mTitleText;
	/**
	 * Optional delegate; without one, buildLoadEventParam returns null and the activity adds no
	 * config parameters.
	 */
	protected SimplePullToRefreshPlugin.LoadEventParamProvider mParamProvider;
	
	public String getTypeId() {
		return mTypeId;
	}
	
	public String getListUrl() {
		return mListUrl;
	}
	
	public String getDetailUrl() {
		return mDetailUrl;
	}
	
	public String getDeleteDetailUrl() {
		return mDeleteDetailUrl;
	}
	
	public String getSaveUrl() {
		return mSaveUrl;
	}
	
	public String getSearchHint() {
		return mSearchHint;
	}
	
	public String getSearchKey() {
		return mSearchKey;
	}
	
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		if(mParamProvider != null){
			return mParamProvider.buildLoadEventParam(plugin);
		}
		return null;
	}
	
	/**
	 * Needs a public no-argument constructor. A missing extra, a value that is not a Class, a
	 * constructor failure or an instance that is not a BaseListViewConfig all give null, and
	 * exceptions are swallowed.
	 */
	public static BaseListViewConfig getExtraConfig(Intent intent){
		Serializable extra = intent.getSerializableExtra(EXTRA_CONFIG_CLASS);
		if(extra instanceof Class){
			@SuppressWarnings("unchecked")
			Class<? extends Object> configClass = (Class<? extends Object>) extra;
			try {
				Constructor<?> constructor = configClass.getConstructor();
				Object config = constructor.newInstance();
				if(config instanceof BaseListViewConfig){
					return (BaseListViewConfig) config;
				}
			} catch (Exception e) {
			}
		}
		return null; 
	}
	
	/**
	 * Class is Serializable, so the class object itself is stored as the extra for getExtraConfig
	 * to instantiate later.
	 */
	public static void setConfigClass(Intent intent,Class<?> configClass){
		intent.putExtra(BaseListViewConfig.EXTRA_CONFIG_CLASS, configClass);
	}
	
	/**
	 * Null, the default, means the activity builds no filter menu or title button.
	 */
	public List<FilterAdapter> getFilterAdapterList(){
		return null;
	}
	
	/**
	 * Passed to the filter view's setHasFilterSearch; true unless overridden.
	 */
	public boolean hasFilterSearch(Activity activity){
		return true;
	}
	
	public void onItemClick(Activity activity,AdapterView<?> parent, Object item, View view){}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		
	}

	@Override
	public void onActivityResumed(Activity activity) {
		
	}

	@Override
	public void onActivityPaused(Activity activity) {
		
	}

	@Override
	public void onActivityStarted(Activity activity) {
		
	}

	@Override
	public void onActivityStopped(Activity activity) {
		
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onActivityBackPressed(Activity activity) {
		
	}
}
