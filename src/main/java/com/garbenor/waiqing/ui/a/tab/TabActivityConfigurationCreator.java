/*
 * The plugin that SimpleTabActivity looks up by default to get its configuration during attribute
 * setup, before any views exist.
 */
package com.garbenor.waiqing.ui.a.tab;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;

public interface TabActivityConfigurationCreator extends ActivityBasePlugin{

	public TabActivityConfiguration onCreateTabActivityConfiguration(BaseActivity activity);
}
