package com.garbenor.common.pulltorefresh;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps views no longer shown, per view type, to hand them back as convertView.
 */
public class ViewTypeRecycler {
	
	private SparseArray<List<View>> mMapTypeToViews = new SparseArray<List<View>>();
	
	public void recycleView(int type,View view){
		List<View> views = mMapTypeToViews.get(type);
		if(views == null){
			views = new ArrayList<View>();
			mMapTypeToViews.put(type, views);
		}
		// A view recycled twice is kept once, so obtainView never hands one view to two rows.
		if(!views.contains(view)){
			views.add(view);
		}
	}
	
	/**
	 * A kept view of the type, or null.
	 */
	public View obtainView(int type){
		List<View> views = mMapTypeToViews.get(type);
		if(views == null || views.isEmpty()){
			return null;
		}
		// Taking from the end gives back the view recycled last and shifts nothing.
		return views.remove(views.size() - 1);
	}
}
