/*
 * Supplies the title text shown for a table activity.
 */
package com.garbenor.waiqing.ui.a.table;

public interface TableTitleProvider {

	public CharSequence getTableTitle(TableBaseActivity activity);
}
