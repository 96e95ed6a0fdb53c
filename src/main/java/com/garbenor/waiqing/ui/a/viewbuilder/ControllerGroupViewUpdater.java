/*
 * Row group that lays its child updaters out side by side in a horizontal, vertically centred
 * LinearLayout, each child taking an equal share of the width.
 */
package com.garbenor.waiqing.ui.a.viewbuilder;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garbenor.core.R;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class ControllerGroupViewUpdater extends ViewUpdaterGroup{

	/**
	 * Minimum row height in pixels, 40 dip by default; setHeight also takes pixels and applies
	 * only if called before the group view is created.
	 */
	private int mMinHeight = WUtils.dipToPixel(40);
	
	public ControllerGroupViewUpdater(List<ViewUpdater> viewUpdaters) {
		super(viewUpdaters);
	}
	
	public ControllerGroupViewUpdater setHeight(int height){
		mMinHeight = height;
		return this;
	}

	@Override
	public ViewGroup onCreateViewGroup(ViewGroup parent) {
		LinearLayout llv = new LinearLayout(parent.getContext());
		llv.setOrientation(LinearLayout.HORIZONTAL);
		llv.setMinimumHeight(mMinHeight);
		llv.setGravity(Gravity.CENTER_VERTICAL);
		llv.setBackgroundResource(R.drawable.gen_list_withe);
		return llv;
	}

	@Override
	public ViewGroup.LayoutParams onCreateLayoutParams(ViewUpdaterManager vum,ViewUpdater viewUpdater) {
		// Zero width with weight 1 splits the row evenly, so three children each get a third of
		// the width.
		return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
	}
	
	
}
