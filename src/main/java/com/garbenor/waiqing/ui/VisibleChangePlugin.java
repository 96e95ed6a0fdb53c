/*
 * Activity plugin told, through isShow, that a given object was shown or hidden.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.core.ActivityBasePlugin;

public interface VisibleChangePlugin extends ActivityBasePlugin{
	public void onVisibleChanged(Object obj,boolean isShow);
}
