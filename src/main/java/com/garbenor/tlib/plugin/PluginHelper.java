package com.garbenor.tlib.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件容器：按注册顺序保存插件，按接口类型取出。
 */
public class PluginHelper {

	public interface BasePlugin{
	}

	private List<BasePlugin> mPlugins;

	public void registerPlugin(BasePlugin plugin){
		if(plugin == null){
			return;
		}
		if(mPlugins == null){
			mPlugins = new ArrayList<BasePlugin>();
		}
		if(!mPlugins.contains(plugin)){
			mPlugins.add(plugin);
		}
	}

	/**
	 * 返回所有实现了 cls 的插件（注册顺序），没有时返回空列表。
	 */
	public <T extends BasePlugin> List<T> getPlugin(Class<T> cls){
		List<T> list = new ArrayList<T>();
		if(mPlugins != null){
			for(BasePlugin plugin : mPlugins){
				if(cls.isInstance(plugin)){
					list.add(cls.cast(plugin));
				}
			}
		}
		return list;
	}
}
