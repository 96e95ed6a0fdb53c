package com.garbenor.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that builds pages like a list adapter: pages that leave the pager are kept and
 * handed back as convertView for the next page.
 */
public abstract class CommonPagerAdapter extends PagerAdapter{
	
	private List<View> mRecycledViews = new ArrayList<View>();
	
	private SparseArray<View> mMapPosToView = new SparseArray<View>();
	
	private int mPageCount;
	
	protected abstract View getView(View convertView,int position,ViewGroup parent);
	
	public void setPageCount(int count){
		mPageCount = count;
		// Pages already built are not rebuilt by this, since getItemPosition keeps its default.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPageCount;
	}

	/**
	 * The page view now shown for a position, or null when that page is not built.
	 */
	public View findViewFromPos(int position){
		return mMapPosToView.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Reuses the page removed last, if there is one.
		View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.remove(mRecycledViews.size() - 1);
		View view = getView(convertView, position, container);
		// If getView made a new view, the one offered goes back into the pool.
		if(view != convertView && convertView != null){
			mRecycledViews.add(convertView);
		}
		container.addView(view);
		mMapPosToView.put(position, view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View)object;
		container.removeView(view);
		// Removed only while the position still maps to this view, so a newer page at the same
		// position is kept.
		if(mMapPosToView.get(position) == view){
			mMapPosToView.remove(position);
		}
		mRecycledViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
