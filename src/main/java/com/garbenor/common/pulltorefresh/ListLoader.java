/*
 * Loads a paged list through activity events. A refresh pushes the event code and replaces the set
 * adapter's items, and each load-more request from the endless adapter pushes it again and appends
 * the results. Both result listeners keep the returned XHttpPagination for the next page and pass
 * its hasMore flag on to the endless adapter.
 */
package com.garbenor.common.pulltorefresh;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Creator;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.XHttpPagination;

import java.util.List;

public class ListLoader implements XEndlessAdapter.OnLoadMoreListener{

	private BaseActivity mActivity;
	private XEndlessAdapter mEndlessAdapter;
	private SetBaseAdapter<?> mSetAdapter;
	
	private Creator<Object, Void> mParamsCreator;
	private String mEventCode;
	
	private Event mRefreshEvent,mLoadMoreEvent;
	private XHttpPagination mHttpPagination;
	
	/**
	 * Clears mRefreshEvent first, so isRefresh turns false even on failure. On success the
	 * returned List replaces all items, and on failure the endless adapter is put into its failed
	 * state.
	 */
	private EventManager.OnEventListener mRefreshEventListener = new EventManager.OnEventListener() {
		
		@Override
		public void onEventRunEnd(Event event) {
			mRefreshEvent = null;
			if(event.isSuccess()){
				XHttpPagination page = event.findReturnParam(XHttpPagination.class);
				if(page != null){
					mHttpPagination = page;
					mEndlessAdapter.setHasMore(page.hasMore());
				}else{
					mEndlessAdapter.hideBottomView();
				}
				
				mSetAdapter.replaceAll(event.findReturnParam(List.class));
			}else{
				setRefreshFail();
			}
		}
	};
	
	/**
	 * Ends the adapter's loading state before anything else, so the footer stops loading whatever
	 * the outcome. Successful results are appended rather than replacing the items.
	 */
	private EventManager.OnEventListener mOnLoadMoreEventListener = new EventManager.OnEventListener() {
		
		@Override
		public void onEventRunEnd(Event event) {
			mEndlessAdapter.endLoad();
			mLoadMoreEvent = null;
			if(event.isSuccess()){
				XHttpPagination page = event.findReturnParam(XHttpPagination.class);
				if(page != null){
					mHttpPagination = page;
					mEndlessAdapter.setHasMore(page.hasMore());
				}else{
					mEndlessAdapter.hideBottomView();
				}
				mSetAdapter.addAll(event.findReturnParam(List.class));
			}else{
				mEndlessAdapter.setLoadFail();;
			}
		}
	};
	
	public ListLoader(String eventCode,BaseActivity activity,XEndlessAdapter adapter,
			SetBaseAdapter<?> setAdapter) {
		mEventCode = eventCode;
		mActivity = activity;
		mEndlessAdapter = adapter;
		mSetAdapter = setAdapter;
		mEndlessAdapter.setOnLoadMoreListener(this);
	}
	
	public ListLoader setParamsCreator(Creator<Object, Void> paramsCreator){
		mParamsCreator = paramsCreator;
		return this;
	}
	
	public ListLoader setWrapPullToRefresh(PullToRefreshPlugin<?> plugin,boolean clearBeforeRefresh){
		mActivity.registerPlugin(new WrapPullDownToRefreshPlugin(plugin,clearBeforeRefresh));
		return this;
	}
	
	public void startRefresh(){
		mRefreshEvent = mActivity.pushEventNoProgress(mEventCode,mParamsCreator != null?mParamsCreator.createObject(null):null);
		mRefreshEvent.addEventListener(mRefreshEventListener);
		// Any pending load-more is dropped after the refresh starts, so its loading state does not
		// linger.
		cancelLoadMore();
	}
	
	public boolean isRefresh(){
		return mRefreshEvent != null;
	}
	
	public void cancelLoadMore(){
		if(mLoadMoreEvent != null){
			mEndlessAdapter.endLoad();
			mLoadMoreEvent = null;
		}
	}
	
	@Override
	public void onStartLoadMore(XEndlessAdapter endless) {
		// With no pagination kept yet, the request is the same as a refresh, so the first page is
		// fetched.
		if(mHttpPagination == null){
			mLoadMoreEvent = mActivity.pushEventNoProgress(mEventCode,mParamsCreator != null?mParamsCreator.createObject(null):null);
			mLoadMoreEvent.addEventListener(mOnLoadMoreEventListener);
		}else{
			// the page offset and the pagination itself are appended after the creator's params
			Object[] params = mParamsCreator != null?new Object[]{mParamsCreator.createObject(null)}:null;
			if(params != null){
				// The creator's single object is copied to the front, then the offset and the
				// pagination fill the last two slots, so creator output X gives [X, offset,
				// pagination].
				Object[] newParams = new Object[params.length + 2];
				for(int i = 0;i < newParams.length - 2;i++){
					newParams[i] = params[i];
				}
				newParams[newParams.length - 2] = mHttpPagination.getOffset();
				newParams[newParams.length - 1] = mHttpPagination;
				mLoadMoreEvent = mActivity.pushEventNoProgress(mEventCode,newParams);
			}else{
				mLoadMoreEvent = mActivity.pushEventNoProgress(mEventCode,mHttpPagination.getOffset(),mHttpPagination);
			}
			mLoadMoreEvent.addEventListener(mOnLoadMoreEventListener);
		}
	}
	
	/**
	 * Sets hasMore to true before setLoadFail, so the failed state is shown while more data is
	 * still expected.
	 */
	private void setRefreshFail(){
		mEndlessAdapter.setHasMore(true);
		mEndlessAdapter.setLoadFail();
	}
	
	/**
	 * Registered on the activity to intercept the pull-down refreshes of one plugin and route them
	 * through startRefresh.
	 */
	private class WrapPullDownToRefreshPlugin implements PullToRefreshPlugin.PullDownToRefreshPlugin,
			PullToRefreshPlugin.PullToRefreshListener,EventManager.OnEventListener{
		
		PullToRefreshPlugin<?> mWrap;
		boolean mClear;
		PullToRefreshPlugin.PullToRefreshListener mWrapListener;
		
		public WrapPullDownToRefreshPlugin(PullToRefreshPlugin<?> w,boolean c) {
			mWrap = w;
			mClear = c;
		}

		@Override
		public PullToRefreshPlugin.PullToRefreshListener onWrapPullDownToRefresh(PullToRefreshPlugin<?> plugin,
				PullToRefreshPlugin.PullToRefreshListener oldOne) {
			// Only the wrapped plugin is affected. Without clearing, the previous listener is
			// saved and this wrapper takes its place. With clearing, the items and pagination are
			// reset and the old listener is kept.
			if(mWrap == plugin){
				if(!mClear){
					mWrapListener = oldOne;
					return this;
				}
				mSetAdapter.clear();
				mHttpPagination = null;
				mEndlessAdapter.setHasMore(true);
			}
			return oldOne;
		}

		@Override
		public void onPullDownToRefresh() {
			startRefresh();
			// Attached after startRefresh has created the event, so it sees the same outcome as
			// the loader.
			mRefreshEvent.addEventListener(this);
		}

		@Override
		public void onEventRunEnd(Event event) {
			if(event.isSuccess()){
				// The saved listener runs once, on the first successful refresh, and is then
				// dropped.
				if(mWrapListener != null){
					mWrapListener.onPullDownToRefresh();
					mWrapListener = null;
				}
			}else{
				setRefreshFail();
			}
		}

		@Override
		public void onPullUpToRefresh() {}
		
	}
}
