/*
 * Listener contract through which a plugin inspects an XMessage and decides whether to filter it.
 */
package com.garbenor.im;

import com.garbenor.core.module.AppBaseListener;

public interface MessageFilterPlugin extends AppBaseListener{

	/**
	 * 过滤message，返回true表示过滤
	 */
	public boolean isFilterMessage(XMessage msg);
}
