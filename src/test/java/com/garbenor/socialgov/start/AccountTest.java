package com.garbenor.socialgov.start;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.nextStarted;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.view;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.login.GriddingLoginActivity;
import com.garbenor.socialgov.login.LoginSetPwdActivity;
import com.garbenor.socialgov.login.MassesLoginActivity;
import com.garbenor.socialgov.login.MassesRegister;
import com.garbenor.socialgov.login.ResetPasswordActivity;
import com.garbenor.waiqing.DataContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register a resident, reset a forgotten password, forced new password on first login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Register from the masses login screen with an SMS code, a gender and a residence, then log in. */
    @Test
    public void registerResident() throws Exception {
        String phone = registerResident("reg123", "女", "男");
        AppTestSupport.login(SocialManager.UserRole.masses, phone, "reg123");
        JSONObject jo = new JSONObject(UserSharedPreferenceDefine.getStringValue("login_result", null));
        assertEquals("测试居民", jo.getString("name"));
        assertEquals("西苑社区一组", jo.getString("grid_name"));
        assertEquals("1", jo.getString("gender"));
    }

    /** "forgot password" on the masses login resets it with an SMS code. */
    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = registerResident("old123");
        SharedPreferenceDefine.setBooleanValue("privacy_key_masses", false);
        Activity login = launch(MassesLoginActivity.class);
        tap(login, "set_password");
        ResetPasswordActivity a = launchStarted(ResetPasswordActivity.class);
        type(a, "et_phone", phone);
        int sent = smsCount(phone);
        tap(a, "sendcode");
        type(a, "et_code", smsCode(phone, sent));
        type(a, "et_passwd_1", "new123");
        type(a, "et_passwd_2", "new123");
        tap(a, "btn_ok");
        assertTrue(waitUntil(a::isFinishing, 15000));
        AppTestSupport.login(SocialManager.UserRole.masses, phone, "new123");
    }

    /** grid02 must set a new password (error 10011); the app opens the set-password screen. */
    @Test
    public void forcedNewPassword() {
        SocialManager.getInstance().changeRole(SocialManager.UserRole.grid);
        SharedPreferenceDefine.setBooleanValue("privacy_key_grid", false);
        Activity login = launch(GriddingLoginActivity.class);
        nextStarted(500);
        type(login, "etCompany_gridding", "楚雄市");
        type(login, "etUser_gridding", "grid02");
        type(login, "etPwd_gridding", "grid456");
        tap(login, "btnOK_gridding");
        Intent it = expectStarted(LoginSetPwdActivity.class);
        assertEquals("首次登录请设置新密码", ShadowToast.getTextOfLatestToast());

        LoginSetPwdActivity a = launch(LoginSetPwdActivity.class, it);
        type(a, "etPwd_one", "grid789");
        type(a, "etPwd_two", "grid788");
        tap(a, "btnOK");
        assertEquals(a.getString(R.string.change_pass_twice_conflict), AppTestSupport.text(a, "tip"));
        type(a, "etPwd_two", "grid789");
        tap(a, "btnOK");
        assertTrue(waitUntil(a::isFinishing, 15000));
        AppTestSupport.login(SocialManager.UserRole.grid, "grid02", "grid789");
    }

    public static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /**
     * A resident registered through the register screen, as from the masses login, tapping the gender labels given
     * (none: 女 is sent) (a test that changes an account uses its own); the phone.
     */
    public static String registerResident(String pwd, String... genderTaps) throws Exception {
        String phone = newPhone();
        SocialManager.getInstance().changeRole(SocialManager.UserRole.masses);
        SharedPreferenceDefine.setBooleanValue("privacy_key_masses", false);
        Activity login = launch(MassesLoginActivity.class);
        tap(login, "register_masses");
        MassesRegister a = launchStarted(MassesRegister.class);
        type(a, "etPhone_register", phone);
        int sent = smsCount(phone);
        tap(a, "sendcode");
        type(a, "etCode_register", smsCode(phone, sent));
        type(a, "etPw_register", pwd);
        type(a, "etUser_register", "测试居民");
        for (String gender : genderTaps) {
            AppTestSupport.findText(a, gender).performClick();
        }
        tap(a, "choose");
        Intent choose = nextStarted(5000);
        assertNotNull("no residence chooser", choose);
        Intent result = new Intent().putExtra("result", new DataContext("r3", "西苑社区一组"));
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, result);
        assertEquals("西苑社区一组", ((android.widget.TextView) view(a, "etAddress")).getText().toString());
        tap(a, "btnOK_register");
        assertTrue("register failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(a::isFinishing, 15000));
        while (nextStarted(300) != null) {
            // the screens of the registration move on
        }
        return phone;
    }

    /** The code the server stand-in "sent" to the phone after the first sent ones (it writes each SMS to its log). */
    public static String smsCode(String phone, int sent) throws Exception {
        assertTrue("no SMS to " + phone, waitUntil(() -> smsCount(phone) > sent, 15000));
        List<String> sms = sms(phone);
        String l = sms.get(sms.size() - 1);
        return l.substring(l.lastIndexOf(' ') + 1);
    }

    public static int smsCount(String phone) {
        return sms(phone).size();
    }

    private static List<String> sms(String phone) {
        List<String> found = new ArrayList<>();
        try {
            for (String l : Files.readAllLines(Paths.get(System.getProperty("server.log", "/tmp/wq-server.log")),
                    StandardCharsets.UTF_8)) {
                if (l.startsWith("SMS to " + phone + ": ")) {
                    found.add(l);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return found;
    }
}
