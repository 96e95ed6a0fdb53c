/*
 * Per-list settings object with overridable hooks, created by reflection from a Class carried in
 * an intent. Subclasses fill the protected fields (URLs, titles, auth keys, search key). They also
 * override hooks for the adapter, filters, sheet items, save and detail parameters, and lifecycle
 * callbacks. The base returns empty defaults: null, 0, false, or true where the activity should go
 * ahead. getExtraConfig and setConfigClass let other screens carry the same config type.
 */
package com.garbenor.tlib.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.tlib.R;
import com.garbenor.tlib.filter.FilterAdapter;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class BaseListViewConfig implements SimplePullToRefreshPlugin.LoadEventParamProvider,ActivityLifecycle{

	public static final String EXTRA_CONFIG_CLASS = "extra_config_class";
	
	/**
	 * Item type for the GET-list runner. The activity wires list loading only when this is set.
	 */
	protected Class<?> mDataItemClass;
	
	protected ListAdapter mListAdapter;
	/**
	 * Created by the first setTag call; until then getTag returns null.
	 */
	private HashMap<String,Object> mIdToTagMap;
	
	protected String mListTitle;
	
	protected String mListUrl;
	protected String mName;
	protected String mDetailUrl;
	protected SimplePullToRefreshPlugin.LoadEventParamProvider mParamProvider;
	protected String mDeleteDetailUrl;
	protected String mAddTitle;
	protected String mEditTitle;
	protected String mDetailTitle;
	protected String mKeyWord;
	protected String mSaveUrl;
	protected String mLookAuthKey;
	protected String mDeleteAuthKey;
	protected String mEditAuthKey;

	protected String mSearchHint;
	/**
	 * Parameter key used for the search text.
	 */
	protected String mSearchKey = "name";
	
	/**
	 * The fallback chains end at field reads, so they never loop. With mListTitle and mKeyWord
	 * empty and mName set to Orders, getListTitle, getKeyWord and getName all return Orders.
	 */
	public String getListTitle(){
		if(TextUtils.isEmpty(mListTitle) == false){
			return mListTitle;
		}
		return getKeyWord();
	}
	
	public ListAdapter getAdapter() {
		return mListAdapter;
	}
	
	public String getListUrl() {
		return mListUrl;
	}

	public String getDetailUrl() {
		return mDetailUrl;
	}
	
	public String getDeleteDetailUrl(){
		return mDeleteDetailUrl;
	}
	
	public String getName(){
		if(TextUtils.isEmpty(mName) == false){
			return mName;
		}
		return getListTitle();
	}
	
	public String getKeyWord(){
		if(TextUtils.isEmpty(mKeyWord) == false){
			return mKeyWord;
		}
		return mName;
	}
	
	public String getAddTitle() {
		if(TextUtils.isEmpty(mAddTitle) == false){
			return mAddTitle;
		}
		// The resource string comes first and the keyword after it, as in getEditTitle.
		// getDetailTitle puts the keyword first instead.
		return WUtils.getString(R.string.tlib_add) + getKeyWord();
	}
	
	public String getEditTitle(){
		if(TextUtils.isEmpty(mEditTitle) == false){
			return mEditTitle;
		}
		return WUtils.getString(R.string.tlib_edit) + getKeyWord();
	}
	
	public String getDetailTitle(){
		if(TextUtils.isEmpty(mDetailTitle) == false){
			return mDetailTitle;
		}
		return getKeyWord() + WUtils.getString(R.string.tlib_detail);
	}
	
	public String getSaveUrl(){
		return mSaveUrl;
	}

	public String getSearchHint() {
		return mSearchHint;
	}

	/**
	 * A value of 0 makes the activity use its default layout.
	 */
	public int getActivityLayoutId() {
		return 0;
	}
	
	public List<FilterAdapter> getFilterAdapterList() {
		return null;
	}
	
	public String getSearchKey() {
		return mSearchKey;
	}
	
	/**
	 * Returning true makes the activity build the filter panel for every config that does not
	 * override this.
	 */
	public boolean hasFilterSearch(Activity activity){
		return true;
	}
	
	public void onItemClick(Activity activity, AdapterView<?> parent, Object item, View view){
		
	}
	
	public HashMap<String,String> getDetailParams(){
		return null;
	}
	
	public List<BaseSheetItem> getSheetItemList(BaseSheetActivity activity){
		return null;
	}

	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		// Without a provider this returns null, and the activity then sends only the filter
		// parameters.
		if(mParamProvider != null){
			return mParamProvider.buildLoadEventParam(plugin);
		}
		return null;
	}
	
	public HashMap<String,String> getSaveParams(){
		return null;
	}
	
	public boolean isSaveDraft(){
		return false;
	}
	
	public int getSaveEventCode(){
		return 0;
	}
	
	public int getRemoveEventCode(){
		return 0;
	}
	
	public String getLookAuthKey() {
		return mLookAuthKey;
	}

	public String getDeleteAuthKey() {
		return mDeleteAuthKey;
	}

	public String getEditAuthKey() {
		return mEditAuthKey;
	}

	public void setTag(String id,Object obj){
		if(mIdToTagMap == null){
			mIdToTagMap = new HashMap<String, Object>();
		}
		mIdToTagMap.put(id, obj);
	}
	
	public Object getTag(String id){
		if(mIdToTagMap != null){
			return mIdToTagMap.get(id);
		}
		return null;
	}
	
	/**
	 * Creates the config by reflection in the same way as BaseListViewActivity. Returns null when
	 * the extra is absent or not a Class, when the class has no public no-argument constructor, or
	 * when the result is not a BaseListViewConfig. Constructor exceptions also give null.
	 */
	public static BaseListViewConfig getExtraConfig(Intent intent){
		Serializable obj = intent.getSerializableExtra(EXTRA_CONFIG_CLASS);
		if(obj instanceof Class<?>){
			try {
				Object config = ((Class<?>)obj).getConstructor().newInstance();
				if(config instanceof BaseListViewConfig){
					return (BaseListViewConfig) config;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	public static void setConfigClass(Intent intent,Class<?> class_){
		intent.putExtra(EXTRA_CONFIG_CLASS, class_);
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
	public void onActivitySaveInstanceState(Activity activity,
			Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public boolean onActivityBackPressed(Activity activity) {
		// true lets the activity carry out the default back action.
		return true;
	}
	
}
