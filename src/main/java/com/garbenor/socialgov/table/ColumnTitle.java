package com.garbenor.socialgov.table;

/**
 * 表格最左边固定的名称列（列号 -1）的标题。
 */
public class ColumnTitle extends TableColumn{

	public ColumnTitle(int nameResId) {
		super(nameResId);
	}
}
