/*
 * Adds a gray separator row inflated from a layout; it has no per-item data, so updating does
 * nothing.
 */
package com.garbenor.waiqing.ui.a.viewbuilder;

import android.view.View;

import com.garbenor.core.R;

public class SeperatorViewUpdater implements ViewUpdater{
	
	@Override
	public View onCreateView(ViewUpdaterManager vum) {
		return vum.inflate(R.layout.seperator_list_gray);
	}

	@Override
	public void onUpdateView(ViewUpdaterManager vum, View view) {
	}

}
