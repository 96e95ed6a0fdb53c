/*
 * Connects ListCommentPlugin to a ListItemActivity. The set adapter is wrapped by the comment
 * plugin, the draft adapter is wrapped with gray separators, and the cached comment state is
 * cleared after each successful refresh, because reloaded rows may differ.
 */
package com.garbenor.waiqing.ui.a.comment;

import android.widget.BaseAdapter;

import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.adapter.wrapper.GraySeperatorAdapterWrapper;

public class ListCommentSimpleHandlePlugin<T extends IDObject & ListCommentPlugin.ListCommentItemBase> 
			extends ActivityPlugin<ListItemActivity<T>> implements ListItemActivity.SetAdapterWrapPlugin,ListItemActivity.DraftAdapterWrapPlugin
										,PullToRefreshPlugin.PullToRefeshStatusListener{

	private ListCommentPlugin<T> mListCommentPlugin;
	private ListCommentPlugin.CommentAdapterCallback<T> mCommentAdapterCallback;
	
	public ListCommentSimpleHandlePlugin(ListCommentPlugin<T> plugin,ListCommentPlugin.CommentAdapterCallback<T> callback){
		mListCommentPlugin = plugin;
		mCommentAdapterCallback = callback;
	}
	
	@Override
	protected void onAttachActivity(ListItemActivity<T> activity) {
		super.onAttachActivity(activity);
		activity.getPullToRefreshPlugin().addPullToRefreshStatusListener(this);
	}
	
	@Override
	public BaseAdapter onWrapDraftAdapter(BaseAdapter adapter) {
		return new GraySeperatorAdapterWrapper(adapter).setAutoPadding(true);
	}

	@Override
	public BaseAdapter onWrapSetAdapter(BaseAdapter adapter) {
		// The adapter argument is ignored; the activity's own set adapter is wrapped, so the
		// comment plugin scans the real item list.
		return mListCommentPlugin.wrapListItemAdapter(mActivity.getSetAdapter(), mCommentAdapterCallback);
	}

	@Override
	public void onOneRefreshEventEnd(Event event) {
		
	}

	@Override
	public void onRefreshEventEnd(Event event) {
		// A failed refresh keeps the cached threads because the rows have not changed.
		if(event.isSuccess()){
			mListCommentPlugin.clearCommentInfo();
		}
	}

	@Override
	public void onBottomLoadEventEnd(Event event) {
		
	}

	@Override
	public void onPullUpLoadEventEnd(Event event) {
		
	}

}
