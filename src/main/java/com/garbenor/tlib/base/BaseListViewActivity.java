/*
 * Generic list screen whose content and behaviour come from a BaseListViewConfig subclass named in
 * the launch intent. launch passes the config Class as an extra. onCreate builds it by reflection
 * and then forwards lifecycle, back, item click and result callbacks to it. When the config
 * supplies a list URL, item class and adapter, a GET-list runner is registered under that URL, and
 * a pull-to-refresh plugin loads pages with parameters merged from the config and the filter
 * panel. A sliding-menu filter panel is built when the config has filter adapters or filter
 * search; applying a filter replaces the filter parameters and reloads.
 */
package com.garbenor.tlib.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.tlib.R;
import com.garbenor.tlib.filter.BaseFilterView;
import com.garbenor.tlib.filter.FilterAdapter;
import com.garbenor.tlib.filter.SlidingMenuCreator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseListViewActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider{

	/**
	 * Intent key holding the config Class. It has the same value as
	 * BaseListViewConfig.EXTRA_CONFIG_CLASS, so either class can write it or read it.
	 */
	public static final String EXTRA_CONFIG_CLASS = "extra_config_class";
	
	/**
	 * Assigned in onCreate before super.onCreate on both paths, so the overrides below read it
	 * without null checks.
	 */
	protected BaseListViewConfig mListViewConfig;
	
	protected BaseFilterView mBaseFilterView;
	/**
	 * Current filter parameters. Each filter action replaces them as a whole, and they are merged
	 * last into every load request.
	 */
	protected HashMap<String, String> mFilterParamMap;
	/**
	 * Stays null unless initFilterIfNeeded built the filter panel.
	 */
	protected SlidingMenu mSlidingMenu;
	
	/**
	 * Does nothing for a null activity or config. The caller's bundle is merged after the config
	 * extra, so a bundle key equal to extra_config_class would replace it. The result returns to
	 * the caller with request code 100.
	 */
	public static void launch(Activity activity,Class<? extends BaseListViewConfig> config,Bundle extra){
		if(activity == null || config == null){
			return;
		}
		Intent intent = new Intent(activity,BaseListViewActivity.class);
		intent.putExtra(EXTRA_CONFIG_CLASS, config);
		if(extra != null){
			intent.putExtras(extra);
		}
		activity.startActivityForResult(intent,100);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Returns false when the extra is missing or is not a Class, when the class lacks a public
		// no-argument constructor, when construction throws, or when the result is not a
		// BaseListViewConfig.
		if(initListViewConfig() == false){
			ToastManager.getInstance().show("Init ListViewConfig Fail");
			// The platform requires super.onCreate even for a screen that closes at once; the
			// empty base config lets it and the lifecycle methods run.
			mListViewConfig = new BaseListViewConfig();
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		super.onCreate(savedInstanceState);
		mListViewConfig.onActivityCreated(this, savedInstanceState);
		
		mFilterParamMap = new HashMap<String, String>();
		
		mPullToRefreshPlugin.setContentStatusViewProvider(new ActivityContentStatusViewProvider(this));
		initFilterIfNeeded();
		
		// List loading is wired only when all three are present. The list URL doubles as the event
		// code, so the runner and the plugin meet on the same key. The adapter must be a
		// SetBaseAdapter or the cast throws ClassCastException.
		if(TextUtils.isEmpty(mListViewConfig.getListUrl()) == false
				&& mListViewConfig.mDataItemClass != null
				&& mListViewConfig.getAdapter() != null){
			mEventManager.registerEventRunner(mListViewConfig.getListUrl(), 
					new SimpleGetListRunner(mListViewConfig.getListUrl(), mListViewConfig.mDataItemClass));
			
			registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin,
					(SetBaseAdapter)mListViewConfig.getAdapter()) 
			.setLoadEventCode(mListViewConfig.getListUrl())
			.setLoadEventParamProvider(this));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mListViewConfig.onActivityResumed(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mListViewConfig.onActivityPaused(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mListViewConfig.onActivityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mListViewConfig.onActivityStopped(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mListViewConfig.onActivityDestroyed(this);
	}

	@Override
	public void onBackPressed() {
		// A config that returns false consumes the back press, and the screen stays open.
		if(mListViewConfig.onActivityBackPressed(this)){
			super.onBackPressed();
		}
	}

	protected int getImageButtonInTitleRightResId(){
		return R.drawable.nav2_btn_search_white;
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mAddBackButton = true;
		// A non-positive layout id from the config selects the default pull-to-refresh layout; the
		// base config returns 0. An empty config title falls back to the intent's extra_title.
		if(mListViewConfig.getActivityLayoutId() > 0){
			attribute.mActivityLayoutId = mListViewConfig.getActivityLayoutId();
		}else{
			attribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
		}
		if(TextUtils.isEmpty(mListViewConfig.getListTitle()) == false){
			attribute.mTitleText = mListViewConfig.getListTitle();
		}else{
			attribute.mTitleText = getIntent().getStringExtra("extra_title");
		}
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		return mListViewConfig.getAdapter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mListViewConfig.onActivityResult(requestCode, resultCode, data);
		// Routes the result to each filter adapter whose title equals the result's extra_title, or
		// its title extra when extra_title is empty. Several adapters with the same title all
		// receive it. Nothing is routed when there is no filter panel.
		if(data != null && mBaseFilterView != null){
			String title = data.getStringExtra("extra_title");
			if(TextUtils.isEmpty(title)){
				title = data.getStringExtra("title");
			}
			if(TextUtils.isEmpty(title) == false){
				for(FilterAdapter fa : mBaseFilterView.getFilterItemAdapterList()){
					if(TextUtils.equals(title, fa.getTitle())){
						fa.handleResult(requestCode, resultCode, data);
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		// Config parameters go in first and filter parameters last, so filters win on shared keys.
		// For example, config {page=1, name=a} with filter {name=b} gives {page=1, name=b}. A
		// config result that is not a Map is dropped.
		HashMap<String,Object> map = new HashMap<String, Object>();
		Object obj = mListViewConfig.buildLoadEventParam(plugin);
		if(obj instanceof Map<?,?>){
			map.putAll((Map<String, Object>) obj);
		}
		map.putAll(mFilterParamMap);
		return map;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		mListViewConfig.onItemClick(this, parent, item, view);
	}

	protected List<FilterAdapter> getFilterAdapterList(){
		return mListViewConfig.getFilterAdapterList();
	}

	private void initFilterIfNeeded() {
		List<FilterAdapter> list = getFilterAdapterList();
		// The base config returns true here, so the panel is built by default unless a config
		// overrides hasFilterSearch.
		boolean hasFilter = list != null && !list.isEmpty();
		boolean hasFilterSearch = mListViewConfig.hasFilterSearch(this);
		
		if (hasFilter || hasFilterSearch) {
			mSlidingMenu = new SlidingMenuCreator().create(this);
			mBaseFilterView = new BaseFilterView(this);
			if (hasFilter) {
				mBaseFilterView.setFilterItemAdapterList(list);
			}
			if (hasFilterSearch) {
				mBaseFilterView.setSearchHint(mListViewConfig.getSearchHint());
				mBaseFilterView.setSearchKey(mListViewConfig.getSearchKey());
			}
			mBaseFilterView.setHasFilterSearch(hasFilterSearch);
			mBaseFilterView.setFilterListener(new BaseFilterView.FilterListener() {

				@Override
				public void filter(HashMap<String, String> map) {
					// Clears rather than merges, so keys missing from the new selection stop being
					// sent, and a null map sends no filter keys. The menu closes before the reload
					// starts.
					mFilterParamMap.clear();
					if (map != null) {
						mFilterParamMap.putAll(map);
					}
					mSlidingMenu.showContent();
					startRefresh();
				}
			});
			mSlidingMenu.setMenu(mBaseFilterView);
			addImageButtonInTitleRight(getImageButtonInTitleRightResId());
		}
	}

	@Override
	protected void onTitleRightButtonClicked(View view) {
		super.onTitleRightButtonClicked(view);
		mSlidingMenu.showMenu();
	}

	private boolean initListViewConfig(){
		// Class is Serializable, which lets the config type travel as an intent extra.
		// getConstructor finds only a public no-argument constructor.
		Serializable obj = getIntent().getSerializableExtra(EXTRA_CONFIG_CLASS);
		if(obj instanceof Class<?>){
			try {
				Object config = ((Class<?>)obj).getConstructor().newInstance();
				if(config instanceof BaseListViewConfig){
					mListViewConfig = (BaseListViewConfig) config;
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}
	
}
