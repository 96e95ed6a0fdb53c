/*
 * Callback interface with a single method, onAddView, that hands a View to the implementer.
 */
package com.garbenor.waiqing.ui;

import android.view.View;

public interface ViewParentProvider {
	public void onAddView(View view);
}
