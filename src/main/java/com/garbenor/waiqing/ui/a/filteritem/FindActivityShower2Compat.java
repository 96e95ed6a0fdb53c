/*
 * Adapts a FindActivityShower to FindActivityShower2; both methods forward only the bundle, so a
 * receiver passed to the two-argument form is dropped.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.os.Bundle;

import com.garbenor.waiqing.activity.fun.FindActivityShower;
import com.garbenor.waiqing.activity.fun.FindActivityShower2;
import com.garbenor.waiqing.activity.fun.FindReceiver;

public class FindActivityShower2Compat implements FindActivityShower2{

	private FindActivityShower mWrapper;
	
	public FindActivityShower2Compat(FindActivityShower wrapper){
		mWrapper = wrapper;
	}
	
	@Override
	public void showFindActivity(Bundle bundle) {
		mWrapper.showFindActivity(bundle);
	}

	@Override
	public void showFindActivity(FindReceiver fr, Bundle bundle) {
		mWrapper.showFindActivity(bundle);
	}

}
