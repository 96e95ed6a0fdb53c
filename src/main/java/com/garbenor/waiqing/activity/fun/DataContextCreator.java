package com.garbenor.waiqing.activity.fun;

import com.garbenor.waiqing.DataContext;

/**
 * 把一个保存的值（字符串）变成界面显示用的DataContext。
 */
public interface DataContextCreator {
	public DataContext createDataContext(String value);
}
