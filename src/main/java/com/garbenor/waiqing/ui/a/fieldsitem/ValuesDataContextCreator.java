package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;

/**
 * 从一条数据(详情或草稿的键值)里取出某个字段的值
 */
public interface ValuesDataContextCreator {

	public DataContext createDataContext(Propertys propertys);
}
