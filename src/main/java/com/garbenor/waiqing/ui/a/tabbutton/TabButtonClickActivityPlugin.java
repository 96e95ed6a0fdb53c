package com.garbenor.waiqing.ui.a.tabbutton;

import com.garbenor.core.ActivityBasePlugin;

/**
 * 底部按钮被点击时依次询问插件，返回true表示已处理
 */
public interface TabButtonClickActivityPlugin extends ActivityBasePlugin{

	public boolean onTabButtonClicked(TabButtonAdapter adapter,TabButtonAdapter.TabButtonInfo info);
}
