/*
 * Extends WQApplication: after the base startup, it sets the default translucent status-bar color
 * to the app color and registers three plugins. It also exposes the current login role code
 * through SocialManager.
 */
package com.garbenor.socialgov;

import com.garbenor.socialgov.http.SheHuiHttpParamPlugin;
import com.garbenor.socialgov.organizebuild.OrganizeBuildActivityTabPlugin;
import com.garbenor.socialgov.work.WorkMainTabPlugin;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.baseui.TranslucentStatusBarManager;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.utils.WUtils;

public class SApplication extends WQApplication{

    ServerInfo mServerInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        TranslucentStatusBarManager.setDefaultColor(WUtils.getColor(R.color.app_color));
        addManager(new OrganizeBuildActivityTabPlugin());
        addManager(new SheHuiHttpParamPlugin());
        addManager(new WorkMainTabPlugin());
    }

    public static String getRoleType(){
        // Returns the numeric code, such as "3" for masses, not the enum name, because UserRole
        // overrides toString.
        return SocialManager.getInstance().getLoginRole().toString();
    }
}
