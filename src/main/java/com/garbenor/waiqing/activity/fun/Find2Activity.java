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
 * Filter screen: lists the function's filter items (their look follows the function's FindStyle),
 * opened with the list's current values ("data"). Inside an ActivityGroup the parent
 * (FindActivityParent) hands the result to the list; opened on its own it returns "data", "change"
 * and "FindDataCache" to the caller.
 */
public class Find2Activity extends PullToRefreshActivity implements FindSourceInterface{

	/**
	 * Opens the filter from a list screen: a parent that can hold the filter gets it, else it opens
	 * on its own.
	 */
	public static void show(BaseActivity listActivity,Bundle bundle){
		// getParent is only set inside an ActivityGroup; otherwise the filter opens as its own
		// screen.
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
		// The filter list is not pulled to refresh.
		disableRefresh();
		// The cache from an earlier filter, if any. It is handed back unchanged unless addCache
		// adds to it.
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
	 * Screenshot of the list screen, the upper picture while sliding; null when there is none.
	 */
	protected Bitmap getAboveImage(){
		return null;
	}

	public SlidingMenu getSlidingMenu(){
		return null;
	}

	/**
	 * The parent holding the filter; null when there is none.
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
			// Without a configuration the list starts empty; plugins may still add items.
			mFilterItems = fc == null ? new ArrayList<FilterItem>() : fc.createFilterItems(this);
			// The filter item plugins named in the intent build the same items as on the list.
			for(FilterItemCreatorPlugin plugin : getPlugins(FilterItemCreatorPlugin.class)){
				plugin.onCreateFilterItems(this, mFilterItems);
			}
			// The values are keyed by item id. An item with no entry keeps its default. Each item
			// is attached before its value is set.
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
			// Hidden items are not drawn, but they stay in the items and in getFilterDatas.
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
				// Only the item that asked with this request code gets the result. Cancelled
				// results, and results without data, are ignored.
				if(item.useActivityResult() && item.getActivityRequestCode() == requestCode){
					item.onActivityResult(data);
				}
			}
		}
	}

	/**
	 * Lists the filter items again after they changed (shown or hidden).
	 */
	public void notifyFilterItemChanged(){
		// Rebuilt from the same items, so their values are kept.
		mPullToRefreshPlugin.setAdapter(onCreateAdapter());
	}

	/**
	 * The current value of each filter item, by item id.
	 */
	public HashMap<String, DataContext> getFilterDatas(){
		HashMap<String, DataContext> data = new HashMap<String, DataContext>();
		for(FilterItem item : getAllFilterItems()){
			// Covers every item, hidden ones too; a value may be null.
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
		// Inside a parent the parent finishes the filter; alone, the result goes back to the
		// caller.
		if(parent != null){
			parent.findFinish();
		}else{
			finishWithResult(mCache);
		}
	}

	/**
	 * Gives the caller the values ("data"), whether they changed ("change") and the cache when there
	 * is one ("FindDataCache"), and closes.
	 */
	protected void finishWithResult(Bundle cache){
		Intent data = new Intent();
		data.putExtra("change", isFilterChanged());
		data.putExtra("data", getFilterDatas());
		if(cache != null){
			data.putExtra("FindDataCache", cache);
		}
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public Bundle getCache() {
		return mCache;
	}

	@Override
	public void addCache(Bundle bundle) {
		// Merged into the cache: keys already there are overwritten. The parent gets only the new
		// bundle, so it merges on its own side.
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
