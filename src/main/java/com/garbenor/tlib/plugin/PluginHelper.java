package com.garbenor.tlib.plugin;

import java.util.List;

/**
 * Plugin holder: keeps plugins in the order they are registered and gives them out by interface
 * type.
 */
public class PluginHelper extends com.garbenor.core.PluginHelper<PluginHelper.BasePlugin>{

	public interface BasePlugin{
	}

	public void registerPlugin(BasePlugin plugin){
		// A null plugin is ignored.
		if(plugin != null){
			addManager(plugin);
		}
	}

	/**
	 * All plugins implementing cls (in registration order); an empty list when none does.
	 */
	public <T extends BasePlugin> List<T> getPlugin(Class<T> cls){
		return getManagers(cls);
	}
}
