package com.garbenor.waiqing.ui.a.tabbutton;

import android.app.Activity;

import com.garbenor.core.BaseActivity;

/**
 * 把底部按钮的点击分发给界面上的TabButtonClickActivityPlugin
 */
public class TabButtonActivityPluginListener {

	/**
	 * 界面本身实现了TabButtonClickActivityPlugin时先问界面，再按注册顺序问插件，有一个处理即停止
	 * @return 是否已被处理
	 */
	public static boolean notifyTabButtonClickActivityPlugin(Activity activity,TabButtonAdapter adapter,TabButtonAdapter.TabButtonInfo info){
		if(activity instanceof TabButtonClickActivityPlugin){
			if(((TabButtonClickActivityPlugin)activity).onTabButtonClicked(adapter, info)){
				return true;
			}
		}
		if(activity instanceof BaseActivity){
			for(TabButtonClickActivityPlugin plugin : ((BaseActivity)activity).getPlugins(TabButtonClickActivityPlugin.class)){
				// The activity may also be registered as its own plugin; it was asked above.
				if(plugin != activity && plugin.onTabButtonClicked(adapter, info)){
					return true;
				}
			}
		}
		return false;
	}
}
