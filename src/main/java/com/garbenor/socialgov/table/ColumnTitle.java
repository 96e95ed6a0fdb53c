package com.garbenor.socialgov.table;

/**
 * Title of the fixed name column at the table's left (column -1).
 */
public class ColumnTitle extends TableColumn{

	/**
	 * The name is resolved from the resource once, at construction.
	 */
	public ColumnTitle(int nameResId) {
		super(nameResId);
	}
}
