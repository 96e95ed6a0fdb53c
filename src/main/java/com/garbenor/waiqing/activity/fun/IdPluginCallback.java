package com.garbenor.waiqing.activity.fun;

/**
 * Told its id when an id plugin is registered on a screen.
 */
public interface IdPluginCallback {
	/**
	 * id is the one the plugin was registered under.
	 */
	public void pluginRegistered(String id);
}
