package com.garbenor.socialgov.service;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.nextStarted;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.mine.ServiceGridActivity;
import com.garbenor.socialgov.points.UpdatePointsWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The people-service tab's tiles: each test starts on ServiceGridActivity after a resident's
 * login and taps a tile. Tiles that leave the app are checked by the Intent the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceGridJobsTest {

    private static ServiceGridActivity openTab() {
        AppTestSupport.login(SocialManager.UserRole.masses, "13800000103", "masses123");
        return launch(ServiceGridActivity.class);
    }

    private static String webUrlAfterTap(Activity tab, String label) {
        tapText(tab, label);
        return expectStarted(UpdatePointsWebViewActivity.class).getStringExtra("url");
    }

    /** A government service opens Alipay's mini program by its alipays:// link. */
    @Test
    public void governmentServiceOpensAlipay() {
        ServiceGridActivity tab = openTab();
        tapText(tab, tab.getString(R.string.banshitong));
        Intent i = nextStarted(5000);
        assertNotNull(i);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("alipays://platformapi/startapp?appId=20000178&bizScenario=F22201123597"
                + "&url=%2Fwww%2Findex.html%3FcityCode%3D530100%26appCode%3DI100001605495465034", i.getDataString());
    }

    /** Without Alipay: nothing can take the link, and the user is told to install Alipay. */
    @Test
    public void alipayMissingAsksToInstallIt() {
        ServiceGridActivity tab = openTab();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapText(tab, tab.getString(R.string.bm_social_security));
        assertTrue(waitUntil(() -> "请安装支付宝应用".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** Legal consultation opens its site in the app; the self-service lawsuit mini program needs WeChat. */
    @Test
    public void legalServicesOpenSiteOrWechat() {
        ServiceGridActivity tab = openTab();
        assertEquals("https://yn.lvpin100.com/", webUrlAfterTap(tab, "法律咨询"));
        tapText(tab, "自助诉讼");
        assertTrue(waitUntil(() -> "请安装微信应用".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** "medical health" offers the four hospitals in a sheet; picking one opens its site. */
    @Test
    public void medicalHealthSheetOpensAHospitalSite() {
        ServiceGridActivity tab = openTab();
        tapText(tab, "医疗健康");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(findText(sheet.getWindow().getDecorView(), "楚雄州人民医院"));
        tap(findText(sheet.getWindow().getDecorView(), "楚雄州中医院"));
        assertEquals("http://www.cxzzyyy.cn/index.html",
                expectStarted(UpdatePointsWebViewActivity.class).getStringExtra("url"));
    }

    /**
     * An installed travel app is started at its splash screen (a missing one offers its download page, as
     * the study app, Yunling Pioneer and 科普中国 tiles do through the same SocialUtils.launchThirdAppOrDownload).
     */
    @Test
    public void installedTravelAppIsStarted() {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.tengyun.yyn";
        ActivityInfo splash = new ActivityInfo();
        splash.packageName = pkg.packageName;
        splash.name = "com.tengyun.yyn.ui.SplashActivity";
        pkg.activities = new ActivityInfo[] {splash};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        ServiceGridActivity tab = openTab();
        tapText(tab, "游云南");
        Intent i = nextStarted(5000);
        assertNotNull(i);
        assertEquals("com.tengyun.yyn", i.getComponent().getPackageName());
        assertEquals("com.tengyun.yyn.ui.SplashActivity", i.getComponent().getClassName());
    }

    /** Venue booking lists the party venues open for booking. */
    @Test
    public void venueBookingListsTheVenues() {
        ServiceGridActivity tab = openTab();
        PartyBuildingPlaceListActivity list = follow(tab, tab.getString(R.string.venue_appointment),
                PartyBuildingPlaceListActivity.class);
        assertTrue(shows(list, "西苑社区党群服务中心"));
    }

    /** The volunteer activity list opens in the app's web view. */
    @Test
    public void volunteerActivitiesOpenInTheApp() {
        ServiceGridActivity tab = openTab();
        assertEquals("http://mobile.yiyouth.net/volunteer_open_show/activity_list?region_id=1",
                webUrlAfterTap(tab, tab.getString(R.string.bm_volunteer_activities_list)));
    }
}
