package com.garbenor.waiqing.ui.a.tabbutton;

import android.view.View;
import android.widget.ListAdapter;

import com.garbenor.adapter.Hideable;

import it.sephiroth.android.library.widget.HListView;

/**
 * 底部按钮栏：软键盘弹出时收起，收起后再显示时只有有按钮才显示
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
			mListView.setVisibility(adapter != null && adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
		}else{
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isShow() {
		return mListView.getVisibility() == View.VISIBLE;
	}
}
