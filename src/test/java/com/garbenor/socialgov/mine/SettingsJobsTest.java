package com.garbenor.socialgov.mine;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.text;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.im.IMConfigManager;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.settings.SettingAboutActivity;
import com.garbenor.waiqing.settings.SettingNewMessageNotifyActivity;
import com.garbenor.waiqing.settings.TutorialTabActivity;
import com.garbenor.waiqing.settings.TutorialWebViewTabActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rows of Mine → settings (notifications, about, safety tutorial). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** The message sound and vibration switches are kept on the phone, and the settings are sent to the server. */
    @Test
    public void newMessageNotify() {
        SocialSettingsActivity s = Mine.settings(Mine.open(SocialManager.UserRole.grid, "grid01", "grid123"));
        SettingNewMessageNotifyActivity a = follow(s, s.getString(R.string.setting_new_message_notify),
                SettingNewMessageNotifyActivity.class);
        IMConfigManager config = IMConfigManager.getInstance();
        assertTrue(config.isReceiveNewMessageSoundNotify());
        AtomicBoolean sent = new AtomicBoolean();
        AndroidEventManager.getInstance().addEventListener(URLUtils.Setting, e -> sent.set(e.isSuccess()));

        tapText(a, a.getString(R.string.notify_voice));
        assertFalse(config.isReceiveNewMessageSoundNotify());
        assertTrue(config.isNotify(config.getMessageVibrateNotifyKey(), true));
        assertEquals("0", config.getNotifyExtras().get(config.getMessageSoundNotifykey()));
        assertTrue("settings not sent", waitUntil(sent::get, 10000));

        // the switches read the store they write: sound turns on again; vibration off shows off when reopened
        tapText(a, a.getString(R.string.notify_voice));
        assertTrue(config.isReceiveNewMessageSoundNotify());
        tapText(a, a.getString(R.string.notify_vibrate));
        SettingNewMessageNotifyActivity again = follow(s, s.getString(R.string.setting_new_message_notify),
                SettingNewMessageNotifyActivity.class);
        tapText(again, a.getString(R.string.notify_vibrate));
        assertTrue(config.isReceiveNewMessageVibrateNotify());
    }

    /** About shows the version; this product uses no guide, so there is no guide to replay. */
    @Test
    public void about() {
        SocialSettingsActivity s = Mine.settings(Mine.open(SocialManager.UserRole.grid, "grid01", "grid123"));
        SettingAboutActivity a = follow(s, s.getString(R.string.setting_about), SettingAboutActivity.class);
        assertEquals(a.getString(R.string.setting_about_info) + SystemUtils.getVersionName(a), text(a, "tvAboutInfo"));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btnIntro).getVisibility());
    }

    /** The tutorial lists the phone settings steps the server gives for this phone; a step opens its page. */
    @Test
    public void safetyTutorial() {
        SocialSettingsActivity s = Mine.settings(Mine.open(SocialManager.UserRole.grid, "grid01", "grid123"));
        TutorialTabActivity a = follow(s, s.getString(R.string.setting_tutorial), TutorialTabActivity.class);
        assertTrue("no steps", shows(a, "关闭省电限制"));
        assertNotNull(findText(a, "允许自启动"));
        // no safety app of the server's list is installed: only the phone settings tab
        assertNull(findText(a, a.getString(R.string.tutorial_software_tab_title)));

        TutorialWebViewTabActivity w = follow(a, "关闭省电限制", TutorialWebViewTabActivity.class);
        assertEquals("a page per step", 2, w.getPageCount());
        assertEquals("the tapped step", 1, w.getCurrentPos());
    }
}
