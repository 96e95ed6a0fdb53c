/*
 * Supplies a custom SimpleTabAdapter; returning null makes the activity use the default one.
 */
package com.garbenor.waiqing.ui.a.tab;

import com.garbenor.core.BaseActivity;

public interface TabAdapterCreator {

	SimpleTabAdapter onCreateTabAdapter(BaseActivity activity);
}
