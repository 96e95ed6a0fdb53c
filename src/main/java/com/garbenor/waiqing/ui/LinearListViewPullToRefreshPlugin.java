/*
 * Adapts the pull-to-refresh plugin contract to a LinearListView inside a ScrollViewEx, where
 * every row is a real child and the scroll view does the scrolling. Refreshing is switched off:
 * the refresh hooks do nothing and isRefreshDisabled always returns true. When the wrapped adapter
 * implements StickyHeader, each scroll change pins a copy of the nearest sticky header row above
 * the content, and the next sticky row pushes that copy up as it arrives. Clicks are forwarded
 * through a proxy AdapterView that exposes the endless adapter.
 */
package com.garbenor.waiqing.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.linearlistview.LinearListView;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.adapter.StickyHeader;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.common.pulltorefresh.StickyUtils;
import com.garbenor.common.pulltorefresh.ViewTypeRecycler;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.view.ScrollViewEx;

public class LinearListViewPullToRefreshPlugin extends PullToRefreshPlugin<BaseActivity>
											implements LinearListView.OnItemClickListener,
														ScrollViewEx.OnScrollListener,LinearListView.OnItemLongClickListener{
	
	private ScrollViewEx mScrollView;
	private LinearListView mListView;
	
	private boolean mIsStickyHeader;
	private ViewTypeRecycler mStickyRecycle;
	private StickyHeader mStickyHeader;
	
	private AdapterView.OnItemLongClickListener mOnItemLongClickListener;
	
	private AdapterViewProxy mAdapterViewProxy;
	
	/**
	 * The pinned header copy and its view type; the type is needed to return the copy to
	 * mStickyRecycle under the right key.
	 */
	private View mCurrentStickyView;
	private int mCurrentStickyViewType;
	
	/**
	 * Holds the pinned copies; created on first use and added at the top of the content through
	 * the content status view provider.
	 */
	private FrameLayout mStickyViewWrap;
	
	@SuppressLint("NewApi")
	public void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);

		// The layout must provide R.id.sv as a ScrollViewEx and R.id.llv as a LinearListView, or
		// these casts fail.
		mScrollView = (ScrollViewEx) activity.findViewById(R.id.sv);
		
		mScrollView.setOnScrollListener(this);
		
		mListView = (LinearListView) activity.findViewById(R.id.llv);
		
		mListView.setOnItemClickListener(this);
		mListView.setDividerDrawable(null);
		mListView.setFocusable(false);
		
		mAdapterViewProxy = new AdapterViewProxy(activity);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The adapter is installed first so the wrapped adapter can be checked for StickyHeader
		// support below; once mIsStickyHeader is true the check is not repeated.
		resetAdapter();
		if(!mIsStickyHeader){
			ListAdapter adapter = mEndlessAdapter.getWrappedAdapter();
			if(adapter instanceof StickyHeader){
				mIsStickyHeader = true;
				mStickyRecycle = new ViewTypeRecycler();
				mStickyHeader = (StickyHeader) adapter;
			}
		}
		if(mScrollView != null){
			// Posted, so the scroll reset runs on a later message-loop turn after the current
			// creation work.
			post(new Runnable() {
				
				@Override
				public void run() {
					mScrollView.scrollTo(0, 0);
				}
			});
		}
	}
	
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener){
		// The plugin registers itself with the list only when a listener is set, then forwards
		// long clicks through the proxy; mListView must already be set by onAttachActivity.
		mListView.setOnItemLongClickListener(this);
		mOnItemLongClickListener = listener;
	}

	@Override
	public void invalidateViews() {
		// Redraws rows by telling the endless adapter that its data changed.
		mEndlessAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onScrollToFirstItem() {
		super.onScrollToFirstItem();
		if(mScrollView != null){
			mScrollView.smoothScrollTo(0, 0);
		}
	}

	/**
	 * t is the scroll view's vertical offset. Example: rows 100 high, t = 150, viewport 300:
	 * showFirst is row 1 (bottom 200 >= 150) and showLast is the first later row whose bottom
	 * reaches 450, which is row 4 (bottom 500).
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if(mIsStickyHeader){
			int count = mListView.getChildCount();
			int showFirst = -1;
			int showLast = -1;
			for(int i = 0 ; i < count;++i){		
				View v = mListView.getChildAt(i);
				if(showFirst == -1 && v.getBottom() >= t){
					showFirst = i;
				}else{
					if(v.getBottom() >= t + mScrollView.getHeight()){			
						showLast = i;
						break;
					}
				}
			}
			// If the list ends above the viewport bottom, showLast stays -1 and the pinned state
			// is left as it is.
			if(showFirst >= 0 && showLast >= 0){
				// count becomes the number of visible rows, 4 in the example above.
				count = showLast - showFirst + 1;
				int type = mListView.getAdapter().getItemViewType(showFirst);
				// The top visible row is itself a sticky header: its copy is pinned only after the
				// row's top reaches or passes the viewport top, and the first later visible sticky
				// row may push it up.
				if(isItemViewTypeSticky(type)){
					if(mCurrentStickyView != null){
						goneStickView(mCurrentStickyView);
					}
					View top = mListView.getChildAt(showFirst);
					if(top.getTop() - t <= 0){
						View v = mStickyRecycle.obtainView(type);
						v = mStickyHeader.getStickyHeaderView(v, type, showFirst, mListView);
						setCurrentStickyView(v,type);
						for(int i = showFirst + 1,len = showFirst + count;i < len;++i){
							if(offsetByNextStickView(i, showFirst)){
								break;
							}
						}
					}
				}else{	
					// The top visible row is ordinary: walk back to the nearest sticky row above
					// it and pin a copy of that header; if there is none, any pinned copy is
					// hidden and forgotten.
					boolean find = false;
					for(int i = showFirst;i >= 0 ;--i){
						type = mListView.getAdapter().getItemViewType(i);
						if(isItemViewTypeSticky(type)){
							if(mCurrentStickyView != null){
								mStickyRecycle.recycleView(mCurrentStickyViewType, mCurrentStickyView);
							}
							setCurrentStickyView(mStickyHeader.getStickyHeaderView(mStickyRecycle.obtainView(type), type, i, mListView),type);
							find = true;
							break;
						}
					}
					if(find){
						if(mCurrentStickyView != null){
							for(int i = showFirst,len = showFirst + count;i < len;++i){
								if(offsetByNextStickView(i, showFirst)){
									break;
								}
							}
						}
					}else{
						if(mCurrentStickyView != null){
							goneStickView(mCurrentStickyView);
							mCurrentStickyView = null;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns true as soon as the row at position is sticky, which ends the caller's scan. The
	 * copy built for that row is hidden at once, and the pinned copy moves up by how far the row's
	 * top has entered it. Example: row top 520, pinned height 60, scrollY 500 gives offset -40, so
	 * the copy moves up 40 pixels; an offset of 0 or more resets it to 0.
	 */
	protected boolean offsetByNextStickView(int position,int firstPosition){
		int type = mListView.getAdapter().getItemViewType(position);
		if(isItemViewTypeSticky(type)){
			final View v = mListView.getChildAt(position);
			if(v != null){
				View stickView = mStickyRecycle.obtainView(type);		
				stickView = mStickyHeader.getStickyHeaderView(stickView, type, position, mListView);
				goneStickView(stickView);
				int offset = v.getTop() - mCurrentStickyView.getHeight() - mScrollView.getScrollY();
				if(offset < 0){
					ViewHelper.setTranslationY(mCurrentStickyView, offset);
				}else{
					ViewHelper.setTranslationY(mCurrentStickyView, 0);
				}
			}
			return true;
		}
		return false;
	}
	
	protected boolean isItemViewTypeSticky(int type){
		// Negative types, which include Android's ignored-item view type, are never sticky and are
		// not passed on to the StickyHeader.
		if(type < 0){
			return false;
		}
		return mStickyHeader.isItemViewTypeSticky(type);
	}
	
	/**
	 * Hides the previous copy if it is a different view. A view with no parent is added to the
	 * wrapper; a view that is already attached is only made visible again.
	 */
	protected void setCurrentStickyView(View v,int type){
		if(mCurrentStickyView != null && mCurrentStickyView != v){
			goneStickView(mCurrentStickyView);
		}
		if(v.getParent() == null){
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
		        	FrameLayout.LayoutParams.MATCH_PARENT,
		        	FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.TOP;
			if(mStickyViewWrap == null){
				mStickyViewWrap = new FrameLayout(mActivity);
				FrameLayout.LayoutParams lpWrap = new FrameLayout.LayoutParams(
			        	FrameLayout.LayoutParams.MATCH_PARENT,
			        	FrameLayout.LayoutParams.WRAP_CONTENT);
				lpWrap.gravity = Gravity.TOP;
				mContentStatusViewProvider.addContentView(mStickyViewWrap, lpWrap);
	        	// The wrapper's margin is set from the refresh view by StickyUtils; every later
	        	// copy reuses this one wrapper.
	        	StickyUtils.handleStickyViewWrapMargin(mStickyViewWrap, getRefreshView());
			}
			mStickyViewWrap.addView(v,lp);
		}else{
			v.setVisibility(View.VISIBLE);
		}
		
		mCurrentStickyView = v;
		mCurrentStickyViewType = type;
	}
	
	/**
	 * Hides the view and returns it to the recycler only when it is the current pinned copy;
	 * mCurrentStickyView itself is not cleared.
	 */
	private void goneStickView(View view){
		view.setVisibility(View.GONE);
		if(view == mCurrentStickyView){
			mStickyRecycle.recycleView(mCurrentStickyViewType, view);	
		}
	}
	
	/**
	 * Child index equals position because every row is a real child; a missing child, or a child
	 * whose top is 0 or less, leaves the scroll unchanged.
	 */
	@Override
	public void setSelection(int position) {
		if(mScrollView != null){
			View v = mListView.getChildAt(position);
			if(v != null){
				final int top = v.getTop();
				if(top > 0){
					mScrollView.scrollTo(0, top);
				}
			}
		}
	}

	@Override
	public void smoothSetSelection(int position) {
		if(mScrollView != null){
			View v = mListView.getChildAt(position);
			if(v != null){
				final int top = v.getTop();
				if(top > 0){
					mScrollView.smoothScrollTo(0, top);
				}
			}
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}
	
	/**
	 * Installs the animation adapter when there is one, otherwise the endless adapter; the
	 * animation adapter gets the new ListView from getListView.
	 */
	public void resetAdapter(){
		if(mAnimationAdapter == null){
			mListView.setAdapter(mEndlessAdapter);
		}else{
			mAnimationAdapter.setAbsListView(getListView());
			mListView.setAdapter(mAnimationAdapter);
		}
	}

	/**
	 * Each call returns a new ListView that this plugin does not put in its layout; the visible
	 * list is the LinearListView from getRefreshView.
	 */
	@Override
	public ListView getListView() {
		return new ListView(mActivity);
	}
	
	@Override
	public View getRefreshView() {
		return mListView;
	}

	/**
	 * The refresh hooks are empty, and the state queries report refresh as disabled and never
	 * running.
	 */
	@Override
	public void onStartRefreshImpl() {
		
	}

	@Override
	protected void onCompleteRefresh() {
		
	}

	@Override
	public void disableRefresh() {
		
	}

	@Override
	public void enableRefresh() {
		
	}

	@Override
	public boolean isRefreshDisabled() {
		return true;
	}

	@Override
	public boolean isRefreshing() {
		return false;
	}

	/**
	 * The proxy is passed as the parent, so AdapterView listeners reach the endless adapter
	 * through getAdapter.
	 */
	@Override
	public void onItemClick(LinearListView parent, View view, int position, long id) {
		if(mOnItemClickListener != null){
			mOnItemClickListener.onItemClick(mAdapterViewProxy, view, position, id);
		}
	}

	@Override
	public void onItemLongClick(LinearListView parent, View view, int position, long id) {
		if(mOnItemLongClickListener != null){
			mOnItemLongClickListener.onItemLongClick(mAdapterViewProxy, view, position, id);
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt,
			boolean clampedY) {
		// ScrollViewEx callbacks drop clampedY and reuse the sticky-header logic.
		onScrollChanged(l, t, oldl, oldt);
	}
	
	/**
	 * Minimal AdapterView whose getAdapter returns the endless adapter; selection is not supported
	 * and getSelectedView returns null.
	 */
	private class AdapterViewProxy extends AdapterView<ListAdapter>{

		public AdapterViewProxy(Context context) {
			super(context);
		}

		@Override
		public ListAdapter getAdapter() {
			return mEndlessAdapter;
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			setAdapter(adapter);
		}

		@Override
		public View getSelectedView() {
			return null;
		}

		@Override
		public void setSelection(int position) {
			
		}
	}

}
