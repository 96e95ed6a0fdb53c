/*
 * Contract that supplies the no-result text for a given activity.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.core.BaseActivity;

public interface NoResultTextProvider {
	public CharSequence onBuildNoResultText(BaseActivity activity);
}
