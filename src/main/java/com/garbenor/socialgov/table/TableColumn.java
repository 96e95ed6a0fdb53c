package com.garbenor.socialgov.table;

import com.garbenor.waiqing.utils.WUtils;

import java.util.Comparator;

/**
 * One column of a table: title, whether it is shown, and the comparator used when the title is
 * tapped to sort (may be absent).
 */
public class TableColumn {

	public CharSequence mName;
	public boolean visible = true;
	@SuppressWarnings("rawtypes")
	public Comparator mComparator;
	
	/**
	 * The title is kept as resolved at construction and is not looked up again.
	 */
	public TableColumn(int nameResId) {
		mName = WUtils.getString(nameResId);
	}
}
