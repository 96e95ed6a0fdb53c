package com.garbenor.waiqing.ui.a.tabbutton;

import android.view.View;
import android.widget.ListAdapter;

import com.garbenor.adapter.Hideable;

import it.sephiroth.android.library.widget.HListView;

/**
 * Bottom button bar: hides when the soft keyboard comes up, and shows again afterwards only when it
 * has buttons.
 */
public class TabButtonViewHideable implements Hideable{

	private HListView mListView;
	
	public TabButtonViewHideable(HListView listView){
		mListView = listView;
	}
	
	@Override
	public void setIsShow(boolean show) {
		if(show){
			ListAdapter adapter = mListView.getAdapter();
			// Shows only with at least one shown button. A bar holding just the back button counts
			// as having one here.
			mListView.setVisibility(adapter != null && adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
		}else{
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isShow() {
		// Reports the list view's current visibility, which other code may also set.
		return mListView.getVisibility() == View.VISIBLE;
	}
}
