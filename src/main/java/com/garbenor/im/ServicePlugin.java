package com.garbenor.im;

/**
 * An IM plugin that lives as long as the IM service it is attached to.
 */
public interface ServicePlugin<T> extends IMBasePlugin {

	/**
	 * Called when the plugin is attached to its service; T is the type of that service.
	 */
	public void onAttachService(T service);

	public void onServiceDestory();
}
