package com.garbenor.socialgov.publicity;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.nextStarted;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.baseinfo.BaseInfoTabActivity;
import com.garbenor.socialgov.points.UpdatePointsWebViewActivity;
import com.garbenor.socialgov.publicity.activity.FunctionItemsActivity;
import com.garbenor.socialgov.publicity.activity.PublicityWorkActivity;
import com.garbenor.socialgov.publicity.activity.ScanCheckActivity;
import com.garbenor.socialgov.publicity.activity.ScanQrCodeActivity;
import com.garbenor.socialgov.publicity.cartoon.ArtCartoonDetailActivity;
import com.garbenor.socialgov.publicity.festival.FestivalDetailActivity;
import com.garbenor.socialgov.publicity.festival.FestivalListActivity;
import com.garbenor.socialgov.redchuxiong.HardshipsActivity;
import com.garbenor.socialgov.redchuxiong.RedChuXiongActivity;
import com.garbenor.socialgov.redchuxiong.teachingfield.TeachingFieldDetailActivity;
import com.garbenor.socialgov.redchuxiong.teachingfield.TeachingFieldListActivity;
import com.garbenor.tlib.scan.QrCodeActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The tiles of the publicity tab and its title-bar scan. */
@RunWith(RobolectricTestRunner.class)
public class PublicityGridTest {

    private PublicityWorkActivity tab;

    @Before
    public void openTab() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        tab = launch(PublicityWorkActivity.class);
    }

    /** A portal tile opens its page in the app and uploads the visit for points. */
    @Test
    public void portalOpensItsPageAndUploadsVisitPoints() {
        List<Event> points = new CopyOnWriteArrayList<>();
        EventManager.OnEventListener l = points::add;
        AndroidEventManager.getInstance().addEventListener("/basicData/integral/add", l);
        try {
            UpdatePointsWebViewActivity a = follow(tab, "楚雄日报", UpdatePointsWebViewActivity.class);
            WebView wb = a.findViewById(com.garbenor.tlib.R.id.wb);
            assertTrue(waitUntil(() -> "http://m.news-portal.example".equals(shadowOf(wb).getLastLoadedUrl()), 10000));
            assertTrue(waitUntil(() -> !points.isEmpty(), 10000));
            Event e = points.get(0);
            assertTrue(e.isSuccess());
            assertEquals("3", e.findReturnParam(JSONObject.class).optString("status"));
        } finally {
            AndroidEventManager.getInstance().removeEventListener("/basicData/integral/add", l);
        }
    }

    /** The study app is not installed, so its tile asks and then opens the app's download page. */
    @Test
    public void studyAppThatIsNotInstalledOffersItsDownloadPage() {
        tapText(tab, "学习强国");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        d.findViewById(com.garbenor.tlib.R.id.tv_right).performClick();
        Intent i = expectStarted(UpdatePointsWebViewActivity.class);
        assertEquals("https://sj.qq.com/myapp/detail.htm?apkName=cn.xuexi.android", i.getStringExtra("url"));
    }

    /** Epidemic-control information shows the server's categories as tabs with their notices. */
    @Test
    public void epidemicInformationIsListedByCategory() {
        BaseInfoTabActivity a = follow(tab, "疫情防控", BaseInfoTabActivity.class);
        assertTrue(shows(a, "防控知识"));
        assertTrue(shows(a, "楚雄州召开社会治理工作推进会"));
    }

    /** Party history lists the notices of an era of the hardships and those of the major events. */
    @Test
    public void partyHistoryListsTheNoticesOfAnEraAndOfTheMajorEvents() {
        RedChuXiongActivity red = follow(tab, "红色楚雄", RedChuXiongActivity.class);
        HardshipsActivity hard = follow(red, "艰辛历程", HardshipsActivity.class);
        FindActivityGroup era = follow(hard, "彝山星火", FindActivityGroup.class);
        assertTrue(shows(era, "彝山星火：楚雄早期地下党组织的建立"));

        FindActivityGroup events = follow(red, "彝山风雷", FindActivityGroup.class);
        assertTrue(shows(events, "楚雄和平解放纪实"));
    }

    /** On a list scrolled down, a tap on the screen's title brings it back to its top. */
    @Test
    @Config(qualifiers = "h320dp")
    public void titleTapScrollsTheListToItsTop() {
        HardshipsActivity hard = follow(follow(tab, "红色楚雄", RedChuXiongActivity.class), "艰辛历程", HardshipsActivity.class);
        ListView list = hard.getListView();
        list.setSelection(3);
        assertTrue("the list does not scroll", waitUntil(() -> list.getFirstVisiblePosition() > 0, 2000));
        hard.getTextViewTitle().performClick();
        assertTrue("still scrolled", waitUntil(() -> list.getFirstVisiblePosition() == 0, 2000));
    }

    /** The education bases are filtered by city, and a base shows its detail. */
    @Test
    public void educationBasesAreFilteredByCityAndShowTheirDetail() {
        RedChuXiongActivity red = follow(tab, "红色楚雄", RedChuXiongActivity.class);
        TeachingFieldListActivity a = follow(red, "教学现场", TeachingFieldListActivity.class);
        String base = a.getString(R.string.learning_base);
        assertTrue(shows(a, "楚雄州革命烈士陵园" + base));
        assertTrue(shows(a, "禄丰市革命历史纪念馆" + base));
        assertNull("a party service centre is no teaching base", findText(a, "西苑社区党群服务中心" + base));

        PublicityNoticeTest.pickFilter(a, "禄丰市");
        assertTrue(waitUntil(() -> findText(a, "楚雄州革命烈士陵园" + base) == null, 10000));
        assertTrue(shows(a, "禄丰市革命历史纪念馆" + base));

        TeachingFieldDetailActivity d = follow(a, "禄丰市革命历史纪念馆" + base, TeachingFieldDetailActivity.class);
        assertTrue(shows(d, "禄丰市革命历史纪念馆" + base));
        assertTrue(shows(d, "禄丰市金山镇纪念馆路1号"));
        assertTrue(shows(d, "党史党性教育基地，陈列禄丰革命斗争史料。"));
    }

    /** The integrity section opens the exposure site, lists the micro-animations and opens one. */
    @Test
    public void integritySectionPlaysTheMicroAnimations() {
        FunctionItemsActivity clean = follow(tab, "楚雄清风", FunctionItemsActivity.class);
        tapText(clean, clean.getString(R.string.reporting_exposure));
        assertEquals("http://www.cxlz.gov.cn/wap/file_list.aspx?nid=7", nextStarted(5000).getStringExtra("url"));

        FindActivityGroup list = follow(clean, clean.getString(R.string.micro_animation_works),
                FindActivityGroup.class);
        assertTrue(shows(list, "微动漫：清风楚雄之廉洁家风"));
        ArtCartoonDetailActivity d = follow(list, "微动漫：清风楚雄之廉洁家风", ArtCartoonDetailActivity.class);
        assertTrue(shows(d, "以动漫讲述廉洁家风故事"));
    }

    /** The charm section lists the festivals, and a festival shows its detail. */
    @Test
    public void charmSectionShowsTheFestivals() {
        FunctionItemsActivity charm = follow(tab, "楚雄魅力", FunctionItemsActivity.class);
        FestivalListActivity list = follow(charm, charm.getString(R.string.chuxiong_festival),
                FestivalListActivity.class);
        assertTrue(shows(list, "彝族火把节"));
        FestivalDetailActivity d = follow(list, "彝族火把节", FestivalDetailActivity.class);
        assertTrue(shows(d, "楚雄州各县市"));
    }

    /** The title-bar scan reads a PC login code and confirms that login with the server. */
    @Test
    public void scanningAPcLoginCodeConfirmsTheLogin() {
        List<Event> confirmed = new CopyOnWriteArrayList<>();
        EventManager.OnEventListener l = confirmed::add;
        AndroidEventManager.getInstance().addEventListener("/core/login/codeUpdate", l);
        try {
            tap(tab, "title_scan_bt");
            ScanQrCodeActivity scan = launchStarted(ScanQrCodeActivity.class);
            Intent camera = nextStarted(5000);
            assertEquals(QrCodeActivity.ACTION_SCAN, camera.getAction());
            shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra(QrCodeActivity.EXTRA_SCAN_RESULT, "com_id=1&key=pc-7731"));
            ScanCheckActivity check = launchStarted(ScanCheckActivity.class);
            assertTrue(shows(check, "是否允许在电脑端登录账号"));
            tap(check, "btHint");
            assertTrue(waitUntil(() -> !confirmed.isEmpty(), 10000));
            JSONObject stored = confirmed.get(0).findReturnParam(JSONObject.class);
            assertEquals("pc-7731", stored.optString("key"));
            assertEquals("1", stored.optString("type"));
            assertTrue(check.isFinishing() && scan.isFinishing());
        } finally {
            AndroidEventManager.getInstance().removeEventListener("/core/login/codeUpdate", l);
        }
    }
}
