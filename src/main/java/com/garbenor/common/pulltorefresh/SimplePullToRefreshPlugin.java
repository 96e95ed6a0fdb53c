package com.garbenor.common.pulltorefresh;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XEndlessAdapter;

import java.util.List;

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
	 * Loads by a fixed id.
	 */
	public static class IdLoadEventParamProvider implements LoadEventParamProvider{
		private String mId;
		
		public IdLoadEventParamProvider(String id){
			mId = id;
		}
		
		@Override
		public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
			return mId;
		}
	}
	
	private PullToRefreshPlugin<?> mPullToRefreshPlugin;
	@SuppressWarnings("rawtypes")
	private SetBaseAdapter mSetAdapter;
	private String mLoadEventCode;
	private LoadEventParamProvider mLoadEventParamProvider;
	
	public SimplePullToRefreshPlugin(PullToRefreshPlugin<?> plugin,SetBaseAdapter<?> adapter){
		mPullToRefreshPlugin = plugin;
		mSetAdapter = adapter;
	}
	
	public SimplePullToRefreshPlugin setLoadEventCode(String code){
		mLoadEventCode = code;
		return this;
	}
	
	public String getLoadEventCode(){
		return mLoadEventCode;
	}
	
	public SimplePullToRefreshPlugin setLoadEventParamProvider(LoadEventParamProvider provider){
		mLoadEventParamProvider = provider;
		return this;
	}
	
	public PullToRefreshPlugin<?> getPullToRefreshPlugin(){
		return mPullToRefreshPlugin;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		mPullToRefreshPlugin.setPullToRefreshListener(this);
		mPullToRefreshPlugin.setOnLoadMoreListener(this);
		mPullToRefreshPlugin.addPullToRefreshStatusListener(this);
	}
	
	private Object[] buildParams(){
		Object param = mLoadEventParamProvider == null ? null : mLoadEventParamProvider.buildLoadEventParam(this);
		return param == null ? new Object[0] : new Object[]{param};
	}

	@Override
	public void onPullDownToRefresh() {
		mPullToRefreshPlugin.addRefreshEvent(mActivity.pushEventNoProgress(mLoadEventCode, buildParams()));
	}

	@Override
	public void onPullUpToRefresh() {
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
		if(event.isSuccess() && event.isEventCode(mLoadEventCode)){
			mSetAdapter.replaceAll(event.findReturnParam(List.class));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBottomLoadEventEnd(Event event) {
		if(event.isSuccess() && event.isEventCode(mLoadEventCode)){
			mSetAdapter.addAll(event.findReturnParam(List.class));
		}
	}

	@Override
	public void onPullUpLoadEventEnd(Event event) {
	}
}
