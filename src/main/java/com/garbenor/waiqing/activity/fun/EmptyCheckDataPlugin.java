package com.garbenor.waiqing.activity.fun;

import com.garbenor.core.ActivityBasePlugin;

/**
 * 界面自己的数据是否为空；为空时不能提交。
 */
public interface EmptyCheckDataPlugin extends ActivityBasePlugin{
	public boolean onCheckDataEmpty();
}
