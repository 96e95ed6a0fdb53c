package com.garbenor.common.pulltorefresh;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garbenor.adapter.AnimatableAdapter;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ContentStatusViewProvider;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.XHttpPagination;

import java.util.ArrayList;
import java.util.List;

/**
 * A refreshable list of an activity. The list's adapter chain is built from an AdapterCreator:
 * the creator's adapter, wrapped by every AdapterCreatorPlugin, then in an XEndlessAdapter (load
 * more at the bottom) and optionally an animation adapter.
 *
 * Refresh: startRefresh (or the user's pull) calls the PullToRefreshListener, which pushes the
 * load events and hands them to addRefreshEvent. When a refresh event ends, the status listeners
 * get onOneRefreshEventEnd; when the last one ends, the refresh completes, the status listeners
 * get onRefreshEventEnd and the list shows its no-result or fail view.
 *
 * Paging: the XHttpPagination a refresh or load event returns is kept; the endless adapter shows
 * its loading footer while the pagination has more, and pushEventLoad sends the next page
 * request (the offset and the pagination after the params). A page without more, or a result
 * without pagination, hides the footer: loading stops at the last page.
 */
public abstract class PullToRefreshPlugin<T extends BaseActivity> extends ActivityPlugin<T> 
		implements XEndlessAdapter.OnLoadMoreListener,EventManager.OnEventListener{
	
	public static interface PullToRefreshListener{
		public void onPullDownToRefresh();
		
		public void onPullUpToRefresh();
	}
	
	/**
	 * An activity plugin that may put its own listener in front of the refresh listener (e.g. to
	 * fetch something first and then call the old listener).
	 */
	public static interface PullDownToRefreshPlugin extends ActivityBasePlugin{
		public PullToRefreshListener onWrapPullDownToRefresh(PullToRefreshPlugin<?> plugin,PullToRefreshListener listener);
	}
	
	public static interface PullToRefeshStatusListener{
		/**
		 * The last running refresh event ended.
		 */
		public void onRefreshEventEnd(Event event);
		
		/**
		 * One refresh event ended.
		 */
		public void onOneRefreshEventEnd(Event event);
		
		/**
		 * A load-more (next page) event ended.
		 */
		public void onBottomLoadEventEnd(Event event);
		
		public void onPullUpLoadEventEnd(Event event);
	}
	
	/**
	 * Replaces the list's own refresh indicator, e.g. by a progress dialog; true when it did.
	 */
	public static interface PullToRefreshUIIntercepter{
		public boolean onInterceptPullToRefreshUI();
	}
	
	public static interface AdapterCreatorPlugin extends ActivityBasePlugin{
		public ListAdapter onWrapAdapter(PullToRefreshPlugin<?> plugin,ListAdapter adapter);
	}
	
	public static interface PullToRefreshInitedPlugin extends ActivityBasePlugin{
		public void onPullToRefreshPluginInited(PullToRefreshPlugin<?> plugin);
	}
	
	public static interface PullToRefreshCompletePlugin extends ActivityBasePlugin{
		public void onPullToRefreshCompleted(PullToRefreshPlugin<?> plugin);
	}
	
	/**
	 * Keeps the pagination of the last page loaded, per event code.
	 */
	public static interface XHttpPaginationManager{
		public XHttpPagination getXHttpPagination(String eventCode);
		
		public void setXHttpPagination(XHttpPagination pagination,String eventCode);
	}
	
	/**
	 * One pagination for all event codes: the list shows one source at a time.
	 */
	public static class SingleXHttpPaginationManager implements XHttpPaginationManager{
		private XHttpPagination mPagination;
		
		@Override
		public XHttpPagination getXHttpPagination(String eventCode) {
			return mPagination;
		}

		@Override
		public void setXHttpPagination(XHttpPagination pagination, String eventCode) {
			mPagination = pagination;
		}
	}
	
	protected AdapterCreator				mAdapterCreator;
	protected AdapterEmptyChecker			mAdapterEmptyChecker;
	protected XEndlessAdapter				mEndlessAdapter;
	protected AnimatableAdapter				mAnimationAdapter;
	protected ContentStatusViewProvider		mContentStatusViewProvider;
	protected AdapterView.OnItemClickListener mOnItemClickListener;
	
	protected PullToRefreshListener			mPullToRefreshListener;
	protected XEndlessAdapter.OnLoadMoreListener mOnLoadMoreListener;
	protected PullToRefreshUIIntercepter	mPullToRefreshUIIntercepter;
	
	/**
	 * One pagination for all event codes. Give the plugin another manager when the list pages
	 * several sources at once.
	 */
	protected XHttpPaginationManager		mXHttpPaginationManager = new SingleXHttpPaginationManager();
	
	private List<PullToRefeshStatusListener> mStatusListeners = new ArrayList<PullToRefeshStatusListener>();
	/**
	 * Refresh events still awaited. The refresh completes when the last one leaves this list.
	 */
	private List<Event>	mRefreshEvents = new ArrayList<Event>();
	/**
	 * Only one load-more event is tracked. A later pushEventLoad replaces it, and the earlier
	 * one's end is then ignored.
	 */
	private Event		mLoadMoreEvent;
	/**
	 * Set by addRefreshEvent and pushEventLoad; it is the code getXHttpPagination reads.
	 */
	private String		mLastEventCode;
	
	private boolean		mIsRefreshing;
	private boolean		mIsCreateRefresh = true;
	private boolean		mIsHideViewFirstLoad;
	private boolean		mIsFirstLoaded;
	private boolean		mIsScrollToFirstItemWhenClickTitle = true;
	private boolean		mUseLoadMore = true;
	private boolean		mInterceptUIOnlyFirst;
	/**
	 * True once the intercepter has been asked. With mInterceptUIOnlyFirst, later refreshes then
	 * use the list's own indicator.
	 */
	private boolean		mUIIntercepted;
	
	@Override
	public void onAttachActivity(T activity) {
		super.onAttachActivity(activity);
		// A provider set before attaching is kept.
		if(mContentStatusViewProvider == null){
			mContentStatusViewProvider = onCreateContentStatusViewProvider();
		}
		createAdapter();
	}
	
	/**
	 * The provider of the no-result and fail views; by default the activity screen's.
	 */
	protected ContentStatusViewProvider onCreateContentStatusViewProvider(){
		return mActivity.getBaseScreen().getContentStatusViewProvider();
	}
	
	/**
	 * Builds the adapter chain from the adapter creator; nothing without one.
	 */
	protected void createAdapter(){
		if(mAdapterCreator == null){
			return;
		}
		ListAdapter adapter = mAdapterCreator.onCreateAdapter();
		// Without an adapter, mEndlessAdapter stays null. resetAdapter then puts nothing on the
		// list, and checkAdapterEmpty counts the list as empty.
		if(adapter == null){
			return;
		}
		// Each plugin wraps the result of the one before, so the last plugin in getPlugins order
		// ends up directly under the endless adapter.
		for(AdapterCreatorPlugin plugin : mActivity.getPlugins(AdapterCreatorPlugin.class)){
			adapter = plugin.onWrapAdapter(this, adapter);
		}
		// The creator must return an endless adapter here; the next line uses it without a check.
		mEndlessAdapter = mAdapterCreator.onCreateEndlessAdapter(adapter);
		mEndlessAdapter.setOnLoadMoreListener(this);
		// Nothing to load yet: the footer shows once a page says there is more.
		mEndlessAdapter.hideBottomView();
		// Null means no animation; the endless adapter is then the outermost adapter.
		mAnimationAdapter = mAdapterCreator.onCreateAnimationAdapter(mEndlessAdapter);
		if(mAnimationAdapter != null){
			mAnimationAdapter.setAbsListView(getListView());
		}
	}
	
	/**
	 * Puts the adapter chain on the list.
	 */
	public void resetAdapter(){
		// Only the outermost adapter goes on the list; the others are reached through it.
		if(mAnimationAdapter != null){
			setAdapter(mAnimationAdapter);
		}else if(mEndlessAdapter != null){
			setAdapter(mEndlessAdapter);
		}
	}
	
	protected void notifyPluginInited(){
		for(PullToRefreshInitedPlugin plugin : mActivity.getPlugins(PullToRefreshInitedPlugin.class)){
			plugin.onPullToRefreshPluginInited(this);
		}
	}
	
	public abstract ListView getListView();
	
	/**
	 * The view the list is shown in (to show, hide, or post to); the list by default.
	 */
	public View getRefreshView(){
		return getListView();
	}
	
	public void setAdapter(ListAdapter adapter){
		getListView().setAdapter(adapter);
	}
	
	public void setSelection(int position){
		getListView().setSelection(position);
	}
	
	public void smoothSetSelection(int position){
		getListView().smoothScrollToPosition(position);
	}
	
	public void invalidateViews(){
		getListView().invalidateViews();
	}
	
	/**
	 * Shows the list's refresh indicator.
	 */
	public abstract void onStartRefreshImpl();
	
	/**
	 * Hides the list's refresh indicator.
	 */
	protected abstract void onCompleteRefresh();
	
	public abstract void disableRefresh();
	
	public abstract void enableRefresh();
	
	public abstract boolean isRefreshDisabled();
	
	public boolean isRefreshing(){
		return mIsRefreshing;
	}
	
	public void post(Runnable runnable){
		View v = getRefreshView();
		if(v != null){
			// Without a view, runOnUiThread runs the task at once when called on the UI thread,
			// instead of queueing it.
			v.post(runnable);
		}else{
			mActivity.runOnUiThread(runnable);
		}
	}
	
	public AdapterCreator getAdapterCreator(){
		return mAdapterCreator;
	}
	
	public PullToRefreshPlugin<T> setAdapterCreator(AdapterCreator creator){
		mAdapterCreator = creator;
		return this;
	}
	
	public PullToRefreshPlugin<T> setAdapterEmptyChecker(AdapterEmptyChecker checker){
		mAdapterEmptyChecker = checker;
		return this;
	}
	
	public PullToRefreshPlugin<T> setContentStatusViewProvider(ContentStatusViewProvider provider){
		mContentStatusViewProvider = provider;
		return this;
	}
	
	public ContentStatusViewProvider getContentStatusViewProvider(){
		return mContentStatusViewProvider;
	}
	
	public PullToRefreshPlugin<T> setPullToRefreshListener(PullToRefreshListener listener){
		mPullToRefreshListener = listener;
		return this;
	}
	
	public PullToRefreshPlugin<T> setOnLoadMoreListener(XEndlessAdapter.OnLoadMoreListener listener){
		mOnLoadMoreListener = listener;
		return this;
	}
	
	public PullToRefreshPlugin<T> setOnItemClickListener(AdapterView.OnItemClickListener listener){
		mOnItemClickListener = listener;
		// Before attaching, the list view is not there yet: the plugin sets the listener when attached.
		ListView lv = mActivity == null ? null : getListView();
		if(lv != null){
			lv.setOnItemClickListener(listener);
		}
		return this;
	}
	
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener){
		ListView lv = getListView();
		if(lv != null){
			lv.setOnItemLongClickListener(listener);
		}
	}
	
	/**
	 * @param onlyFirst true: only the first refresh uses the intercepter's UI
	 */
	public PullToRefreshPlugin<T> setPullToRefreshUIIntercepter(PullToRefreshUIIntercepter intercepter,boolean onlyFirst){
		mPullToRefreshUIIntercepter = intercepter;
		mInterceptUIOnlyFirst = onlyFirst;
		return this;
	}
	
	public void addPullToRefreshStatusListener(PullToRefeshStatusListener listener){
		// A listener is kept only once, so each status call reaches it once.
		if(!mStatusListeners.contains(listener)){
			mStatusListeners.add(listener);
		}
	}
	
	public PullToRefreshPlugin<T> setIsCreateRefresh(boolean b){
		mIsCreateRefresh = b;
		return this;
	}
	
	/**
	 * Keeps the list hidden until the first refresh ends.
	 */
	public PullToRefreshPlugin<T> setIsHideViewFirstLoad(boolean b){
		mIsHideViewFirstLoad = b;
		return this;
	}
	
	public PullToRefreshPlugin<T> setIsScrollToFirstItemWhenClickTitle(boolean b){
		mIsScrollToFirstItemWhenClickTitle = b;
		return this;
	}
	
	public XEndlessAdapter getEndlessAdapter(){
		return mEndlessAdapter;
	}
	
	/**
	 * The pagination of the last page of the last loaded event code.
	 */
	public XHttpPagination getXHttpPagination(){
		return mXHttpPaginationManager.getXHttpPagination(mLastEventCode);
	}
	
	/**
	 * Scrolls to the top (the activity's title was tapped).
	 */
	protected void onScrollToFirstItem(){
		setSelection(0);
	}
	
	@Override
	protected void onPostCreate(android.os.Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// A tap on the screen's title scrolls to the top, unless the title already acts (a title menu).
		View title = mActivity.getTextViewTitle();
		// hasOnClickListeners keeps a click listener the title already has.
		if(mIsScrollToFirstItemWhenClickTitle && title != null && !title.hasOnClickListeners()){
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onScrollToFirstItem();
				}
			});
		}
		if(mIsCreateRefresh){
			startRefresh();
		}
	}
	
	/**
	 * Starts a refresh: shows the indicator and calls the refresh listener, wrapped by the
	 * activity's PullDownToRefreshPlugins.
	 */
	public void startRefresh(){
		// The intercepter is asked on every refresh, or only the first when onlyFirst was given.
		// When it returns false, the list's own indicator is shown.
		if(mPullToRefreshUIIntercepter != null && !(mInterceptUIOnlyFirst && mUIIntercepted)){
			mUIIntercepted = true;
			if(!mPullToRefreshUIIntercepter.onInterceptPullToRefreshUI()){
				onStartRefreshImpl();
			}
		}else{
			onStartRefreshImpl();
		}
		if(mIsHideViewFirstLoad && !mIsFirstLoaded && getRefreshView() != null){
			// INVISIBLE keeps the list's space in the layout. onFirstLoadSuccess or onRefreshFail
			// shows it again.
			getRefreshView().setVisibility(View.INVISIBLE);
		}
		onPullDownToRefresh();
	}
	
	/**
	 * The user pulled the list down (or startRefresh): calls the listener.
	 */
	protected void onPullDownToRefresh(){
		// Set before the listener runs, so an addRefreshEvent called from it does not show the
		// indicator a second time.
		mIsRefreshing = true;
		PullToRefreshListener listener = mPullToRefreshListener;
		// Each plugin wraps the listener returned by the one before, so the last plugin's listener
		// is called first. The listener may be null.
		for(PullDownToRefreshPlugin plugin : mActivity.getPlugins(PullDownToRefreshPlugin.class)){
			listener = plugin.onWrapPullDownToRefresh(this, listener);
		}
		if(listener != null){
			listener.onPullDownToRefresh();
		}
		// Events still pending from an earlier refresh also keep the list non-empty; the refresh
		// then waits for them too.
		if(mRefreshEvents.isEmpty()){
			// The listener started no event: nothing to wait for.
			completeRefresh();
		}
	}
	
	protected void onPullUpToRefresh(){
		if(mPullToRefreshListener != null){
			mPullToRefreshListener.onPullUpToRefresh();
		}
	}
	
	/**
	 * The refresh waits for the event; its end is reported to the status listeners.
	 */
	public void addRefreshEvent(Event event){
		if(event == null){
			return;
		}
		// An event added while no refresh runs starts one and shows the indicator.
		if(!mIsRefreshing){
			mIsRefreshing = true;
			onStartRefreshImpl();
		}
		mRefreshEvents.add(event);
		mLastEventCode = event.getStringCode();
		// The plugin now hears this event's end in onEventRunEnd.
		event.addEventListener(this);
	}
	
	public void clearRefreshEvents(){
		mRefreshEvents.clear();
	}
	
	/**
	 * Forgets the running refresh events; their ends are no longer reported.
	 */
	public void cancelRefresh(){
		mRefreshEvents.clear();
		if(mIsRefreshing){
			completeRefresh();
		}
	}
	
	/**
	 * Pushes an event in the refresh's place: the listener gets its end, and the refresh waits
	 * for it.
	 */
	public Event pushEventWrap(String eventCode,EventManager.OnEventListener listener,Object... params){
		Event event = mActivity.pushEventNoProgress(eventCode, params);
		if(listener != null){
			event.addEventListener(listener);
		}
		addRefreshEvent(event);
		return event;
	}
	
	/**
	 * Pushes the next page request: the params, then the offset and the pagination of the last
	 * page (unless the params already hold a pagination).
	 */
	public Event pushEventLoad(String eventCode,Object... params){
		XHttpPagination page = mXHttpPaginationManager.getXHttpPagination(eventCode);
		Object[] all = params;
		// Example: params {"a"} become {"a", page offset, page}, and null params become {page
		// offset, page}. Before any page is known, or when the params already hold a pagination,
		// they go through unchanged.
		if(page != null && !containsPagination(params)){
			final int len = params == null ? 0 : params.length;
			all = new Object[len + 2];
			for(int i = 0;i < len;++i){
				all[i] = params[i];
			}
			all[len] = page.getOffset();
			all[len + 1] = page;
		}
		mLoadMoreEvent = mActivity.pushEventNoProgress(eventCode, all);
		mLastEventCode = eventCode;
		// Without this listener the footer would never leave its loading state.
		mLoadMoreEvent.addEventListener(this);
		return mLoadMoreEvent;
	}
	
	private static boolean containsPagination(Object[] params){
		if(params != null){
			for(Object o : params){
				if(o instanceof XHttpPagination){
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isCurrentRequestLoadMore(){
		return mLoadMoreEvent != null;
	}
	
	public void cancelLoadMore(){
		if(mLoadMoreEvent != null){
			mLoadMoreEvent = null;
			if(mEndlessAdapter != null){
				mEndlessAdapter.endLoad();
			}
		}
	}

	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		if(mOnLoadMoreListener != null){
			mOnLoadMoreListener.onStartLoadMore(adapter);
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		// For a load-more end, endLoad runs first. Then come the pagination (or fail state), the
		// status listeners, and the no-result check.
		if(event == mLoadMoreEvent){
			mLoadMoreEvent = null;
			if(mEndlessAdapter != null){
				mEndlessAdapter.endLoad();
			}
			if(event.isSuccess()){
				updatePagination(event);
			}else if(mEndlessAdapter != null){
				mEndlessAdapter.setLoadFail();
			}
			onBottomLoadEventEnd(event);
			checkNoResult();
		}else if(mRefreshEvents.remove(event)){
			if(event.isSuccess()){
				// With several refresh events, each success overwrites the pagination; under the
				// single manager, the last to end wins.
				updatePagination(event);
			}
			onOneRefreshEventEnd(event);
			if(mRefreshEvents.isEmpty()){
				// completeRefresh runs before the listeners, so isRefreshing is false in them. The
				// no-result check after them sees the items they put in.
				completeRefresh();
				onRefreshEventEnd(event);
				// Only the last event to end decides between the list and the fail view, even if
				// earlier ones failed.
				if(event.isSuccess()){
					onFirstLoadSuccess();
					hideFailView();
					checkNoResult();
				}else{
					onRefreshFail(event);
				}
			}
		}
	}
	
	private void updatePagination(Event event){
		// The page may be null and is then stored as null. The next pushEventLoad then adds no
		// offset or pagination.
		XHttpPagination page = event.findReturnParam(XHttpPagination.class);
		mXHttpPaginationManager.setXHttpPagination(page, event.getStringCode());
		if(mEndlessAdapter != null){
			// A result without pagination hides the footer, and so does disabled load more.
			if(page != null && mUseLoadMore){
				mEndlessAdapter.setHasMore(page.hasMore());
			}else{
				mEndlessAdapter.hideBottomView();
			}
		}
	}
	
	protected void onOneRefreshEventEnd(Event event){
		// A copy, so a listener may add listeners during the call without breaking the loop.
		for(PullToRefeshStatusListener l : new ArrayList<PullToRefeshStatusListener>(mStatusListeners)){
			l.onOneRefreshEventEnd(event);
		}
	}
	
	protected void onRefreshEventEnd(Event event){
		for(PullToRefeshStatusListener l : new ArrayList<PullToRefeshStatusListener>(mStatusListeners)){
			l.onRefreshEventEnd(event);
		}
	}
	
	protected void onBottomLoadEventEnd(Event event){
		for(PullToRefeshStatusListener l : new ArrayList<PullToRefeshStatusListener>(mStatusListeners)){
			l.onBottomLoadEventEnd(event);
		}
	}
	
	/**
	 * Ends the refresh state and hides the indicator.
	 */
	public void completeRefresh(){
		// Cleared before the plugins run, so they see isRefreshing false.
		mIsRefreshing = false;
		onCompleteRefresh();
		for(PullToRefreshCompletePlugin plugin : mActivity.getPlugins(PullToRefreshCompletePlugin.class)){
			plugin.onPullToRefreshCompleted(this);
		}
	}
	
	/**
	 * The first successful refresh shows a list hidden by setIsHideViewFirstLoad.
	 */
	public void onFirstLoadSuccess(){
		// Only the first success changes visibility. Later refreshes do not hide the list, because
		// startRefresh checks mIsFirstLoaded.
		if(!mIsFirstLoaded){
			mIsFirstLoaded = true;
			if(getRefreshView() != null){
				getRefreshView().setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * A failed refresh: an empty list shows the fail view (with the event's message), a list with
	 * items shows the failure in its footer.
	 */
	public void onRefreshFail(Event event){
		if(getRefreshView() != null){
			// A failed refresh shows a list hidden by setIsHideViewFirstLoad. mIsFirstLoaded stays
			// false, so the next refresh hides it again.
			getRefreshView().setVisibility(View.VISIBLE);
		}
		if(checkAdapterEmpty()){
			if(mContentStatusViewProvider != null){
				String msg = event == null ? null : event.getFailMessage();
				if(!TextUtils.isEmpty(msg)){
					mContentStatusViewProvider.setFailText(msg);
				}
				mContentStatusViewProvider.hideNoResultView();
				mContentStatusViewProvider.showFailView();
			}
		}else if(mEndlessAdapter != null){
			// The footer is made visible so it can show the failure.
			mEndlessAdapter.setHasMore(true);
			mEndlessAdapter.setLoadFail();
		}
	}
	
	protected void hideFailView(){
		if(mContentStatusViewProvider != null){
			mContentStatusViewProvider.hideFailView();
		}
	}
	
	public boolean checkAdapterEmpty(){
		if(mAdapterEmptyChecker != null){
			// A checker replaces the count below entirely.
			return mAdapterEmptyChecker.onCheckAdapterEmpty(this);
		}
		if(mEndlessAdapter != null){
			ListAdapter adapter = mEndlessAdapter.getWrappedAdapter();
			// This counts the adapter inside the endless adapter, not the endless adapter itself.
			return adapter == null || adapter.getCount() <= 0;
		}
		// Before an adapter chain exists, the list counts as empty.
		return true;
	}
	
	/**
	 * Shows the no-result view when the list is empty and no refresh runs, hides it otherwise.
	 */
	public void checkNoResult(){
		// While a refresh runs, the no-result view stays hidden even on an empty list.
		if(!mIsRefreshing && checkAdapterEmpty()){
			showNoResultView();
		}else{
			hideNoResultView();
		}
	}
	
	public void showNoResultView(){
		if(mContentStatusViewProvider != null){
			mContentStatusViewProvider.hideFailView();
			mContentStatusViewProvider.showNoResultView();
		}
	}
	
	public void hideNoResultView(){
		if(mContentStatusViewProvider != null){
			mContentStatusViewProvider.hideNoResultView();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends of events still running are no longer reported.
		mRefreshEvents.clear();
		mLoadMoreEvent = null;
	}
}
