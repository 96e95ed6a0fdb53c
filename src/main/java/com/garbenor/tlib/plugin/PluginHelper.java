package com.garbenor.tlib.plugin;

import java.util.List;

/**
 * 插件容器：按注册顺序保存插件，按接口类型取出。
 */
public class PluginHelper extends com.garbenor.core.PluginHelper<PluginHelper.BasePlugin>{

	public interface BasePlugin{
	}

	public void registerPlugin(BasePlugin plugin){
		if(plugin != null){
			addManager(plugin);
		}
	}

	/**
	 * 返回所有实现了 cls 的插件（注册顺序），没有时返回空列表。
	 */
	public <T extends BasePlugin> List<T> getPlugin(Class<T> cls){
		return getManagers(cls);
	}
}
