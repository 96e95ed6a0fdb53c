package com.garbenor.waiqing.activity.fun;

import com.garbenor.core.ActivityBasePlugin;

/**
 * 按填写项id登记在界面上的插件（registerIdPlugin），只对该项起作用。
 */
public interface ActivityIdBasePlugin extends ActivityBasePlugin{
}
