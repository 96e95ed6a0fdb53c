/*
 * Ties the app's role, login and main-tab behaviour to the host framework through one shared
 * instance. A static initializer creates that instance and registers it with WQApplication. The
 * constructor restores the saved role, subscribes to unread-count and IM login events, and
 * registers HTTP runners for the notice read and praise calls. Role changes are saved to
 * preferences and toggle the score and love-service flags on SettingActivity. Login responses are
 * parsed into a cached LoginResult and also copied field by field into user preferences, while
 * other callbacks prune and reorder main tabs, intercept one URL prefix and keep the launcher
 * badge in step with unread messages.
 */
package com.garbenor.socialgov;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.core.module.HttpLoginListener;
import com.garbenor.core.permission.PermissionManager;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.im.ui.StatusBarManager;
import com.garbenor.socialgov.casex.handle.supervise.HandleSuperviseActivity;
import com.garbenor.socialgov.mine.ServiceGridActivity;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.socialgov.organizebuild.activity.BuildWorkActivity;
import com.garbenor.socialgov.publicity.activity.PublicityWorkActivity;
import com.garbenor.socialgov.reform.activity.ReformWorkActivity;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.workspace.WorkSpaceParallaxUIProvider;
import com.garbenor.tlib.base.LoginConflictActivity;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.LoginActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.activity.main.FunctionActivity;
import com.garbenor.waiqing.activity.main.MainActivitySortPlugin;
import com.garbenor.waiqing.activity.main.MainTabInfo;
import com.garbenor.waiqing.activity.main.MoreActivity;
import com.garbenor.waiqing.im.ui.activity.WQRecentChatActivity;
import com.garbenor.waiqing.settings.SettingActivity;
import com.garbenor.waiqing.ui.WebUrlOverridePlugin;
import com.garbenor.waiqing.ui.a.pulltorefresh.ParallaxPullDownActivityPlugin;
import com.garbenor.waiqing.ui.managereport.ManageReportActivity;
import com.garbenor.waiqing.xunfang.ui.jingqing.JingQingNewsActivity;
import com.garbenor.waiqing.xunfang.ui.video.VideoCenterTabActivity;
import com.garbenor.waiqing.xunfang.ui.work.WorkSpaceHeadUIProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class SocialManager implements AppBaseListener, WorkSpaceHeadUIProvider, HttpLoginListener, LoginActivity.LoginActivityLunchInterrupt, WebUrlOverridePlugin, MainActivitySortPlugin, EventManager.OnEventListener {

    /**
     * The static block below sets this once. getInstance returns it and never creates one.
     */
    static SocialManager manager;

    public static SocialManager getInstance() {
        return manager;
    }

    static {
        // Runs when the class is first loaded, so the constructor's side effects happen at that
        // moment, and addManager receives the instance in the same expression that assigns it.
        WQApplication.addManager(manager = new SocialManager());
    }

    /**
     * Starts null, so the constructor's first changeRole call sees a difference for any known
     * saved code and applies it.
     */
    private UserRole role;

    private SocialManager() {
        // Reads the saved role code, defaulting to "1" (party). For a known code, changeRole then
        // writes the code back and sets the SettingActivity flags that match it.
        changeRole(UserRole.toRole(WQSharedPreferenceDefine.getStringValue(Constants.Key_Role_Type, UserRole.party.toString())));
        System.out.println("role:" + role.toString());
        // These three events drive onEventRunEnd, which updates the launcher badge count.
        AndroidEventManager.getInstance().addEventListener(EventCode.UnreadMessageCountChanged, this);
        AndroidEventManager.getInstance().addEventListener(EventCode.IM_LoginOuted, this);
        AndroidEventManager.getInstance().addEventListener(EventCode.IM_LoginStart, this);
        // Maps activity type 20 to the login-conflict screen and makes the status bar open
        // SocialRecentChatActivity.
        ActivityType.registerActivityClass(20, LoginConflictActivity.class);
        StatusBarManager.getInstance().setJumpActivityClass(SocialRecentChatActivity.class);
        // Each runner is keyed by the same path string that readedNotice and praiseNotice push as
        // their event code, so the two must stay identical.
        AndroidEventManager.getInstance().registerEventRunner(SocialURL.NoticeReaded,
                new SimpleRunner(SocialURL.NoticeReaded));
        AndroidEventManager.getInstance().registerEventRunner(SocialURL.NoticePraise,
                new SimpleRunner(SocialURL.NoticePraise));
    }

    @Override
    public void onSortMainTab(List<MainTabInfo> list) {
        // Uses an explicit iterator so tabs can be removed while the list is walked.
        Iterator<MainTabInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            MainTabInfo info = iterator.next();
            if (info.mActivityClass == MoreActivity.class) {
                iterator.remove();
            }else if(info.mActivityClass == FunctionActivity.class){
                iterator.remove();
            }else if(info.mActivityClass == ManageReportActivity.class){
                iterator.remove();
            }else if(info.mActivityClass == JingQingNewsActivity.class){
                iterator.remove();
            } else if (info.mActivityClass == WQRecentChatActivity.class) {
                iterator.remove();
            } else if (info.mActivityClass == BaseWorkActivity.class) {
                // Seeing the BaseWorkActivity tab resets the order list to six classes. If that
                // tab is absent, the list keeps its earlier contents, which are empty on the first
                // call.
                mMainTabSort.clear();
                mMainTabSort.add(PublicityWorkActivity.class);
                mMainTabSort.add(BuildWorkActivity.class);
                mMainTabSort.add(BaseWorkActivity.class);
                mMainTabSort.add(JingQingNewsActivity.class);
                mMainTabSort.add(ReformWorkActivity.class);
                mMainTabSort.add(ServiceGridActivity.class);
            } else if (info.mActivityClass == VideoCenterTabActivity.class) {
                iterator.remove();
            }
        }
        // Sorts by each class's position in mMainTabSort. For example, PublicityWorkActivity at 0
        // minus ReformWorkActivity at 4 gives -4, so Publicity comes first. A class not in the
        // list gets index -1 and sorts ahead of listed ones. Collections.sort is stable, so
        // unlisted tabs keep their relative order.
        Collections.sort(list, new Comparator<MainTabInfo>() {

            @Override
            public int compare(MainTabInfo lhs, MainTabInfo rhs) {
                return mMainTabSort.indexOf(lhs.mActivityClass) - mMainTabSort.indexOf(rhs.mActivityClass);
            }

        });
    }

    /**
     * Holds the order applied to main tabs. onSortMainTab refills it only when the
     * BaseWorkActivity tab is present.
     */
    private List<Class<?>> mMainTabSort = new ArrayList<Class<?>>();

    /**
     * Each role carries the code used in storage and in login data: party 1, grid 2, masses 3,
     * partygrid 4.
     */
    public enum UserRole {
        party("1"),
        grid("2"),
        masses("3"),
        partygrid("4");


        private String type;

        private UserRole(String type) {
            this.type = type;
        }

        /**
         * Matches on the code, not the enum name. It returns null for unknown input, and also for
         * null input, since equals on null is false.
         */
        public static UserRole toRole(String role) {
            for (UserRole r : UserRole.values()) {
                if (r.type.equals(role)) {
                    return r;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    public void changeRole(UserRole role) {
        // Unchanged roles are skipped, so the preference write and onRoleChange run only on an
        // actual change.
        if (role != this.role) {
            this.role = role;
            WQSharedPreferenceDefine.setStringValue(Constants.Key_Role_Type, this.role.toString());
            onRoleChange();
        }
    }

    public UserRole getLoginRole() {
        return role;
    }

    public boolean isRole(UserRole rt) {
        // Calls equals on the current role, so a role must already be set.
        return this.role.equals(rt);
    }

    public UserRole getRealRole() {
        // Prefers the role_type saved from the login response in per-user preferences and falls
        // back to the login role's code. It returns null if the stored text matches no role code.
        String userRole = UserSharedPreferenceDefine.getStringValue("role_type", getLoginRole().toString());
        return UserRole.toRole(userRole);
    }

    private void onRoleChange() {
        // masses turns both flags on, and grid and party turn them off. partygrid falls to the
        // default branch and leaves both flags as they were.
        switch (role) {
            case masses:
                SettingActivity.ShowScore = true;
                SettingActivity.ShowLoveService = true;
                break;
            case grid:
            case party:
                SettingActivity.ShowScore = false;
                SettingActivity.ShowLoveService = false;
                break;
            default:
                break;
        }
    }

    @Override
    public ParallaxPullDownActivityPlugin.ParallaxUIProvider createUIProvider(PullToRefreshActivity activity) {
        return new WorkSpaceParallaxUIProvider(activity);
    }

    /**
     * This static cache is shared by onHttpLogined and getLoginResult, so there is one per
     * process.
     */
    static LoginResult loginResult;

    @Override
    public void onHttpLogined(Event event, JSONObject jo) {
        PermissionManager.getInstance().setRequestPermissionsIntercepter(null);
        try {
            // If parsing fails, the cache keeps its previous value, but the finally block still
            // saves the raw response so getLoginResult can rebuild from it later.
            loginResult = JsonParseUtils.buildObject(LoginResult.class, jo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The whole response is stored so the object can be rebuilt when the cache is empty,
            // for example after a process restart.
            UserSharedPreferenceDefine.setStringValue("login_result", jo.toString());

            // optString gives an empty string for a missing key, so each preference is written
            // even when the response lacks that field.
            UserSharedPreferenceDefine.setStringValue("avatar", jo.optString("avatar"));
            UserSharedPreferenceDefine.setStringValue("user_name", jo.optString("user_name"));
            UserSharedPreferenceDefine.setStringValue("role_name", jo.optString("role_name"));
            UserSharedPreferenceDefine.setStringValue("dept_name", jo.optString("dept_name"));
            UserSharedPreferenceDefine.setStringValue("integral", jo.optString("integral"));
            UserSharedPreferenceDefine.setStringValue("use_integral", jo.optString("use_integral"));
            UserSharedPreferenceDefine.setStringValue("role_type", jo.optString("role_type"));
        }
    }

    public static LoginResult getLoginResult() {
        // When the cache is empty, rebuilds it from the saved login_result. If nothing was saved,
        // building the JSONObject throws, the error is printed and null is returned.
        if (loginResult == null) {
            try {
                JSONObject jo = new JSONObject(UserSharedPreferenceDefine.getStringValue("login_result", null));
                loginResult = JsonParseUtils.buildObject(LoginResult.class, jo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return loginResult;
    }

    @Override
    public Class<?> abtainlaunchLoginActivity() {
        // Returns the class named in the saved loginactivity preference, or null when the
        // preference is empty or the name cannot be loaded.
        String classStr = WQSharedPreferenceDefine.getStringValue("loginactivity", "");
        if(TextUtils.isEmpty(classStr)) {
            return null;
        }
        try {
            return Class.forName(classStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onOverrideUrlLoading(Activity activity, String url) {
        // Only URLs with this prefix are handled: they open FindActivityGroup hosting
        // HandleSuperviseActivity, and the method returns true. Any other URL returns false and is
        // left to other handlers.
        if (url.startsWith("xbwq://navigate.native.grid")) {
            Intent intent = new Intent(activity, FindActivityGroup.class);
            intent.putExtras(FindActivityGroup.buildBundle(HandleSuperviseActivity.class));
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onEventRunEnd(Event event) {
        // An unread-count change and an IM login start both set the badge to the current unread
        // total, and IM logout resets it to 0.
        if (event.getEventCode() == EventCode.UnreadMessageCountChanged) {
            int count = RecentChatManager.getInstance().getUnreadMessageTotalCount();
            ShortcutBadger.applyCount(XApplication.getApplication(), count);
        } else if (event.getEventCode() == EventCode.IM_LoginOuted) {
            ShortcutBadger.applyCount(XApplication.getApplication(), 0);
        } else if (event.getEventCode() == EventCode.IM_LoginStart) {
            int count = RecentChatManager.getInstance().getUnreadMessageTotalCount();
            ShortcutBadger.applyCount(XApplication.getApplication(), count);
        }
    }

    //已读
    public static void readedNotice(String id) {
        // No listener is attached, unlike praiseNotice, so the caller gets no result. The request
        // is sent through the runner registered in the constructor.
        AndroidEventManager.getInstance().pushEvent(SocialURL.NoticeReaded,
                new HttpMapValueBuilder()
                        .put("notice_id", id)
                        .build());
    }

    //点赞
    public static void praiseNotice(String id, String action, EventManager.OnEventListener listener) {
        // The given listener receives the result, and the action is sent as the status parameter
        // unchanged.
        AndroidEventManager.getInstance().pushEventEx(SocialURL.NoticePraise, listener,
                new HttpMapValueBuilder()
                        .put("notice_id", id)
                        .put("status", action)
                        .build());
    }
}
