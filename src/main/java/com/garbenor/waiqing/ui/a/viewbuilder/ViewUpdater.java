/*
 * Contract for one section of a row: build its view once, then refresh it for each item.
 */
package com.garbenor.waiqing.ui.a.viewbuilder;

import android.view.View;

public interface ViewUpdater {

	public View onCreateView(ViewUpdaterManager vum);
	
	public void onUpdateView(ViewUpdaterManager vum,View view);
	
}
