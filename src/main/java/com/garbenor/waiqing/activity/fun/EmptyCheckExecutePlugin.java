package com.garbenor.waiqing.activity.fun;

import com.garbenor.core.ActivityBasePlugin;

/**
 * 数据变化后请求界面重新检查是否为空。
 */
public interface EmptyCheckExecutePlugin extends ActivityBasePlugin{
	public void requestCheckEmptyData();
}
