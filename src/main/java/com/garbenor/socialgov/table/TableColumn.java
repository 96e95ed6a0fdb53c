package com.garbenor.socialgov.table;

import com.garbenor.waiqing.utils.WUtils;

import java.util.Comparator;

/**
 * 表格的一列：标题、是否显示、点标题排序时用的比较器（可以没有）。
 */
public class TableColumn {

	public CharSequence mName;
	public boolean visible = true;
	@SuppressWarnings("rawtypes")
	public Comparator mComparator;
	
	public TableColumn(int nameResId) {
		mName = WUtils.getString(nameResId);
	}
}
