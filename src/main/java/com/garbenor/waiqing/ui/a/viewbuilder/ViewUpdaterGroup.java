/*
 * Nests a list of child updaters as a single section. Its own ViewUpdaterManager builds them into
 * a container that the subclass supplies through ViewParentProvider.
 */
package com.garbenor.waiqing.ui.a.viewbuilder;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ViewUpdaterGroup implements ViewUpdater,ViewUpdaterManager.ViewParentProvider{
	
	private ViewUpdaterManager mViewUpdaterManager;
	
	public ViewUpdaterGroup(List<ViewUpdater> viewUpdaters) {
		mViewUpdaterManager = new ViewUpdaterManager(viewUpdaters).setViewParentProvider(this);
	}
	
	@Override
	public View onCreateView(ViewUpdaterManager vum) {
		// Passes on the outer row's adapter, position and item; the outer container's context is
		// used to build the nested container.
		return mViewUpdaterManager.createView(vum.getAdapter(), vum.getPosition(), 
				vum.getItem(), vum.getViewParent());
	}

	@Override
	public void onUpdateView(ViewUpdaterManager vum, View view) {
		// The view passed in is the container built above, so the cast to ViewGroup holds.
		mViewUpdaterManager.updateView(vum.getAdapter(), vum.getPosition(), vum.getItem(), (ViewGroup) view);
	}
}
