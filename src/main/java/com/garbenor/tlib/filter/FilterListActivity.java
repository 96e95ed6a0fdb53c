package com.garbenor.tlib.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.tlib.R;
import com.garbenor.tlib.base.ActivityContentStatusViewProvider;

import java.util.HashMap;
import java.util.List;

/**
 * Paged list with a filter menu on the right: subclasses give the endpoint, the item type and the
 * Adapter, and may add filter items; after the filter is confirmed the list reloads with the
 * filter's parameters.
 */
public abstract class FilterListActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider{

	protected BaseFilterView mBaseFilterView;
	/** Parameters of the last filter, sent with every load. */
	protected HashMap<String, String> mFilterParamMap;
	protected SlidingMenu mSlidingMenu;
	/** Title bar button on the right that opens the filter menu; null without filters. */
	protected View mFilterBtn;

	protected abstract String getListUrl();

	protected abstract Class<?> getListItemClass();

	protected abstract SetBaseAdapter getListAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map is created before the filter and the load plugin are set up, because
		// buildLoadEventParam copies it on every load.
		mFilterParamMap = new HashMap<String, String>();
		mPullToRefreshPlugin.setContentStatusViewProvider(new ActivityContentStatusViewProvider(this));
		initFilterIfNeeded();

		String url = getListUrl();
		// If any of the three is missing, no runner or load plugin is registered and the list
		// never loads.
		if(!TextUtils.isEmpty(url) && getListItemClass() != null && getListAdapter() != null){
			// The URL is both the runner's key and the load event code, so the two must stay the
			// same string.
			mEventManager.registerEventRunner(url, new SimpleGetListRunner(url, getListItemClass()));
			registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, getListAdapter())
					.setLoadEventCode(url)
					.setLoadEventParamProvider(this));
		}
	}

	protected List<FilterAdapter> getFilterAdapterList(){
		return null;
	}

	protected String getSearchHint(){
		return null;
	}

	/**
	 * Parameter name of the search box's text on submit; empty for no search box.
	 */
	protected String getSearchHttpKey(){
		return "name";
	}

	protected boolean hasFilterSearch(){
		return !TextUtils.isEmpty(getSearchHttpKey());
	}

	protected int getImageButtonInTitleRightResId(){
		return R.drawable.nav2_btn_search_white;
	}

	private void initFilterIfNeeded(){
		List<FilterAdapter> list = getFilterAdapterList();
		boolean hasFilter = list != null && !list.isEmpty();
		boolean hasFilterSearch = hasFilterSearch();
		// With no filter items and no search key, mSlidingMenu, mBaseFilterView and mFilterBtn all
		// stay null.
		if(!hasFilter && !hasFilterSearch){
			return;
		}
		mSlidingMenu = new SlidingMenuCreator().create(this);
		mBaseFilterView = new BaseFilterView(this);
		if(hasFilter){
			mBaseFilterView.setFilterItemAdapterList(list);
		}
		if(hasFilterSearch){
			mBaseFilterView.setSearchHint(getSearchHint());
			mBaseFilterView.setSearchKey(getSearchHttpKey());
		}
		mBaseFilterView.setHasFilterSearch(hasFilterSearch);
		mBaseFilterView.setFilterListener(new BaseFilterView.FilterListener() {

			@Override
			public void filter(HashMap<String, String> map) {
				// Each confirm replaces the earlier filter instead of merging with it. A null map
				// clears every parameter.
				mFilterParamMap.clear();
				if(map != null){
					mFilterParamMap.putAll(map);
				}
				// The menu is closed before the reload so the refreshed list is visible.
				mSlidingMenu.showContent();
				startRefresh();
			}
		});
		mSlidingMenu.setMenu(mBaseFilterView);
		mFilterBtn = addImageButtonInTitleRight(getImageButtonInTitleRightResId());
	}

	@Override
	protected void onTitleRightButtonClicked(View view) {
		super.onTitleRightButtonClicked(view);
		if(mSlidingMenu != null){
			mSlidingMenu.showMenu();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mBaseFilterView != null){
			// The result goes to every filter item whose request code matches, not just the first
			// one.
			for(FilterAdapter fa : mBaseFilterView.getFilterItemAdapterList()){
				if(fa.getRequestCode() == requestCode){
					fa.handleResult(requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * A copy of the filter parameters (HashMap&lt;String,String&gt;), to which subclasses may add.
	 */
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		// A copy is returned so that parameters a subclass adds for one load never become part of
		// the kept filter.
		return new HashMap<String, String>(mFilterParamMap);
	}
}
