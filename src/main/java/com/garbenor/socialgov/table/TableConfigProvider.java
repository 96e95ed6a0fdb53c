package com.garbenor.socialgov.table;

import com.garbenor.core.ActivityBasePlugin;

/**
 * Plugin that provides a table's configuration: the table screen gets the address, the columns and
 * how each cell is filled from it.
 */
public interface TableConfigProvider<T> extends ActivityBasePlugin{

	public TableBuilder<T> createTable(TableBaseActivity activity);
	
	/**
	 * Called when the table screen takes the configuration.
	 */
	public default TableBuilder<T> onCreateTableBuilder(TableBaseActivity activity){
		// By default this only delegates. Override it to adjust the builder after createTable made
		// it.
		return createTable(activity);
	}
}
