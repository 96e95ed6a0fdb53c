/*
 * Loads the settings from Urls.Settings once per activity and keeps them in activity tags.
 * registerPlugin registers a runner that parses the reply into Settings and returns any cached
 * Settings. If nothing is cached and no request is pending, it also starts a request without a
 * progress display and records the pending event under Urls.Settings. updateSettings receives
 * finished events, clears that pending mark and caches a successful result under Extra_Settings.
 */
package com.garbenor.infoitem.photo;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;

public class SettingsPlugin {

	public static Settings registerPlugin(BaseActivity activity){
		AndroidEventManager.getInstance().registerEventRunner(Urls.Settings, new SimpleGetDetailRunner(Urls.Settings, Settings.class));
		Settings s = (Settings) activity.getIdTag(Settings.Extra_Settings);
		if(s == null && activity.getIdTag(Urls.Settings) == null){
			activity.setIdTag(Urls.Settings, activity.pushEventNoProgress(Urls.Settings));
		}
		return s;
	}
	
	public static boolean isSettingEvent(Event event){
		return event.isEventCode(Urls.Settings);
	}
	
	public static Settings updateSettings(BaseActivity activity,Event event){
		if(event.isEventCode(Urls.Settings)){
			// Clearing the pending mark even on failure lets the next registerPlugin call send the
			// request again.
			activity.setIdTag(Urls.Settings, null);
			if(event.isSuccess()){
				Settings s = event.findReturnParam(Settings.class);
				activity.setIdTag(Settings.Extra_Settings, s);
				return s;
			}
		}
		// Other events, or a failed settings event, return whatever is cached, which is null
		// before the first success.
		return (Settings) activity.getIdTag(Settings.Extra_Settings);
	}
}
