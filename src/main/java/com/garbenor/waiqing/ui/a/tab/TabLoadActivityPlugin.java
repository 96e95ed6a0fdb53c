/*
 * Manages several tabs that share one activity: each TabLoader wraps its data adapter so it can be
 * shown or hidden and can page and report empty or failed states. changeTab shows one loader and
 * hides the rest. show runs a refresh that was deferred while the loader was hidden. Loaders must
 * be added before the plugin attaches, so their onTabAttached runs. Their adapters must be created
 * through createAdapter before show, hide or setNeedRefresh, because those methods use the wrapper
 * it builds. A subclass's onRefreshData and onLoadMoreData report back through setRefreshData,
 * setRefreshFail and setLoadMoreData.
 */
package com.garbenor.waiqing.ui.a.tab;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.garbenor.adapter.Hideable;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.AdapterEmptyChecker;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.XHttpPagination;
import com.garbenor.waiqing.adapter.wrapper.HideableAdapterWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TabLoadActivityPlugin extends ActivityPlugin<BaseActivity> implements PullToRefreshPlugin.PullToRefeshStatusListener,
		TabChangePlugin{
	
	private String mCurrentTabId;
	private List<TabLoader> mTabLoaders = new ArrayList<TabLoader>();
	
	public TabLoadActivityPlugin addTabLoader(TabLoader tabLoader){
		// Back-reference used by getActivity and by requestRefreshData to reach the activity's
		// plugins.
		tabLoader.mTabLoadActivityPlugin = this;
		mTabLoaders.add(tabLoader);
		return this;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		for(TabLoader tl : mTabLoaders){
			tl.onTabAttached();
		}
		// Only a PullToRefreshActivity registers this listener; otherwise onRefreshEventEnd is
		// never called from pull-to-refresh.
		if(activity instanceof PullToRefreshActivity){
			((PullToRefreshActivity)activity).getPullToRefreshPlugin().addPullToRefreshStatusListener(this);
		}
	}
	
	/**
	 * Adds one section per loader, in the order they were added.
	 */
	public void createWithSectionAdapter(SectionAdapter sectionAdapter){
		for(TabLoader tl : mTabLoaders){
			sectionAdapter.addSection(tl.createAdapter(mActivity));
		}
	}
	
	public List<TabLoader> getTabLoaders(){
		return Collections.unmodifiableList(mTabLoaders);
	}
	
	@Override
	public void onOneRefreshEventEnd(Event event) {
		
	}
	
	@Override
	public void onTabChanged(SimpleTabAdapter tabAdapter) {
		changeTab(tabAdapter.getCurrentTabId());
	}

	@Override
	public void onBottomLoadEventEnd(Event event) {
		
	}
	
	@Override
	public void onPullUpLoadEventEnd(Event event) {
		
	}

	@Override
	public void onRefreshEventEnd(Event event) {
		// The current tab is visible, so setNeedRefresh reloads it right away instead of
		// deferring.
		if(event.isSuccess()){
			setNeedRefresh(mCurrentTabId);
		}
	}
	
	public void setHasMore(String tabId){
		TabLoader tabLoader = getTabLoader(tabId);
		if(tabLoader != null){
			tabLoader.setHasMore();
		}
	}
	
	public void setAllNeedRefresh(){
		for(TabLoader tl : mTabLoaders){
			tl.setNeedRefresh();
		}
	}
	
	public void setNeedRefresh(String tabId){
		TabLoader tabLoader = getTabLoader(tabId);
		if(tabLoader != null){
			tabLoader.setNeedRefresh();
		}
	}
	
	public String getCurrentTabId() {
		return mCurrentTabId;
	}
	
	public void changeTab(String tabId){
		// TextUtils.equals tolerates null. Picking the current tab again does nothing. An id that
		// matches no loader hides every loader.
		if(!TextUtils.equals(mCurrentTabId, tabId)){
			mCurrentTabId = tabId;
			for(TabLoader tl : mTabLoaders){
				if(tl.getId().equals(tabId)){
					tl.show();
				}else{
					tl.hide();
				}
			}
		}
	}
	
	/**
	 * Returns the first loader with a matching id, or null when none matches, including a null id.
	 */
	public TabLoader getTabLoader(String id){
		for(TabLoader tl : mTabLoaders){
			if(tl.getId().equals(id)){
				return tl;
			}
		}
		return null;
	}
	
	public TabLoader getCurrentTabLoader(){
		return getTabLoader(mCurrentTabId);
	}
	
	public static interface EmptyViewProvider{
		public void hideNoResultView();
		public void hideLoadingView();
		public void showLoadingView();
		public void showNoResultView();
		public void showFailView();
		public void hideFailView();
		public void setNoResultText(CharSequence cs);
		public void setFailText(CharSequence cs);
		public void setLoadingText(CharSequence cs);
		public BaseAdapter onCreateWrapAdapter(BaseAdapter adapter);
		public void onAttachTabLoader(TabLoader tabLoader);
	}
	
	public static abstract class TabLoader implements XEndlessAdapter.OnLoadMoreListener,SetBaseAdapter.ItemObserver{
		private String mId;
		private String mName;
		private boolean mIsRefreshing;
		/**
		 * Starts true, so the first show loads data.
		 */
		private boolean mNeedRefresh = true;
		private SetBaseAdapter mSetAdapter;
		private Hideable mHideable;
		private BaseAdapter mAdapter;
		private XEndlessAdapter mEndlessAdapter;
		private EmptyViewProvider mEmptyViewProvider;
		
		private XHttpPagination mHttpPagination;
		private AdapterEmptyChecker mAdapterEmptyChecker;
		
		private TabLoadActivityPlugin mTabLoadActivityPlugin;
		
		public TabLoader(String name){
			mName = name;
			// The id is fixed to the initial name; setName changes only the display name, not the
			// id used for lookup.
			mId = name;
		}
		
		public TabLoader setName(String name){
			mName = name;
			return this;
		}
		
		public TabLoader setSetAdapter(SetBaseAdapter baseAdapter){
			mSetAdapter = baseAdapter;
			// Registers for item count changes so that the empty view follows the data.
			mSetAdapter.registerItemObserver(this);
			return this;
		}
		
		public TabLoader setAdapter(BaseAdapter baseAdapter){
			mAdapter = baseAdapter;
			return this;
		}
		
		public BaseAdapter createAdapter(Context context){
			mEndlessAdapter = new XEndlessAdapter(context, 
					mAdapter == null ? mSetAdapter : mAdapter);
			mEndlessAdapter.hideBottomView();
			mEndlessAdapter.setOnLoadMoreListener(this);
			mEndlessAdapter.setClickLoadEnable(true);
			// Chain is source adapter, then the endless adapter, then the provider's wrapper, then
			// the hideable wrapper; the cast on return relies on HideableAdapterWrapper being a
			// BaseAdapter.
			mHideable = new HideableAdapterWrapper(
					getEmptyViewProvider().onCreateWrapAdapter(mEndlessAdapter));
			return (BaseAdapter) mHideable;
		}
		
		public String getId(){
			return mId;
		}
		
		public String getName(){
			return mName;
		}
		
		public BaseActivity getActivity(){
			return mTabLoadActivityPlugin.mActivity;
		}
		
		public SetBaseAdapter<?> getSetAdapter(){
			return mSetAdapter;
		}
		
		public EmptyViewProvider getEmptyViewProvider(){
			// Lazily installs a default provider and, through setEmptyViewProvider, attaches it to
			// this loader.
			if(mEmptyViewProvider == null){
				setEmptyViewProvider(new FillBlankEmptyViewProvider());
			}
			return mEmptyViewProvider;
		}

		public XEndlessAdapter getEndlessAdapter(){
			return mEndlessAdapter;
		}
		
		public TabLoader setEmptyViewProvider(EmptyViewProvider emptyViewProvider){
			mEmptyViewProvider = emptyViewProvider;
			mEmptyViewProvider.onAttachTabLoader(this);
			return this;
		}

		public TabLoader setAdapterEmptyChecker(AdapterEmptyChecker adapterEmptyChecker){
			mAdapterEmptyChecker = adapterEmptyChecker;
			return this;
		}
		
		public TabLoader setNeedRefresh(boolean refresh){
			if(refresh){
				setNeedRefresh();
			}else{
				mNeedRefresh = false;
			}
			return this;
		}
		
		public void setHasMore(){
			mEndlessAdapter.setHasMore(true);
		}
		
		/**
		 * A visible tab reloads now; a hidden one only sets the flag, and show runs the reload
		 * later.
		 */
		public void setNeedRefresh(){
			if(mHideable.isShow()){
				requestRefreshData();
			}else{
				mNeedRefresh = true;
			}
		}
		
		@Override
		public final void onStartLoadMore(XEndlessAdapter adapter) {
			onLoadMoreData();
		}
		
		public void requestRefreshData(){
			if(!mIsRefreshing){
				// Any plugin that returns true cancels the refresh before mIsRefreshing is set.
				// Because show has already cleared mNeedRefresh, later show calls do not repeat
				// the request.
				for(RefreshDataInterceptPlugin refreshDataInterceptPlugin : mTabLoadActivityPlugin.mActivity.getPlugins(RefreshDataInterceptPlugin.class)){
					if(refreshDataInterceptPlugin.onInterceptRefreshData(this)){
						return;
					}
				}
				// Set before onRefreshData, so repeated requests are ignored until setRefreshData
				// or setRefreshFail clears it.
				mIsRefreshing = true;
				getEmptyViewProvider().showLoadingView();
				onRefreshData();
			}
		}
		
		protected void onTabAttached(){}
		protected abstract void onRefreshData();
		public abstract void onLoadMoreData();
		
		public final void show(){
			mHideable.setIsShow(true);
			if(mNeedRefresh){
				mNeedRefresh = false;
				requestRefreshData();
			}
		}
		
		public final void hide(){
			mHideable.setIsShow(false);
		}
		
		public void setRefreshData(Collection<?> collection,XHttpPagination httpPagination){
			mIsRefreshing = false;
			getEmptyViewProvider().hideLoadingView();
			this.mHttpPagination = httpPagination;
			// A null pagination hides the load-more footer; otherwise the footer follows hasMore.
			if(httpPagination == null){
				mEndlessAdapter.hideBottomView();
			}else{
				mEndlessAdapter.setHasMore(httpPagination.hasMore());
			}
			mSetAdapter.replaceAll(collection);
			checkNoResult();
		}
		
		public void setRefreshFail(String msg){
			mIsRefreshing = false;
			getEmptyViewProvider().hideLoadingView();
			// With nothing to display, the full fail view replaces the list and keeps its previous
			// text when msg is empty. Otherwise existing items stay and only the footer shows
			// failure.
			if(checkAdapterEmpty()){
				if(!TextUtils.isEmpty(msg)){
					getEmptyViewProvider().setFailText(msg);
				}
				getEmptyViewProvider().showFailView();
			}else{
				getEndlessAdapter().setLoadFail();
			}
		}
		
		public void setLoadFail(){
			// Ends the loading state before marking the failure.
			getEndlessAdapter().endLoad();
			getEndlessAdapter().setLoadFail();
		}

		@Override
		public void onItemCountChanged(SetBaseAdapter<?> adapter) {
			checkNoResult();
		}
		
		public void checkNoResult(){
			if(checkAdapterEmpty()){
				getEmptyViewProvider().showNoResultView();
			}else{
				getEmptyViewProvider().hideNoResultView();
			}
		}

		public boolean checkAdapterEmpty(){
			if(mAdapterEmptyChecker == null){
				return mSetAdapter.getCount() <= 0;
			}else{
				// A custom checker is always passed null rather than an adapter.
				return mAdapterEmptyChecker.onCheckAdapterEmpty(null);
			}
		}

		
		public void setLoadMoreData(Collection<?> collection,XHttpPagination httpPagination){
			mSetAdapter.addAll(collection);
			this.mHttpPagination = httpPagination;
			getEndlessAdapter().endLoad();
			// Unlike setRefreshData, this reads httpPagination directly, so the caller must pass a
			// non-null one.
			getEndlessAdapter().setHasMore(httpPagination.hasMore());
		}
		
		public XHttpPagination getHttpPagination(){
			return mHttpPagination;
		}
	}
}
