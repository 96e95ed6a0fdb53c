package com.garbenor.waiqing.activity.fun;

/**
 * id插件登记到界面时被告知自己的id。
 */
public interface IdPluginCallback {
	public void pluginRegistered(String id);
}
