package com.garbenor.waiqing.xunfang.stop;

import com.garbenor.core.XApplication;
import com.garbenor.im.MessageFilterPlugin;
import com.garbenor.im.MessagePlugin;

/**
 * 带过滤的消息插件：注册消息类型的同时把自己作为消息过滤器加入应用，
 * 由子类决定哪些消息丢掉。
 */
public abstract class FilterMessagePlugin extends MessagePlugin implements MessageFilterPlugin{

	public FilterMessagePlugin(MessagePlugin.PluginConfig pluginConfig) {
		super(pluginConfig);
		XApplication.addManager(this);
	}
}
