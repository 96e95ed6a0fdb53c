/*
 * Callback that fills one table cell's view and text from its item.
 */
package com.garbenor.waiqing.ui.a.table;

import android.view.View;
import android.widget.TextView;

public interface TableRowUpdater<Item> {

	public void onUpdateTableRow(final int row,final int column,View view, TextView tv,Item item);
}
