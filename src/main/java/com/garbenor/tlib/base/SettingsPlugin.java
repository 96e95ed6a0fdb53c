/*
 * Fetches the settings for an activity and caches them as an id tag. registerPlugin registers the
 * runner for /basic/setting/options and returns any cached Settings. Otherwise it starts a
 * request, unless one is already pending, and stores the push result under the endpoint tag. The
 * activity must pass each finished event to updateSettings, which clears the pending tag and, on
 * success, caches the result. For any other event it returns the cached value, which may be null.
 */
package com.garbenor.tlib.base;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;

public class SettingsPlugin {

    public static Settings registerPlugin(BaseActivity activity){
        AndroidEventManager.getInstance().registerEventRunner(
                "/basic/setting/options", new SimpleGetDetailRunner("/basic/setting/options", Settings.class));

        Settings settings = (Settings) activity.getIdTag(Settings.Extra_Settings);
        if (settings==null&&activity.getIdTag("/basic/setting/options") == null) {
            activity.setIdTag("/basic/setting/options",activity.pushEventNoProgress("/basic/setting/options"));
        }

        return settings;
    }

    public static Settings updateSettings(BaseActivity activity,Event event){
        if(event.isEventCode("/basic/setting/options")){
            // Cleared even on failure, so the next registerPlugin call can request again.
            activity.setIdTag("/basic/setting/options", null);
            if (event.isSuccess()) {
                Settings setting = event.findReturnParam(Settings.class);
                activity.setIdTag(Settings.Extra_Settings, setting);
                return setting;
            }
        }

        return (Settings) activity.getIdTag((Settings.Extra_Settings));
    }

}
