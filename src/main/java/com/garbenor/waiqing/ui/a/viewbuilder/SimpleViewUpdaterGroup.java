/*
 * Row group that stacks its child updaters vertically in a padded LinearLayout whose background
 * drawable can be replaced.
 */
package com.garbenor.waiqing.ui.a.viewbuilder;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garbenor.core.R;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class SimpleViewUpdaterGroup extends ViewUpdaterGroup{
	
	private int mBgResId = R.drawable.selector_list_item_bg;
	
	public SimpleViewUpdaterGroup(List<ViewUpdater> viewUpdaters) {
		super(viewUpdaters);
	}
	
	/**
	 * The background is read when the group view is created, so this call must come before that.
	 */
	public SimpleViewUpdaterGroup setBackgroundResId(int resid){
		mBgResId = resid;
		return this;
	}

	@Override
	public ViewGroup onCreateViewGroup(ViewGroup parent) {
		LinearLayout llv = new LinearLayout(parent.getContext());
		llv.setOrientation(LinearLayout.VERTICAL);
		llv.setBackgroundResource(mBgResId);
		// Blocking descendant focus keeps the child views from taking focus, so focus stays on the
		// row container.
		llv.setDescendantFocusability(LinearLayout.FOCUS_BLOCK_DESCENDANTS);
		int padding = WUtils.dipToPixel(15);
		// Left padding is 10 dip, while the top, right and bottom padding are each 15 dip.
		llv.setPadding(WUtils.dipToPixel(10), padding, padding, padding);
		return llv;
	}

	@Override
	public ViewGroup.LayoutParams onCreateLayoutParams(ViewUpdaterManager vum,ViewUpdater viewUpdater) {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
}
