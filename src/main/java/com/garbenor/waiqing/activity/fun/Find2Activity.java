package com.garbenor.waiqing.activity.fun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorPlugin;
import com.garbenor.waiqing.ui.a.filteritem.FindStyle;
import com.garbenor.waiqing.utils.WUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 筛选界面：列出功能的筛选项（样式由功能的FindStyle决定），打开时带入列表当前的值（"data"）。
 * 在ActivityGroup里时结果由父界面（FindActivityParent）交给列表，单独打开时以
 * "data"、"change"和"FindDataCache"返回给调用者。
 */
public class Find2Activity extends PullToRefreshActivity implements FindSourceInterface{

	/**
	 * 从列表界面打开筛选：在能承载筛选的父界面里时交给它，否则单独打开。
	 */
	public static void show(BaseActivity listActivity,Bundle bundle){
		Activity parent = listActivity.getParent();
		if(parent instanceof FindActivityParent){
			((FindActivityParent)parent).showFindActivity(bundle);
		}else{
			SystemUtils.launchActivity(listActivity, Find2Activity.class, bundle);
		}
	}

	private FindStyle mFindStyle;
	private List<FilterItem> mFilterItems;
	private Bundle mCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableRefresh();
		mCache = getIntent().getBundleExtra("FindDataCache");
		getFindStyle().setFindSourceInterface(this);
		getFindStyle().onFindActivityCreate(this, getSlidingMenu(), getAboveImage());
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		getFindStyle().onInitBaseAttribute(ba);
	}

	private FindStyle getFindStyle(){
		if(mFindStyle == null){
			mFindStyle = FunctionManager.getFunctionConfiguration(WUtils.getFunId(this)).getFindStyle();
		}
		return mFindStyle;
	}

	/**
	 * 列表界面的截图，用作侧滑时上层的图；没有时为null。
	 */
	protected Bitmap getAboveImage(){
		return null;
	}

	public SlidingMenu getSlidingMenu(){
		return null;
	}

	/**
	 * 承载筛选的父界面，没有时为null。
	 */
	public FindActivityParent getFindActivityParent(){
		Activity parent = getParent();
		return parent instanceof FindActivityParent ? (FindActivityParent)parent : null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<FilterItem> getAllFilterItems() {
		if(mFilterItems == null){
			FunctionConfiguration fc = FunctionManager.getFunctionConfiguration(WUtils.getFunId(this));
			mFilterItems = fc == null ? new ArrayList<FilterItem>() : fc.createFilterItems(this);
			// 打开时按类名注册的筛选条件插件，和列表上的一样建出条件
			for(FilterItemCreatorPlugin plugin : getPlugins(FilterItemCreatorPlugin.class)){
				plugin.onCreateFilterItems(this, mFilterItems);
			}
			HashMap<String, DataContext> data = (HashMap<String, DataContext>)getIntent().getSerializableExtra("data");
			for(FilterItem item : mFilterItems){
				item.attachFindActivity(this);
				DataContext dc = data == null ? null : data.get(item.getId());
				if(dc != null){
					item.setCurrentFilterData(dc);
				}
			}
		}
		return mFilterItems;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter adapter = new SectionAdapter();
		for(FilterItem item : getAllFilterItems()){
			if(item.isShow()){
				adapter.addSection(item.buildFilterAdapter(this));
			}
		}
		return adapter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && data != null){
			for(FilterItem item : getAllFilterItems()){
				if(item.useActivityResult() && item.getActivityRequestCode() == requestCode){
					item.onActivityResult(data);
				}
			}
		}
	}

	/**
	 * 筛选项变了（显示或隐藏）后重新列出。
	 */
	public void notifyFilterItemChanged(){
		mPullToRefreshPlugin.setAdapter(onCreateAdapter());
	}

	/**
	 * 各筛选项当前的值，按筛选项id。
	 */
	public HashMap<String, DataContext> getFilterDatas(){
		HashMap<String, DataContext> data = new HashMap<String, DataContext>();
		for(FilterItem item : getAllFilterItems()){
			data.put(item.getId(), item.getCurrentFilterData());
		}
		return data;
	}

	public boolean isFilterChanged(){
		for(FilterItem item : getAllFilterItems()){
			if(item.isChanged()){
				return true;
			}
		}
		return false;
	}

	@Override
	public void findFinish() {
		FindActivityParent parent = getFindActivityParent();
		if(parent != null){
			parent.findFinish();
		}else{
			Intent data = new Intent();
			data.putExtra("change", isFilterChanged());
			data.putExtra("data", getFilterDatas());
			if(mCache != null){
				data.putExtra("FindDataCache", mCache);
			}
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public Bundle getCache() {
		return mCache;
	}

	@Override
	public void addCache(Bundle bundle) {
		if(mCache == null){
			mCache = new Bundle();
		}
		mCache.putAll(bundle);
		FindActivityParent parent = getFindActivityParent();
		if(parent != null){
			parent.addCache(bundle);
		}
	}
}
