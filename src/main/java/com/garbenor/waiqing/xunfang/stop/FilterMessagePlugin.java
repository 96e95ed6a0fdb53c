package com.garbenor.waiqing.xunfang.stop;

import com.garbenor.core.XApplication;
import com.garbenor.im.MessageFilterPlugin;
import com.garbenor.im.MessagePlugin;

/**
 * Message plugin with a filter: registering its message type also adds it to the app as a message
 * filter; subclasses decide which messages are dropped.
 */
public abstract class FilterMessagePlugin extends MessagePlugin implements MessageFilterPlugin{

	public FilterMessagePlugin(MessagePlugin.PluginConfig pluginConfig) {
		super(pluginConfig);
		XApplication.addManager(this);
	}
}
