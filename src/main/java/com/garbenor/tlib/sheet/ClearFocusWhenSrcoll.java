package com.garbenor.tlib.sheet;

import android.view.View;
import android.widget.AbsListView;

import com.garbenor.tlib.plugin.PluginHelper;
import com.garbenor.waiqing.utils.WUtils;

/**
 * When the user starts dragging the form list, the input box loses focus and the soft keyboard
 * closes.
 */
public class ClearFocusWhenSrcoll implements PluginHelper.BasePlugin, AbsListView.OnScrollListener{

	private BaseSheetActivity mActivity;

	public ClearFocusWhenSrcoll(BaseSheetActivity activity){
		mActivity = activity;
		// This replaces any scroll listener already set on the list.
		activity.getListView().setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This reacts only when a finger starts a drag, so flings and scrolls done in code keep
		// the focus.
		if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
			View focus = mActivity.getCurrentFocus();
			if(focus != null){
				focus.clearFocus();
				WUtils.hideInputSoft(mActivity);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
