package com.garbenor.common.pulltorefresh;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbenor.common.ListViewScrollPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;

/**
 * The pull-to-refresh list of a PullToRefreshListView: by default the one of id prlv in the
 * activity's layout. Pulling the list down starts a refresh; list scrolls are passed to the
 * activity's ListViewScrollPlugins.
 */
public class XPullToRefreshPlugin<T extends BaseActivity> extends PullToRefreshPlugin<T> 
		implements PullToRefreshBase.OnRefreshListener<ListView>,AbsListView.OnScrollListener{
	
	protected PullToRefreshListView mRefreshView;
	protected ListView mListView;
	
	/**
	 * Adds a blank footer below the last row.
	 */
	protected boolean mAddFooter = true;
	
	private boolean mRefreshDisabled;
	
	public XPullToRefreshPlugin(){
	}
	
	@Override
	public void onAttachActivity(T activity) {
		mActivity = activity;
		// onCreateListView reads mActivity, so it is set first.
		mListView = onCreateListView();
		if(mAddFooter){
			View footer = new View(activity);
			footer.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, SystemUtils.dipToPixel(activity, 10)));
			// The footer is not selectable and has no data, so taps on it do not reach the item
			// click listener.
			mListView.addFooterView(footer, null, false);
		}
		mListView.setOnScrollListener(this);
		if(mOnItemClickListener != null){
			mListView.setOnItemClickListener(mOnItemClickListener);
		}
		// The list, its footer and its listeners are ready before super.onAttachActivity and
		// resetAdapter run.
		super.onAttachActivity(activity);
		resetAdapter();
		notifyPluginInited();
	}
	
	/**
	 * The list view; by default the refreshable view of the PullToRefreshListView prlv of the
	 * activity.
	 */
	protected ListView onCreateListView(){
		mRefreshView = (PullToRefreshListView)mActivity.findViewById(R.id.prlv);
		mRefreshView.setOnRefreshListener(this);
		return mRefreshView.getRefreshableView();
	}
	
	@Override
	public ListView getListView() {
		return mListView;
	}

	@Override
	public View getRefreshView() {
		// A subclass overriding onCreateListView may leave mRefreshView null. The list itself then
		// stands for the refresh view.
		return mRefreshView != null ? mRefreshView : mListView;
	}



	@Override
	public void onStartRefreshImpl() {
	}

	@Override
	protected void onCompleteRefresh() {
		// Without a PullToRefreshListView there is no pull indicator to close.
		if(mRefreshView != null){
			mRefreshView.onRefreshComplete();
		}
	}

	@Override
	public void disableRefresh() {
		mRefreshDisabled = true;
	}

	@Override
	public void enableRefresh() {
		mRefreshDisabled = false;
	}

	@Override
	public boolean isRefreshDisabled() {
		return mRefreshDisabled;
	}

	/**
	 * The user pulled the list down.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// While refresh is disabled, a pull closes the indicator at once and starts no refresh.
		if(mRefreshDisabled){
			refreshView.onRefreshComplete();
		}else{
			onPullDownToRefresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll callbacks go to every ListViewScrollPlugin of the activity, in registration
		// order.
		for(ListViewScrollPlugin plugin : mActivity.getPlugins(ListViewScrollPlugin.class)){
			plugin.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		for(ListViewScrollPlugin plugin : mActivity.getPlugins(ListViewScrollPlugin.class)){
			plugin.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
