package com.garbenor.waiqing.ui.a.tabbutton;

import android.app.Activity;

import com.garbenor.core.BaseActivity;

/**
 * Hands clicks on the bottom buttons to the TabButtonClickActivityPlugins on the screen.
 */
public class TabButtonActivityPluginListener {

	/**
	 * When the screen itself implements TabButtonClickActivityPlugin it is asked first, then the
	 * plugins in registration order; the first that handles it ends the round
	 * @return whether it was handled
	 */
	public static boolean notifyTabButtonClickActivityPlugin(Activity activity,TabButtonAdapter adapter,TabButtonAdapter.TabButtonInfo info){
		// The screen is asked first. If it returns true, no plugin sees the click.
		if(activity instanceof TabButtonClickActivityPlugin){
			if(((TabButtonClickActivityPlugin)activity).onTabButtonClicked(adapter, info)){
				return true;
			}
		}
		// Other activities have no plugin list, so only the screen itself can handle the click.
		if(activity instanceof BaseActivity){
			for(TabButtonClickActivityPlugin plugin : ((BaseActivity)activity).getPlugins(TabButtonClickActivityPlugin.class)){
				// The activity may also be registered as its own plugin; it was asked above.
				if(plugin != activity && plugin.onTabButtonClicked(adapter, info)){
					return true;
				}
			}
		}
		// false when neither the screen nor any plugin handled it.
		return false;
	}
}
