package com.garbenor.waiqing.ui.a.filteritem;

import com.garbenor.core.ActivityBasePlugin;

/**
 * 筛选界面关闭时通知插件条件可能已改变
 */
public interface NotifyConditionChangedPlugin extends ActivityBasePlugin{

	public void onNotifyConditionChanged();
}
