/*
 * Hosts a pull-to-refresh list whose behaviour comes from a BaseListViewConfig, by default named
 * by the launching Intent. onCreate registers a list-loading runner keyed by the config's list
 * URL. When the config offers filter adapters, it also adds a sliding filter menu opened from a
 * title-bar button. Every load merges the config's parameters with mParamMap, which holds the
 * Intent's parameter extra plus whatever the filter menu has applied. Lifecycle callbacks,
 * activity results and item clicks are passed on to the config. When the config is null, no runner
 * or plugin is registered and no adapter is supplied.
 */
package com.garbenor.waiqing.xunfang.casex.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.filter.BaseFilterView;
import com.garbenor.waiqing.xunfang.casex.filter.FilterAdapter;
import com.garbenor.waiqing.xunfang.casex.filter.SlidingMenuCreator;
import com.garbenor.waiqing_xunfang.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseListViewActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider{


	/**
	 * Intent extra key for a HashMap of request parameters; a value of any other type stored under
	 * it is ignored.
	 */
	public static final String EXTRA_PARAMS = "extra_params";
	/**
	 * Parameters sent with every load. Filter selections are added with putAll, which overwrites
	 * existing keys but never removes any.
	 */
	private HashMap<String, String> mParamMap;
	private BaseListViewConfig mListViewConfig;
	/**
	 * Stays null unless the config supplies a non-empty filter adapter list; onActivityResult
	 * checks this before routing results to filters.
	 */
	public BaseFilterView mBaseFilterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The config is read before super.onCreate so that overrides such as onInitAttribute and
		// onCreateAdapter can see it if the superclass calls them during creation.
		mListViewConfig = getListViewConfig();
		super.onCreate(savedInstanceState);
		mPullToRefreshPlugin.setContentStatusViewProvider(new ActivityContentStatusViewProvider(this));
		
		mParamMap = new HashMap<>();
		Serializable extra = getIntent().getSerializableExtra(EXTRA_PARAMS);
		if(extra instanceof HashMap){
			@SuppressWarnings("unchecked")
			HashMap<String, String> paramMap = (HashMap<String, String>) extra;
			mParamMap.putAll(paramMap);
		}
		if(mListViewConfig != null){
			mListViewConfig.onActivityCreated(this, savedInstanceState);

			// The list URL serves both as the runner's event code and as the URL it fetches. The
			// plugin below loads with the same code, so the two stay matched.
			mEventManager.registerEventRunner(mListViewConfig.getListUrl(),
					new SimpleGetListRunner(mListViewConfig.getListUrl(), mListViewConfig.mDataItemClass));
			// Automatic loading is wired only for SetBaseAdapter adapters, because the plugin
			// takes a SetBaseAdapter; any other ListAdapter is shown but not loaded by this
			// plugin.
			if(mListViewConfig.mListAdapter instanceof SetBaseAdapter){
				SetBaseAdapter<?> setBaseAdapter = (SetBaseAdapter<?>) mListViewConfig.mListAdapter;
				registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, setBaseAdapter)
						.setLoadEventCode(mListViewConfig.getListUrl())
						.setLoadEventParamProvider(this));
			}
			
			List<FilterAdapter> filterAdapterList = mListViewConfig.getFilterAdapterList();
			if(filterAdapterList != null && !filterAdapterList.isEmpty()){
				final SlidingMenu slidingMenu = new SlidingMenuCreator().create(this);
				mBaseFilterView = new BaseFilterView(this);
				mBaseFilterView.setFilterItemAdapterList(filterAdapterList);
				mBaseFilterView.setSearchHint(mListViewConfig.getSearchHint());
				mBaseFilterView.setSearchKey(mListViewConfig.getSearchKey());
				mBaseFilterView.setHasFilterSearch(mListViewConfig.hasFilterSearch(this));
				mBaseFilterView.setFilterListener(new BaseFilterView.FilterListener() {
					
					@Override
					public void filter(HashMap<String, String> params) {
						// Applied filter values override earlier values for the same keys. A null
						// map leaves the parameters unchanged but still closes the menu and
						// refreshes.
						if(params != null){
							mParamMap.putAll(params);
						}
						slidingMenu.showContent();
						startRefresh();
					}
				});
				slidingMenu.setMenu(mBaseFilterView);
				
				View view = getBaseScreen().addImageButtonInTitleRight(getImageButtonInTitleRightResId());
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						slidingMenu.showMenu();
					}
				});
				// The cast requires the title bar to give the button RelativeLayout params. The
				// button is stretched to full title height and gets an 8 dp right margin,
				// converted to pixels.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
				lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				lp.rightMargin = WUtils.dipToPixel(8);
				view.setLayoutParams(lp);
			}
		}
	}
	
	@Override
	protected void onResume() {
		// In each lifecycle step, the config is notified before the superclass handles it.
		if(mListViewConfig != null){
			mListViewConfig.onActivityResumed(this);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if(mListViewConfig != null){
			mListViewConfig.onActivityPaused(this);
		}
		super.onPause();
	}

	@Override
	protected void onStart() {
		if(mListViewConfig != null){
			mListViewConfig.onActivityStarted(this);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if(mListViewConfig != null){
			mListViewConfig.onActivityStopped(this);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if(mListViewConfig != null){
			mListViewConfig.onActivityDestroyed(this);
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// The config cannot cancel the back press, because super.onBackPressed runs afterwards
		// regardless.
		if(mListViewConfig != null){
			mListViewConfig.onActivityBackPressed(this);
		}
		super.onBackPressed();
	}

	/**
	 * Subclasses may override this to change the icon of the filter-menu button.
	 */
	protected int getImageButtonInTitleRightResId(){
		return R.drawable.case_bt_searchdata_s;
	}
	
	/**
	 * Subclasses may override this to supply a config directly instead of the class named in the
	 * Intent.
	 */
	protected BaseListViewConfig getListViewConfig(){
		return BaseListViewConfig.getExtraConfig(getIntent());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mListViewConfig != null){
			mListViewConfig.onActivityResult(requestCode, resultCode, data);
		}
		// A result carrying extra_title is passed to every filter adapter whose title equals it
		// exactly; results without that extra reach only the config.
		if(data != null){
			String title = data.getStringExtra("extra_title");
			if(!TextUtils.isEmpty(title) && mBaseFilterView != null){
				for(FilterAdapter adapter : mBaseFilterView.getFilterItemAdapterList()){
					if(TextUtils.equals(title, adapter.getTitle())){
						adapter.handleResult(data);
					}
				}
			}
		}
	}

	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		// A fresh map is built for each load: config parameters first, then mParamMap, so the
		// activity's value wins on a shared key. For example, config {page=1,type=a} with
		// mParamMap {type=b} gives {page=1,type=b}. With no config the map is empty, and a config
		// result that is not a Map adds nothing.
		HashMap<String, String> params = new HashMap<>();
		if(mListViewConfig != null){
			Object newParams = mListViewConfig.buildLoadEventParam(plugin);
			if(newParams instanceof Map){
				params.putAll((Map<? extends String, ? extends String>) newParams);
			}
			params.putAll(mParamMap);
		}
		return params;
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
		// The Intent's extra_title is the default; a non-empty title from the config replaces it.
		ba.mTitleText = getIntent().getStringExtra("extra_title");
		if(mListViewConfig != null && !TextUtils.isEmpty(mListViewConfig.mTitleText)){
			ba.mTitleText = mListViewConfig.mTitleText;
		}
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// A null config or a config without an adapter yields null, leaving the list with no
		// adapter from here.
		if(mListViewConfig != null && mListViewConfig.mListAdapter != null){
			return mListViewConfig.mListAdapter;
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		// Superclass handling runs first, then the config's hook.
		super.onItemClick(parent, item, view);
		if(mListViewConfig != null){
			mListViewConfig.onItemClick(this, parent, item, view);
		}
	}
}
