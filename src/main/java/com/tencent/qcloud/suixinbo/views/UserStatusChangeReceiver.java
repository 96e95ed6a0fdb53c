/*
 * Handles broadcast actions that concern the signed-in user, first writing each action to the
 * debug log. A user change or logout runs the logout off the main thread, then returns to the UI
 * thread to fire the login-launched event and reload user info from the system. A service-restart
 * action starts IM in the background unless XFLoginRunner.Error_11003 is set. Any other action is
 * only logged.
 */
package com.tencent.qcloud.suixinbo.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.xunfang.XFLoginRunner;
import com.garbenor.waiqing.xunfang.XunFangManager;

public class UserStatusChangeReceiver extends BroadcastReceiver {
    public UserStatusChangeReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        VedioLiveDebugLog.write("action:" + action);

        // The constant is on the left of equals, so a null action simply matches no branch instead
        // of throwing.
        if("com.garbenor.xdeamon.change_user".equals(action)
                || "com.garbenor.xdeamon.logout_user".equals(action)) {
             // Logout is moved off the main thread, where onReceive runs.
             WQApplication.runOnBackground(new Runnable() {
                 public void run() {
                     WQApplication.logout();

                     // Posted from inside the background task, so the event and the info refresh
                     // happen only after logout has returned.
                     WQApplication.runOnUIThread(new Runnable() {
                             public void run() {
                                     AndroidEventManager.getInstance().runEvent(EventCode.LoginActivityLaunched);
                                     XunFangManager.updateUserInfoFromSystem();
                             }
                     });
                 }
             });
        } else if("com.garbenor.xdeamon.restart_qinwu_service".equals(action)) {
            VedioLiveDebugLog.write("com.garbenor.xdeamon.restart_qinwu_service");
            // While this flag is true, the restart request is dropped; the action is still logged
            // above.
            if (!XFLoginRunner.Error_11003) {
                XApplication.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        IMKernel.getInstance().requestStartIM();
                    }
                });
            }
        }
    }
}
