package com.garbenor.socialgov.mine;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.id;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.nextStarted;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.text;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.view;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.core.FilePaths;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.start.AccountTest;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.settings.SettingChangePassActivity;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A resident edits the profile and changes the password (on an account the test registers). */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /** Gender, name and residence are changed from Mine → settings → user info; the server keeps them. */
    @Test
    public void editProfile() throws Exception {
        String phone = AccountTest.registerResident("edit123");
        ChuxiongMineActivity mine = Mine.open(SocialManager.UserRole.masses, phone, "edit123");
        ShehuiMassesSettingUserInfoActivity a = userInfo(mine, ShehuiMassesSettingUserInfoActivity.class);
        assertEquals("registered without ticking 男", "女", text(a, "tvGenderInfo"));
        assertEquals("西苑社区一组", text(a, "tvAddress"));

        view(a, "viewBgGender").performClick();
        tapInDialog("男");
        assertTrue(waitUntil(() -> "男".equals(text(a, "tvGenderInfo")), 10000));

        view(a, "viewBgName").performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(id(a, "etName"))).setText("改名居民");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> "改名居民".equals(text(a, "tvInfo")), 10000));
        assertTrue("Mine shows the new name", waitUntil(() -> "改名居民".equals(text(mine, "tvName")), 5000));

        view(a, "layoutAddress").performClick();
        Intent choose = nextStarted(5000);
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("result", new DataContext("r4", "西苑社区二组")));
        assertTrue(waitUntil(() -> "西苑社区二组".equals(text(a, "tvAddress")), 10000));
        assertEquals("Mine's card shows the new community", "西苑社区二组", text(mine, "tvCommunity"));
        assertNull("and not the old one", findText(mine, "西苑社区一组"));

        AppTestSupport.login(SocialManager.UserRole.masses, phone, "edit123");
        JSONObject jo = new JSONObject(UserSharedPreferenceDefine.getStringValue("login_result", null));
        assertEquals("改名居民", jo.getString("name"));
        assertEquals("1", jo.getString("gender"));
        assertEquals("西苑社区二组", jo.getString("grid_name"));
    }

    /**
     * Avatar: a photo from the camera is uploaded and stored as the account's avatar; the server serves it
     * and the profile card of Mine, opened again, shows it.
     */
    @Test
    public void changeAvatar() throws Exception {
        String phone = AccountTest.registerResident("face123");
        ChuxiongMineActivity mine = Mine.open(SocialManager.UserRole.masses, phone, "face123");
        ShehuiMassesSettingUserInfoActivity a = userInfo(mine, ShehuiMassesSettingUserInfoActivity.class);
        view(a, "viewBgAvatar").performClick();
        tapInDialog("拍照");
        Intent camera = nextStarted(5000);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(FilePaths.getCameraTempFolderPath(), out.getLastPathSegment());
        AppTestSupport.writePicture(photo);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        String done = a.getString(com.garbenor.socialgov.R.string.toast_modify_success);
        assertTrue("no " + done, waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 15000));
        ImageView onInfo = view(a, "ivAvatar");
        assertTrue("the user info keeps " + onInfo.getDrawable(), waitUntil(() -> onInfo.getDrawable() instanceof BitmapDrawable, 10000));
        ImageView reopened = view(userInfo(mine, ShehuiMassesSettingUserInfoActivity.class), "ivAvatar");
        assertTrue("the user info opened again keeps " + reopened.getDrawable(),
                waitUntil(() -> reopened.getDrawable() instanceof BitmapDrawable, 10000));

        AppTestSupport.login(SocialManager.UserRole.masses, phone, "face123");
        String avatar = new JSONObject(UserSharedPreferenceDefine.getStringValue("login_result", null)).getString("avatar");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), AppTestSupport.download(avatar));
        ChuxiongMineActivity again = follow(launch(ServiceGridActivity.class), "我的", ChuxiongMineActivity.class);
        ImageView shown = view(again, "ivAvatar");
        assertTrue("the card shows no picture, only " + shown.getDrawable(),
                waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable, 10000));
    }

    /**
     * Avatar: the system ends the screen while the camera is in front; the screen made again from its saved
     * state still gets the photo and uploads it.
     */
    @Test
    public void changeAvatarAfterScreenRecreated() throws Exception {
        String phone = AccountTest.registerResident("back123");
        ChuxiongMineActivity mine = Mine.open(SocialManager.UserRole.masses, phone, "back123");
        ShehuiMassesSettingUserInfoActivity a = userInfo(mine, ShehuiMassesSettingUserInfoActivity.class);
        view(a, "viewBgAvatar").performClick();
        tapInDialog("拍照");
        Intent camera = nextStarted(5000);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(FilePaths.getCameraTempFolderPath(), out.getLastPathSegment());
        AppTestSupport.writePicture(photo);
        Bundle state = new Bundle();
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnSaveInstanceState(a, state);
        ShehuiMassesSettingUserInfoActivity again = Robolectric.buildActivity(ShehuiMassesSettingUserInfoActivity.class, a.getIntent()).setup(state).get();
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, new Intent());
        String done = again.getString(com.garbenor.socialgov.R.string.toast_modify_success);
        assertTrue("no " + done, waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 15000));
        AppTestSupport.login(SocialManager.UserRole.masses, phone, "back123");
        String avatar = new JSONObject(UserSharedPreferenceDefine.getStringValue("login_result", null)).getString("avatar");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), AppTestSupport.download(avatar));
    }

    /**
     * Staff: Mine's card shows a party member's name and branch; the user info shows the gender and
     * department the server keeps for the account.
     */
    @Test
    public void staffProfile() {
        ChuxiongMineActivity mine = Mine.open(SocialManager.UserRole.party, "party01", "party123");
        assertEquals("王党员", text(mine, "tvName"));
        assertEquals("机关第一党支部", text(mine, "tvInfo"));
        ShehuiSettingUserInfoActivity a = userInfo(mine, ShehuiSettingUserInfoActivity.class);
        assertTrue("no department", shows(a, "机关第一党支部"));
        assertNotNull("gender \"2\" is shown as 女", findText(a, "女"));
    }

    /** The new password must be typed twice alike; then only the new one logs in. */
    @Test
    public void changePassword() throws Exception {
        String phone = AccountTest.registerResident("pass123");
        ChuxiongMineActivity mine = Mine.open(SocialManager.UserRole.masses, phone, "pass123");
        ShehuiMassesSettingUserInfoActivity info = userInfo(mine, ShehuiMassesSettingUserInfoActivity.class);
        tapText(info, info.getString(com.garbenor.socialgov.R.string.user_info_change_pass));
        SettingChangePassActivity a = launchStarted(SettingChangePassActivity.class);
        type(a, "etPwd", "pass123");
        type(a, "etPwdNew", "pass456");
        type(a, "etPwdRe", "pass457");
        a.getViewTitleRight().performClick();
        assertEquals(a.getString(com.garbenor.socialgov.R.string.change_pass_twice_conflict), ShadowToast.getTextOfLatestToast());
        type(a, "etPwdRe", "pass456");
        a.getViewTitleRight().performClick();
        assertTrue(waitUntil(a::isFinishing, 10000));
        AppTestSupport.login(SocialManager.UserRole.masses, phone, "pass456");
        assertTrue(!AppTestSupport.runEvent(com.garbenor.waiqing.WQEventCode.HTTP_Login, phone, "pass123", false).isSuccess());
    }

    /** Mine → settings (title button) → the user row, which opens the user info screen of class cls. */
    private static <A extends Activity> A userInfo(ChuxiongMineActivity mine, Class<A> cls) {
        android.widget.ListView lv = Mine.settings(mine).getListView();
        int head = -1;
        for (int i = 0; i < lv.getCount() && head < 0; i++) {
            head = "head".equals(lv.getItemAtPosition(i)) ? i : -1;
        }
        lv.performItemClick(lv.getChildAt(head - lv.getFirstVisiblePosition()), head, lv.getItemIdAtPosition(head));
        return launchStarted(cls);
    }

    /** Taps a text of the dialog shown last (a menu's choice). */
    private static void tapInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no menu", d != null && d.isShowing());
        assertTrue("no \"" + text + "\" in the menu",
                waitUntil(() -> findText(d.getWindow().getDecorView(), text) != null, 2000));
        tap(findText(d.getWindow().getDecorView(), text));
    }
}
