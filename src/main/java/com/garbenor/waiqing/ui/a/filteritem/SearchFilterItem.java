/*
 * Filter entry that shows one tappable search row and opens a separate activity for the search
 * instead of filtering inline. onBuildFilterAdapter adds that row, whose view comes from the inner
 * SearchViewProvider. Tapping the row launches the class given to the constructor with the bundle
 * passed through onSearchBundle. The entry adds no HTTP parameters of its own.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.drawable.BottomLineDrawableWrapper;
import com.garbenor.waiqing.view.drawable.EmptyDrawable;

import java.util.HashMap;

public class SearchFilterItem extends FilterItem{

	private Class<?> mLaunchClass;
	private Bundle mSearchBundle;
	
	public SearchFilterItem(String id,Class<?> cls){
		super(id);
		mLaunchClass = cls;
		
		// Returns the list adapter unchanged as the header adapter; it must be a BaseAdapter, or
		// the cast fails.
		setFilterHeaderAdapterCreator(new FilterHeaderAdapterCreator() {
			
			@Override
			public BaseAdapter onCreateFilterHeadAdapter(ListAdapter adapter) {
				return (BaseAdapter) adapter;
			}
		});
	}
	
	public SearchFilterItem setSearchBundle(Bundle bundle){
		mSearchBundle = bundle;
		return this;
	}
	
	@Override
	public void onBuildFilterAdapter(FindStyle findStyle,InfoItemAdapter adapter) {
		adapter.addItem(InfoItem.build(getId(), getName()).viewProvider(new SearchViewProvider()));
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> param) {
		
	}
	
	/**
	 * Hook for subclasses to adjust the launch bundle; by default it is returned as is, and it is
	 * null until setSearchBundle is called.
	 */
	protected Bundle onSearchBundle(Bundle bundle){
		return bundle;
	}

	private class SearchViewProvider implements FillItemViewProvider,OnClickListener{

		@Override
		public View getView(int position, InfoItem infoItem, View convertView,
				ViewGroup parent, InfoItemAdapter infoItemAdapter){
			if(convertView == null){
				// Hint-colored label with a leading search icon and a bottom line, at least 55dp
				// high; the provider itself is the click listener.
				convertView = new TextView(parent.getContext());
				SystemUtils.setTextColorResId((TextView) convertView, R.color.light_gray_for_hint);
				convertView.setPadding(infoItemAdapter.getUIStyleProvider().getLeftRightSpace(), 0, infoItemAdapter.getUIStyleProvider().getLeftRightSpace(), 0);
	      		((TextView) convertView).setMinimumHeight(WUtils.dipToPixel(55));  
	      		((TextView) convertView).setGravity(Gravity.CENTER_VERTICAL);
	      		((TextView) convertView).setCompoundDrawablePadding(WUtils.dipToPixel(5));
	      		((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(
	      				R.drawable.gen_search_icon, 0, 0, 0);
	      		
	      		WUtils.setViewBackground(convertView, new BottomLineDrawableWrapper(new EmptyDrawable()));
	      		
	      		convertView.setOnClickListener(this);
			}
			((TextView) convertView).setText(getName());
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The view's context must be an Activity for this cast to succeed.
			SystemUtils.launchActivity((Activity) v.getContext(), mLaunchClass, onSearchBundle(mSearchBundle));
		}
	}
}
