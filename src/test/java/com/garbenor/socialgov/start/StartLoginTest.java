package com.garbenor.socialgov.start;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.id;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.nextStarted;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.SplashActivity;
import com.garbenor.socialgov.login.GriddingLoginActivity;
import com.garbenor.socialgov.login.MassesLoginActivity;
import com.garbenor.socialgov.login.PartyLoginActivity;
import com.garbenor.socialgov.login.PrivacyViewActivity;
import com.garbenor.socialgov.login.SelectTypeLoginActivity;
import com.garbenor.socialgov.login.VerificationCode;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Splash, role chooser, privacy page, the three role logins. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    /** The splash waits, then opens the role chooser when no account is saved. */
    @Test
    public void splashOpensRoleChooser() {
        Activity splash = launch(SplashActivity.class);
        expectStarted(SelectTypeLoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    /** A splash left before its two seconds are up opens nothing afterwards. */
    @Test
    public void splashLeftEarlyOpensNothing() {
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        assertNull(nextStarted(3000));
    }

    /** Each role button sets the role and opens its login screen (privacy already accepted). */
    @Test
    public void roleButtonsOpenTheirLogin() {
        for (String key : new String[] {"masses", "party", "grid"}) {
            SharedPreferenceDefine.setBooleanValue("privacy_key_" + key, false);
        }
        SelectTypeLoginActivity a = launch(SelectTypeLoginActivity.class);
        tap(a, "select_masses");
        expectStarted(MassesLoginActivity.class);
        assertEquals(SocialManager.UserRole.masses, SocialManager.getInstance().getRealRole());
        tap(a, "select_party");
        expectStarted(PartyLoginActivity.class);
        assertEquals(SocialManager.UserRole.party, SocialManager.getInstance().getRealRole());
        tap(a, "select_gridding");
        expectStarted(GriddingLoginActivity.class);
        assertEquals(SocialManager.UserRole.grid, SocialManager.getInstance().getRealRole());
    }

    /** First use shows the policy; declining stays, agreeing opens the login and is remembered. */
    @Test
    public void privacyMustBeAcceptedOnce() {
        SelectTypeLoginActivity a = launch(SelectTypeLoginActivity.class);
        tap(a, "select_party");
        Intent privacy = expectStarted(PrivacyViewActivity.class);
        assertTrue(privacy.getStringExtra("url").endsWith("wq/api/notice/privacy/policy"));

        PrivacyViewActivity p = launch(PrivacyViewActivity.class, privacy);
        tap(p, "tvNo");
        assertTrue(p.isFinishing());
        shadowOf(a).receiveResult(privacy, shadowOf(p).getResultCode(), null);
        assertNull(nextStarted(1000));

        tap(a, "select_party");
        privacy = expectStarted(PrivacyViewActivity.class);
        p = launch(PrivacyViewActivity.class, privacy);
        tap(p, "tvYes");
        shadowOf(a).receiveResult(privacy, shadowOf(p).getResultCode(), null);
        expectStarted(PartyLoginActivity.class);

        tap(a, "select_party");
        expectStarted(PartyLoginActivity.class);
    }

    /** Grid worker login; a wrong password is told and the login screen stays. */
    @Test
    public void gridWorkerLogin() {
        loginThroughScreen(SocialManager.UserRole.grid, GriddingLoginActivity.class, "gridding", "grid01", "grid123");
        assertEquals("西苑社区网格", UserSharedPreferenceDefine.getStringValue("dept_name", null));
    }

    /** Party member login (a wrong password first, as for the grid worker). */
    @Test
    public void partyMemberLogin() {
        loginThroughScreen(SocialManager.UserRole.party, PartyLoginActivity.class, "party", "party01", "party123");
        assertEquals("机关第一党支部", UserSharedPreferenceDefine.getStringValue("dept_name", null));
    }

    /** Resident login by phone number, no unit field (a wrong password first, as for the grid worker). */
    @Test
    public void residentLogin() {
        loginThroughScreen(SocialManager.UserRole.masses, MassesLoginActivity.class, "masses", "13800000103", "masses123");
        // Other tests' visits earn the resident points too, so the login keeps what the server counts now.
        assertEquals(AppTestSupport.server("/basicData/integral/ranking").optString("integral"),
                UserSharedPreferenceDefine.getStringValue("integral", null));
    }

    /** The purchase check: a function is usable only when the login lists it (before any login none is). */
    @Test
    public void onlyFunctionsTheLoginListsAreUsable() {
        assertTrue(WQApplication.filterFunction("fun_case"));
        AppTestSupport.login(SocialManager.UserRole.masses, "13800000103", "masses123");
        assertFalse(WQApplication.filterFunction("fun_case"));
        assertTrue("the resident's login does not list the basic data", WQApplication.filterFunction("basedata"));
    }

    /** Five wrong passwords on the same screen bring up the captcha; with its code the account logs in. */
    @Test
    public void captchaAfterFiveFailures() {
        SocialManager.getInstance().changeRole(SocialManager.UserRole.grid);
        SharedPreferenceDefine.setBooleanValue("privacy_key_grid", false);
        Activity a = launch(GriddingLoginActivity.class);
        nextStarted(500);
        type(a, "etCompany_gridding", "楚雄市");
        type(a, "etUser_gridding", "grid01");
        type(a, "etPwd_gridding", "wrong");
        for (int i = 0; i < 5; ++i) {
            assertEquals(View.GONE, a.findViewById(id(a, "llVerification")).getVisibility());
            tap(a, "btnOK_gridding");
            expectLoginScreenKept(GriddingLoginActivity.class);
        }
        assertTrue("no captcha", waitUntil(() -> a.findViewById(id(a, "llVerification")).isShown(), 5000));
        type(a, "etPwd_gridding", "grid123");
        type(a, "etVerification", VerificationCode.getInstance().getCurrentCode());
        tap(a, "btnOK_gridding");
        expectStarted(MainActivity.class);
    }

    /** After a failed login the app brings its login screen up again; that screen is on top, so it stays. */
    private static void expectLoginScreenKept(Class<? extends Activity> cls) {
        int flags = expectStarted(cls).getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                flags & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private static void loginThroughScreen(SocialManager.UserRole role, Class<? extends Activity> cls, String suffix,
            String account, String password) {
        SocialManager.getInstance().changeRole(role);
        SharedPreferenceDefine.setBooleanValue("privacy_key_" + ("gridding".equals(suffix) ? "grid" : suffix), false);
        Activity a = launch(cls);
        nextStarted(500);
        if (!"masses".equals(suffix)) {
            type(a, "etCompany_" + suffix, "楚雄市");
        }
        type(a, "etUser_" + suffix, account);
        type(a, "etPwd_" + suffix, password + "x");
        tap(a, "btnOK_" + suffix);
        assertTrue("no error shown", waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 15000));
        expectLoginScreenKept(cls);
        type(a, "etPwd_" + suffix, password);
        tap(a, "btnOK_" + suffix);
        expectStarted(MainActivity.class);
        assertTrue(a.isFinishing());
        assertEquals(role.toString(), UserSharedPreferenceDefine.getStringValue("role_type", null));
    }
}
