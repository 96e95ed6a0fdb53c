/*
 * Plugin that builds the table configuration for a given table activity.
 */
package com.garbenor.waiqing.ui.a.table;

import com.garbenor.core.ActivityBasePlugin;

public interface TableConfigurationCreator<Item> extends ActivityBasePlugin{

	public TableConfiguration<Item> onCreateTableConfiguration(TableBaseActivity activity); 
}
