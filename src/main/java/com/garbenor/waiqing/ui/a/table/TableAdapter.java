/*
 * Presents a BaseTableAdapter as a ListView: position 0 is the header row (table row -1), and
 * position n is table row n-1. Each list row has a fixed first cell (column -1) followed by a
 * frame holding a horizontal scroll view of the remaining cells and a left shadow image. Every
 * scroll view and shadow created is kept in a list and shares the offset mScrollX, so scrolling
 * one row scrolls them all, and the shadow fades in as the offset grows. Only view type 0, the
 * header, is sticky.
 */
package com.garbenor.waiqing.ui.a.table;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.adapter.StickyHeader;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class TableAdapter extends BaseAdapter implements StickyHeader{

	private List<HorizontalScrollView> mScrollViews = new ArrayList<HorizontalScrollView>();
	private HorizontalScrollView mCurrentTouchScrollView;
	private int mScrollX;
	private List<View> mShadowViews = new ArrayList<View>();
	private int mShadowSize;
	private BaseTableAdapter mTableAdapter;
	
	public TableAdapter(BaseTableAdapter tableAdapter){
		
		mTableAdapter = tableAdapter;
		mShadowSize = XApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.shadow_size);
	}
	
	@Override
	public int getCount() {
		int count = mTableAdapter.getRowCount();
		// A header row is added only when there are rows, so an empty table shows nothing.
		if(count > 0){
			count ++;
		}else{
			count = 0;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		
		return mTableAdapter.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
		super.registerDataSetObserver(observer);
		// Forwarding the observer lets notifyDataSetChanged on the table adapter refresh the list
		// directly.
		mTableAdapter.registerDataSetObserver(observer);
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
		super.unregisterDataSetObserver(observer);
		mTableAdapter.unregisterDataSetObserver(observer);
	}
	
	@Override
	public int getViewTypeCount() {
		
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		
		if(position == 0){
			return 0;
		}else{
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LinearLayout ll;
		ViewHolder holder;
		if(convertView == null){
			ll = new LinearLayout(parent.getContext());
			ll.setOrientation(LinearLayout.HORIZONTAL);
			
			HorizontalScrollView hsv = new TableHorizontalScrollView(parent.getContext());
			ViewCompat.setOverScrollMode(hsv, ViewCompat.OVER_SCROLL_NEVER);
			hsv.setHorizontalScrollBarEnabled(false);
			hsv.setHorizontalFadingEdgeEnabled(false);
			hsv.setFadingEdgeLength(0);
			LinearLayout childLl = new LinearLayout(parent.getContext());
			hsv.addView(childLl,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ViewHolder();
			holder.mLinearLayout = childLl;
			FrameLayout fl = new FrameLayout(parent.getContext());
			ll.addView(fl,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			fl.addView(hsv,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageView iv = new ImageView(parent.getContext());
			ViewHelper.setAlpha(iv,calculateAlpha());
			iv.setImageResource(R.drawable.shadow_left);
			fl.addView(iv,new FrameLayout.LayoutParams(mShadowSize, ViewGroup.LayoutParams.MATCH_PARENT));
			mShadowViews.add(iv);
			
			ll.setTag(holder);
			mScrollViews.add(hsv);
		}else{
			ll = (LinearLayout)convertView;
			holder = (ViewHolder)ll.getTag();
		}
		int count = mTableAdapter.getColumnCount();
		// Cells are rebuilt when a reused row has a different column count than the table has now.
		if(holder.mLinearLayout.getChildCount() != count){
			holder.mLinearLayout.removeAllViews();
		}
		int row = position - 1;
		View header = null;
		// A new row holds only the frame, so the first cell is not yet there; once it is added at
		// index 0 it is passed back for reuse.
		View headerView = ll.getChildCount() > 1 ? ll.getChildAt(0) : null;
		header = mTableAdapter.getView(row, -1, headerView, ll);
		int firstwidth = mTableAdapter.getWidth(-1);
		int totalwidth = 0 + firstwidth;
		if(ll.getChildCount() == 1){
			ll.addView(header,0,new LinearLayout.LayoutParams(firstwidth, mTableAdapter.getHeight(row)));
		}
		for(int column = 0;column < count;column++){
			View childView = holder.mLinearLayout.getChildAt(column);
			View columnView = mTableAdapter.getView(row, column, childView, holder.mLinearLayout);
			if((holder.mLinearLayout.getChildCount()) <= column){
				holder.mLinearLayout.addView(columnView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mTableAdapter.getHeight(column)));
			}
		}
		for(int i = 0;i < count; i++ ){
			totalwidth += mTableAdapter.getWidth(i);
		}
		// Example: screen 1080, first cell 200, four columns of 150: total 800 is narrower than
		// the screen, so each cell gets (1080 - 200) / 4 = 220; when the total fills the screen,
		// every cell uses column 0's width.
		int childwidth = totalwidth >= XApplication.getScreenWidth() ? mTableAdapter.getWidth(0) :
			(XApplication.getScreenWidth() - mTableAdapter.getWidth(-1)) / count; 
		for(int i = 0,size = holder.mLinearLayout.getChildCount();i < size;i++){
			WUtils.setViewLayoutParamsWidth(holder.mLinearLayout.getChildAt(i), childwidth);
		}
		return ll;
	}
	@Override
	public View getStickyHeaderView(View convertView, int section,
			int columnNumber, ViewGroup parent) {
		
		// columnNumber is used as the list position, so a caller passing 0 gets the header row.
		View view = getView(columnNumber, convertView, parent);
		return view;
	}
	
	@Override
	public boolean isItemViewTypeSticky(int itemViewType) {

		return itemViewType == 0;
	}
	
	private float calculateAlpha(){
		
		// Example: a 10 px shadow at scroll offset 5 gives alpha 0.5; at 0 the shadow is invisible
		// and from 10 px on it is fully opaque.
		return Math.min(mScrollX / (float)mShadowSize, 1);
	}
	
	private static class ViewHolder{
		
		LinearLayout mLinearLayout;
	}
	
	private class TableHorizontalScrollView extends HorizontalScrollView implements Runnable{
		
		private int mLastMotionX;
		private int mTouchSlot;
		private boolean mIsBeginDraged;
		
		public TableHorizontalScrollView(Context context) {
			super(context);
			
			// Uses the paging touch slop to decide when a horizontal drag has begun.
			mTouchSlot = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			
			super.onLayout(changed, l, t, r, b);
			// A recycled or new row may sit at another offset, so after layout it is scrolled to
			// the shared offset on a later pass.
			if(getScrollX() != mScrollX){
				post(this);
			}
		}

		@Override
		public void run() {

			scrollTo(mScrollX, 0);
		}
		
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			
			if(mScrollX != l){
				mScrollX = l;
				float alpha = calculateAlpha();
				for(View v : mShadowViews){
					ViewHelper.setAlpha(v, alpha);
				}
				// Only the row under the finger pushes its offset to the others; the rows that
				// follow find mScrollX already equal and do not rebroadcast.
				if(this == mCurrentTouchScrollView){
					for(HorizontalScrollView hsv : mScrollViews){
						hsv.scrollTo(mScrollX, 0);
					}
				}
			}
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			
			if(ev.getAction() == MotionEvent.ACTION_DOWN){
				// A down event makes this row the one driving the scroll; later events reaching
				// any other row are ignored.
				mCurrentTouchScrollView = this;
				mLastMotionX = (int)ev.getX();
				mIsBeginDraged = false;
			}else{
				if(mCurrentTouchScrollView != this){
					return false;
				}
			}
			boolean r = super.onInterceptTouchEvent(ev);
			return r;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			
			if(ev.getAction() == MotionEvent.ACTION_DOWN){
				mCurrentTouchScrollView = this;
				mLastMotionX = (int)ev.getX();
				mIsBeginDraged = false;
			}else{
				if(mCurrentTouchScrollView != this){
					return false;
				}
				if(ev.getAction() == MotionEvent.ACTION_MOVE){
					int x = (int)ev.getX();
					// Once horizontal movement passes the slop, the parent is asked not to
					// intercept, so the list does not take over the drag.
					if(mIsBeginDraged == false && Math.abs(x - mLastMotionX) > mTouchSlot){
						ViewParent parent = getParent();
						if(parent != null){
							parent.requestDisallowInterceptTouchEvent(true);
						}
						mIsBeginDraged = true;
					}
				}
			}
			boolean r = super.onTouchEvent(ev);
			return r;
		}
	}
}
