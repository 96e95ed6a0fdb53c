/*
 * Runs a keyword search inside an activity as a pull-to-refresh plugin whose list is the search
 * ListView. onAttachActivity wires up the search box, the list and the button. A button click
 * creates the search adapter on first use, then either hides the search panel for blank input or
 * pushes a search event. onRefreshEventEnd shows that event's result, passes it through the
 * activity's FilterItemsPlugin instances and loads it into the adapter, while load-more reuses the
 * last keyword with the current pagination and appends. The panel's visibility is the shared state
 * that back handling, invalidateViews and isSearchShowing read.
 */
package com.garbenor.waiqing.ui.a.pulltorefresh;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.garbenor.common.SimpleFrameLayoutContentStatusViewProvider;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.common.pulltorefresh.SimpleAdapterCreator;
import com.garbenor.common.pulltorefresh.SimpleAdapterEmptyChecker;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ContentStatusViewProvider;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.adapter.BaseUserAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SearchPlugin extends PullToRefreshPlugin<BaseActivity> implements View.OnClickListener{
	
	/**
	 * Supplied by the host: the event code used for both the first search and load-more, request
	 * values built from the trimmed keyword, and the adapter created on the first search click.
	 */
	public static interface SearchInterface{
		String getSearchEventCode();
		HashMap<String, String> buildSearchValues(String search_keyword);
		BaseUserAdapter createSearchAdapter();
	}
	
	protected EditText mEditText;
	protected String mSearchText;
	protected ListView mListViewSearch;
	protected AdapterView.OnItemClickListener mOnItemClickListener;
	
	protected SearchInterface mSearchInterface;
	
	protected FrameLayout mViewSearch;
	
	protected BaseUserAdapter mSearchAdapter;
	
	protected SimpleAdapterEmptyChecker mAdapterEmptyChecker;
	
	/**
	 * Title clicks do not scroll to the first item. The empty checker is registered now but only
	 * receives the search adapter on the first search click.
	 */
	public SearchPlugin(SearchInterface searchInterface){
		setIsScrollToFirstItemWhenClickTitle(false);
		mAdapterEmptyChecker = new SimpleAdapterEmptyChecker();
		setAdapterEmptyChecker(mAdapterEmptyChecker);
		mSearchInterface = searchInterface;
	}
	
	public SearchPlugin setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		mOnItemClickListener = onItemClickListener;
		return this;
	}
	
	@Override
	public void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// The setup below runs only when the layout has the search box; without it, onClick also
		// ignores the button.
		mEditText = (EditText)activity.findViewById(R.id.etSearch);
		if(mEditText != null){
			mListViewSearch = (ListView)activity.findViewById(R.id.lvSearch);
			mListViewSearch.setOnItemClickListener(mOnItemClickListener);
			mListViewSearch.setDivider(null);
			// Relies on mViewSearch having already been set in onCreateContentStatusViewProvider;
			// the panel starts hidden until a search returns.
			mViewSearch.setVisibility(View.GONE);
			
			activity.findViewById(R.id.btnSearch).setOnClickListener(this);
			activity.setIsEditTextClickOutSideSwallowTouch(false);
			activity.registerEditTextForClickOutSideHideIMM(mEditText);
			SystemUtils.filterEnterKey(mEditText);
		}
	}
	
	@Override
	protected ContentStatusViewProvider onCreateContentStatusViewProvider() {
		// The search panel doubles as the container for content status views and is the same view
		// whose visibility is checked later.
		mViewSearch = (FrameLayout)mActivity.findViewById(R.id.viewSearch);
		return new SimpleFrameLayoutContentStatusViewProvider(mViewSearch);	
	}
	
	public BaseUserAdapter getSearchAdapter(){
		return mSearchAdapter;
	}
	
	@Override
	protected void createAdapter() {
		super.createAdapter();
		
		if(mEndlessAdapter != null){//没有下载会显示空
			setAdapter(mEndlessAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnSearch && mEditText != null){
			// Adapter creation is deferred to the first click; a null mAdapterCreator marks that
			// it has not happened yet, so later clicks reuse the same adapter.
			if(mAdapterCreator == null){
				mSearchAdapter = mSearchInterface.createSearchAdapter();
				mAdapterCreator = new SimpleAdapterCreator(mActivity, mSearchAdapter);
				mAdapterEmptyChecker.addCheckAdapter(mSearchAdapter);
				createAdapter();
			}
			// The keyword is trimmed, so input of only spaces counts as empty and closes the panel
			// instead of searching; cancelRefresh runs before either branch.
			mSearchText = mEditText.getText().toString().trim();
			cancelRefresh();
			if(TextUtils.isEmpty(mSearchText)){
				searchBack();
			}else{
				// The keyword is passed with the event and is also turned into request values by
				// the host interface.
				addRefreshEvent(mActivity.pushEvent(mSearchInterface.getSearchEventCode(), 
						mSearchText,mSearchInterface.buildSearchValues(mSearchText)));
			}
		}
	}
	
	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		super.onStartLoadMore(adapter);
		
		// Uses mSearchText, the keyword from the last button click, not whatever the box holds
		// now.
		pushEventLoad(mSearchInterface.getSearchEventCode(), mSearchText,
				mSearchInterface.buildSearchValues(mSearchText),getXHttpPagination());
	}

	@Override
	public void onStartRefreshImpl() {
		
	}
	@Override
	protected void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		// The panel becomes visible on every finished search, and each FilterItemsPlugin gets the
		// previous plugin's output, so with two plugins the second filters what the first kept.
		mViewSearch.setVisibility(View.VISIBLE);
		Collection result = event.findReturnParam(List.class);
		for(BaseUserMultiLevelActivity.FilterItemsPlugin plugin : mActivity.getPlugins(BaseUserMultiLevelActivity.FilterItemsPlugin.class)){
			result = plugin.onFilterItems(result);
		}
		mSearchAdapter.replaceAll(result);
		mActivity.getBaseScreen().dismissAllXProgressDialog();
	}
    
	@Override
	protected void onBottomLoadEventEnd(Event event) {
		super.onBottomLoadEventEnd(event);
		// Same filter chain as a refresh, but the results are appended instead of replacing the
		// list.
		Collection result = event.findReturnParam(List.class);
		for(BaseUserMultiLevelActivity.FilterItemsPlugin plugin : mActivity.getPlugins(BaseUserMultiLevelActivity.FilterItemsPlugin.class)){
			result = plugin.onFilterItems(result);
		}
		mSearchAdapter.addAll(result);
	}

	
	@Override
	protected void onCompleteRefresh() {
		
	}

	@Override
	public boolean onBackPressed() {
		// Back first closes an open search panel and is consumed; only when the panel is closed
		// does it fall through.
		if(isSearchShowing()){
			searchBack();
			return true;
		}
		return super.onBackPressed();
	}
	
	public void searchBack(){
		mViewSearch.setVisibility(View.GONE);
	}
	
	public boolean isSearchShowing(){
		return mViewSearch.getVisibility() == View.VISIBLE;
	}
	
	@Override
	public void invalidateViews() {
		// The search list is redrawn only while its panel is visible.
		if(mViewSearch.getVisibility() == View.VISIBLE){
			mListViewSearch.invalidateViews();
		}
	}

	/**
	 * Refresh state is fixed here: never refreshing and never disabled, and the enable and disable
	 * calls do nothing.
	 */
	@Override
	public boolean isRefreshing() {
		return false;
	}

	@Override
	public ListView getListView() {
		return mListViewSearch;
	}

	@Override
	public void enableRefresh() {

	}

	@Override
	public void disableRefresh() {

	}

	@Override
	public boolean isRefreshDisabled() {
		return false;
	}
}
