package com.garbenor.waiqing.xunfang.ui.jingqing;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.function.FunIdBasePlugin;
import com.garbenor.waiqing.ui.a.tab.TabLoadActivityPlugin;

/**
 * 用于创建详情的各个Tab页
 */
public interface JQDetailTabPlugin extends FunIdBasePlugin{
	/**
	 * 创建详情TAB
	 * @param jiaojiId	ID
	 * @param activity	环境
	 * @return	Tab加载器
	 */
	public TabLoadActivityPlugin.TabLoader onCreateTab(String jiaojiId,BaseActivity activity);
}
