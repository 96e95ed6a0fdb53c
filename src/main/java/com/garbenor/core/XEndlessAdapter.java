package com.garbenor.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.library.R;
import com.garbenor.utils.SystemUtils;

/**
 * Adds a row at the end of a list for loading the next page. When the row comes into view (or is
 * clicked, if loading on click) the listener is asked to load; endLoad, setHasMore and
 * setLoadFail then say how it went. Without more pages the row is hidden.
 */
public class XEndlessAdapter extends AdapterWrapper implements View.OnClickListener{
	
	public static interface OnLoadMoreListener{
		public void onStartLoadMore(XEndlessAdapter adapter);
	}
	
	protected View mPendingView;
	protected TextView mTextView;
	protected ProgressBar mProgressBar;
	
	private OnLoadMoreListener mOnLoadMoreListener;
	
	private boolean mVisible = true;
	private boolean mUseLoadMore = true;
	/**
	 * Whether the load row is counted as the last position of the list.
	 */
	private boolean mShowBottom = true;
	private boolean mHasMore = true;
	private boolean mLoading;
	private boolean mLoadFail;
	private boolean mAutoLoad = true;
	private boolean mClickLoadEnable;
	private int mLoadMoreResId = R.string.bottom_load_loadmore;

	public XEndlessAdapter(Context context,ListAdapter wrapped) {
		super(wrapped);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		int padding = SystemUtils.dipToPixel(context, 10);
		ll.setPadding(padding, padding, padding, padding);
		ll.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		ll.addView(mProgressBar);
		mTextView = new TextView(context);
		mTextView.setTextColor(Color.GRAY);
		mTextView.setPadding(padding, 0, 0, 0);
		ll.addView(mTextView);
		ll.setOnClickListener(this);
		mPendingView = ll;
		// Sets the row's text and spinner before the row is first shown.
		updatePendingView();
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener listener){
		mOnLoadMoreListener = listener;
	}
	
	/**
	 * When false the next page loads only when the row is clicked.
	 */
	public XEndlessAdapter setIsAutoLoad(boolean auto){
		mAutoLoad = auto;
		updatePendingView();
		return this;
	}
	
	/**
	 * The text of the row while it waits for a click.
	 */
	public XEndlessAdapter setLoadMoreResId(int resId){
		mLoadMoreResId = resId;
		updatePendingView();
		return this;
	}
	
	/**
	 * Lets a click on the row start loading, besides the row coming into view.
	 */
	public void setClickLoadEnable(boolean enable){
		mClickLoadEnable = enable;
	}
	
	public void hideBottomView(){
		if(mShowBottom){
			mShowBottom = false;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Shows the row again, unless the last page said there are no more.
	 */
	public void showBottomView(){
		// Never shows the row when load more is off or the last page said there are no more.
		if(!mShowBottom && mUseLoadMore && mHasMore){
			mShowBottom = true;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Shows the row when there are more pages, hides it when not.
	 */
	public void setHasMore(boolean hasMore){
		mHasMore = hasMore;
		// A new result clears an earlier failure.
		mLoadFail = false;
		updatePendingView();
		if(hasMore){
			showBottomView();
		}else{
			hideBottomView();
		}
	}
	
	/**
	 * False hides the load row for good, whatever setHasMore says.
	 */
	public void setUseLoadMore(boolean use){
		mUseLoadMore = use;
		if(!use){
			hideBottomView();
		}
	}
	
	/**
	 * False makes the list show no rows at all until it is made visible again.
	 */
	public void setVisible(boolean visible){
		if(mVisible != visible){
			mVisible = visible;
			notifyDataSetChanged();
		}
	}
	
	public void endLoad(){
		mLoading = false;
		updatePendingView();
	}
	
	/**
	 * The row then offers to try again with a click.
	 */
	public void setLoadFail(){
		mLoading = false;
		mLoadFail = true;
		updatePendingView();
	}
	
	/**
	 * Loading comes before fail, and fail before the idle states. An auto-loading row shows the
	 * spinner even while waiting, since its load starts as soon as it is seen.
	 */
	private void updatePendingView(){
		if(mLoading){
			mProgressBar.setVisibility(View.VISIBLE);
			mTextView.setText(R.string.bottom_load_loading);
		}else if(mLoadFail){
			mProgressBar.setVisibility(View.GONE);
			mTextView.setText(R.string.bottom_load_fail);
		}else if(mAutoLoad){
			mProgressBar.setVisibility(View.VISIBLE);
			mTextView.setText(R.string.bottom_load_loading);
		}else{
			mProgressBar.setVisibility(View.GONE);
			mTextView.setText(mLoadMoreResId);
		}
	}
	
	private void startLoad(){
		// A second start while loading is ignored. Without a listener nothing starts and the row
		// keeps its state.
		if(!mLoading && mOnLoadMoreListener != null){
			mLoading = true;
			mLoadFail = false;
			updatePendingView();
			mOnLoadMoreListener.onStartLoadMore(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		// A click loads only to retry after a failure, in click-only mode, or when click loading
		// is enabled.
		if(mLoadFail || !mAutoLoad || mClickLoadEnable){
			startLoad();
		}
	}
	
	private boolean isPendingPosition(int position){
		// The row sits just after the wrapped items: with 10 items it is position 10.
		return mShowBottom && position == super.getCount();
	}

	@Override
	public int getCount() {
		if(!mVisible){
			return 0;
		}
		return mShowBottom ? super.getCount() + 1 : super.getCount();
	}
	
	@Override
	public Object getItem(int position) {
		// The row has no item and its id is -1.
		return isPendingPosition(position) ? null : super.getItem(position);
	}
	
	@Override
	public long getItemId(int position) {
		return isPendingPosition(position) ? -1 : super.getItemId(position);
	}
	
	@Override
	public int getViewTypeCount() {
		// The row gets its own view type, so it is never recycled as an item view, nor an item
		// view as the row.
		return super.getViewTypeCount() + 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		if(isPendingPosition(position)){
			// One past the wrapped adapter's types, which is the last valid type index.
			return super.getViewTypeCount();
		}
		return super.getItemViewType(position);
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		// Always false, because the load row is disabled.
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return isPendingPosition(position) ? false : super.isEnabled(position);
	}
	
	@Override
	public boolean isEmpty() {
		// The load row alone does not make the list non-empty, so the list's empty view can still
		// show.
		return !mVisible || super.getCount() == 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(isPendingPosition(position)){
			if(mAutoLoad && !mLoadFail && !mLoading){
				// Posted, so the load starts after the list's layout pass, not inside getView. The
				// flags are checked again because they may change in between.
				mPendingView.post(new Runnable() {
					@Override
					public void run() {
						if(mShowBottom && mAutoLoad && !mLoadFail){
							startLoad();
						}
					}
				});
			}
			// The same view every time; its own view type keeps it from being handed back as a
			// convertView for items.
			return mPendingView;
		}
		return super.getView(position, convertView, parent);
	}
}
