package com.garbenor.socialgov.table;

import com.garbenor.core.ActivityBasePlugin;

/**
 * 提供表格配置的插件：表格界面从它拿到地址、列和各格的填写方式。
 */
public interface TableConfigProvider<T> extends ActivityBasePlugin{

	public TableBuilder<T> createTable(TableBaseActivity activity);
	
	/**
	 * 表格界面取配置时调用。
	 */
	public default TableBuilder<T> onCreateTableBuilder(TableBaseActivity activity){
		return createTable(activity);
	}
}
