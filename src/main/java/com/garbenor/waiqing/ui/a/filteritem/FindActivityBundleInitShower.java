/*
 * Wraps another FindActivityShower2 and lets a listener fill the launch bundle before delegating.
 * A null bundle becomes a new empty one, so the listener always gets a bundle; the one-argument
 * form passes a null receiver, leaving the wrapped shower to choose one.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.os.Bundle;

import com.garbenor.core.Listener;
import com.garbenor.waiqing.activity.fun.FindActivityShower2;
import com.garbenor.waiqing.activity.fun.FindReceiver;

public class FindActivityBundleInitShower implements FindActivityShower2{

	private FindActivityShower2 mWrapper;
	private Listener<Bundle> mInitBundleListener;
	
	public FindActivityBundleInitShower(FindActivityShower2 wrapper,Listener<Bundle> listener){
		mWrapper = wrapper;
		setInitBundleListener(listener);
	}
	
	/**
	 * Returns this for chaining; a null listener skips the fill step.
	 */
	public final FindActivityBundleInitShower setInitBundleListener(Listener<Bundle> l){
		mInitBundleListener = l;
		return this;
	}
	
	@Override
	public final void showFindActivity(Bundle bundle) {
		showFindActivity(null, bundle);
	}

	@Override
	public void showFindActivity(FindReceiver fr, Bundle bundle) {
		if(bundle == null){
			bundle = new Bundle();
		}
		if(mInitBundleListener != null){
			mInitBundleListener.onListenCallback(bundle);
		}
		mWrapper.showFindActivity(fr, bundle);
	}
}
