package com.garbenor.socialgov.work;

import android.app.Dialog;
import android.widget.TextView;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;

import org.robolectric.shadows.ShadowDialog;

/** What the work-bench tests share: logging in and opening the work-bench tab; the report forms' success dialog. */
public final class WorkBench {

    private WorkBench() {
    }

    /**
     * Waits up to 60 s for something listening on local port 80; the result is ignored, so a dead
     * server fails later at login.
     */
    public static BaseWorkActivity open(SocialManager.UserRole role, String account, String password) {
        // the shared server stand-in may be restarting
        AppTestSupport.waitUntil(() -> {
            // Opening and closing a connection is all the check needs.
            try (java.net.Socket s = new java.net.Socket("127.0.0.1", 80)) {
                return true;
            } catch (java.io.IOException e) {
                return false;
            }
        }, 60000);
        AppTestSupport.login(role, account, password);
        return AppTestSupport.launch(BaseWorkActivity.class);
    }

    public static BaseWorkActivity openAsGrid() {
        return open(SocialManager.UserRole.grid, "grid01", "grid123");
    }

    /** The TextView showing text in the dialog shown last, or null. */
    public static TextView findDialogText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is searched; null if there is none or it has been dismissed.
        return d == null || !d.isShowing() ? null : AppTestSupport.findText(d.getWindow().getDecorView(), text);
    }
}
