package com.garbenor.common.pulltorefresh;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XEndlessAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a list into a SetBaseAdapter through one event code: a refresh pushes the event with
 * the provider's param and replaces the adapter's items with the returned list; scrolling to the
 * bottom pushes the next page and appends it, until the last page.
 */
public class SimplePullToRefreshPlugin extends ActivityPlugin<BaseActivity> implements 
		PullToRefreshPlugin.PullToRefreshListener,PullToRefreshPlugin.PullToRefeshStatusListener,
		XEndlessAdapter.OnLoadMoreListener{
	
	/**
	 * The param the load event is pushed with (e.g. a map of http values).
	 */
	public static interface LoadEventParamProvider{
		public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin);
	}
	
	/**
	 * Loads by a fixed id: the id itself, or with an http key set, a map of that key to the id.
	 */
	public static class IdLoadEventParamProvider implements LoadEventParamProvider{
		private String mId;
		private String mIdHttpKey;
		
		public IdLoadEventParamProvider(String id){
			mId = id;
		}
		
		public IdLoadEventParamProvider setIdHttpKey(String key){
			mIdHttpKey = key;
			return this;
		}
		
		@Override
		public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
			// Without an http key the id itself is the param; with one it becomes a one-entry map,
			// e.g. id "7" and key "id" give {"id"="7"}. A new map is built on each call, so the
			// search key added by buildParams never stays in it.
			if(mIdHttpKey == null){
				return mId;
			}
			HashMap<String, String> values = new HashMap<String, String>();
			values.put(mIdHttpKey, mId);
			return values;
		}
	}
	
	/**
	 * Reloads the list with the text of an edit text as the search key, each time the text
	 * changes.
	 */
	public class SearchHandler implements TextWatcher{
		private EditText mEditText;
		private String mSearchHttpKey = "keyword";
		private boolean mClearWhenEmptyKey = true;
		
		SearchHandler(EditText editText){
			mEditText = editText;
			editText.addTextChangedListener(this);
		}
		
		public SearchHandler setSearchHttpKey(String key){
			mSearchHttpKey = key;
			return this;
		}
		
		/**
		 * true: an empty key empties the list instead of loading all items.
		 */
		public SearchHandler setClearWhenEmptyKey(boolean clear){
			mClearWhenEmptyKey = clear;
			return this;
		}
		
		public String getSearchKey(){
			return mEditText.getText().toString().trim();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// getSearchKey trims, so text of only spaces counts as empty. With mClearWhenEmptyKey,
			// a refresh in progress is cancelled and the list emptied instead of reloading
			// everything. Every other change starts a new refresh, so each keystroke reloads.
			if(TextUtils.isEmpty(getSearchKey()) && mClearWhenEmptyKey){
				mPullToRefreshPlugin.cancelRefresh();
				mSetAdapter.clear();
			}else{
				mPullToRefreshPlugin.startRefresh();
			}
		}
	}
	
	private PullToRefreshPlugin<?> mPullToRefreshPlugin;
	private SearchHandler mSearchHandler;
	@SuppressWarnings("rawtypes")
	private SetBaseAdapter mSetAdapter;
	private String mLoadEventCode;
	private LoadEventParamProvider mLoadEventParamProvider;
	private List<PullToRefreshPlugin.PullToRefreshListener> mPullToRefreshListeners = new ArrayList<PullToRefreshPlugin.PullToRefreshListener>();
	
	public SimplePullToRefreshPlugin(PullToRefreshPlugin<?> plugin,SetBaseAdapter<?> adapter){
		mPullToRefreshPlugin = plugin;
		mSetAdapter = adapter;
	}
	
	public SimplePullToRefreshPlugin setLoadEventCode(String code){
		mLoadEventCode = code;
		return this;
	}
	
	/**
	 * Int codes are kept as their string, e.g. 5 becomes "5". Events are matched by this string
	 * code.
	 */
	public SimplePullToRefreshPlugin setLoadEventCode(int code){
		return setLoadEventCode(String.valueOf(code));
	}
	
	public SimplePullToRefreshPlugin setLoadEventParamProvider(LoadEventParamProvider provider){
		mLoadEventParamProvider = provider;
		return this;
	}
	
	/**
	 * Told of each pull before the plugin pushes its load event (e.g. to reset paging state).
	 */
	public SimplePullToRefreshPlugin addPullToRefreshListener(PullToRefreshPlugin.PullToRefreshListener listener){
		mPullToRefreshListeners.add(listener);
		return this;
	}
	
	public SimplePullToRefreshPlugin setSearchEditText(EditText editText){
		mSearchHandler = new SearchHandler(editText);
		return this;
	}
	
	/**
	 * The http key the search text is sent under ("keyword" by default).
	 */
	public SimplePullToRefreshPlugin setSearchHttpKey(String key){
		// Before setSearchEditText there is no handler, and the key is not kept anywhere.
		if(mSearchHandler != null){
			mSearchHandler.setSearchHttpKey(key);
		}
		return this;
	}
	
	public SearchHandler getSearchHandler(){
		return mSearchHandler;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// This plugin becomes the refresh, load-more and status listener of the wrapped plugin.
		// Each of those setters keeps one listener, so another user of them replaces this one.
		mPullToRefreshPlugin.setPullToRefreshListener(this);
		mPullToRefreshPlugin.setOnLoadMoreListener(this);
		mPullToRefreshPlugin.addPullToRefreshStatusListener(this);
	}
	
	/**
	 * The provider's param; with a search edit text holding a key, the key is added to the http
	 * map param (a new map when there is no param).
	 */
	@SuppressWarnings("unchecked")
	private Object[] buildParams(){
		Object param = mLoadEventParamProvider == null ? null : mLoadEventParamProvider.buildLoadEventParam(this);
		// The search key is added only when the param is a Map. A non-map param, such as a bare id
		// from IdLoadEventParamProvider, goes out without the key. A provider's own map is changed
		// in place.
		if(mSearchHandler != null && !TextUtils.isEmpty(mSearchHandler.getSearchKey())){
			if(param == null){
				param = new HashMap<String, String>();
			}
			if(param instanceof Map){
				((Map<String, String>)param).put(mSearchHandler.mSearchHttpKey, mSearchHandler.getSearchKey());
			}
		}
		// With no param the event gets no arguments rather than a single null.
		return param == null ? new Object[0] : new Object[]{param};
	}

	@Override
	public void onPullDownToRefresh() {
		// The listeners run before buildParams, so state they reset is seen by the event pushed
		// next.
		for(PullToRefreshPlugin.PullToRefreshListener listener : mPullToRefreshListeners){
			listener.onPullDownToRefresh();
		}
		mPullToRefreshPlugin.addRefreshEvent(mActivity.pushEventNoProgress(mLoadEventCode, buildParams()));
	}

	@Override
	public void onPullUpToRefresh() {
		for(PullToRefreshPlugin.PullToRefreshListener listener : mPullToRefreshListeners){
			listener.onPullUpToRefresh();
		}
	}

	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		mPullToRefreshPlugin.pushEventLoad(mLoadEventCode, buildParams());
	}

	@Override
	public void onRefreshEventEnd(Event event) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onOneRefreshEventEnd(Event event) {
		// Only a successful event of this plugin's code replaces the items. A failed refresh keeps
		// the old list, and other events ending through the same refresh plugin are ignored.
		if(event.isSuccess() && event.isEventCode(mLoadEventCode)){
			mSetAdapter.replaceAll(event.findReturnParam(List.class));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBottomLoadEventEnd(Event event) {
		if(event.isSuccess() && event.isEventCode(mLoadEventCode)){
			// A loaded page is appended after the items already in the adapter.
			mSetAdapter.addAll(event.findReturnParam(List.class));
		}
	}

	@Override
	public void onPullUpLoadEventEnd(Event event) {
	}
}
