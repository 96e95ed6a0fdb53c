package com.garbenor.socialgov.publicity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.baseinfo.BaseInfoTabActivity;
import com.garbenor.socialgov.points.UpdatePointsWebViewActivity;
import com.garbenor.socialgov.publicity.activity.PublicityWorkActivity;
import com.garbenor.socialgov.redchuxiong.HardshipsActivity;
import com.garbenor.socialgov.redchuxiong.RedChuXiongActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import android.widget.ListView;

import com.garbenor.socialgov.R;
import com.garbenor.socialgov.publicity.activity.FunctionItemsActivity;
import com.garbenor.socialgov.publicity.activity.ScanCheckActivity;
import com.garbenor.socialgov.publicity.activity.ScanQrCodeActivity;
import com.garbenor.socialgov.publicity.cartoon.ArtCartoonDetailActivity;
import com.garbenor.socialgov.publicity.festival.FestivalDetailActivity;
import com.garbenor.socialgov.publicity.festival.FestivalListActivity;
import com.garbenor.socialgov.redchuxiong.teachingfield.TeachingFieldDetailActivity;
import com.garbenor.socialgov.redchuxiong.teachingfield.TeachingFieldListActivity;
import com.garbenor.tlib.scan.QrCodeActivity;
import com.garbenor.waiqing.model.IdAndName;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 19-26: the tiles of the publicity tab and its title-bar scan. */
@RunWith(RobolectricTestRunner.class)
public class PublicityGridTest {

    private PublicityWorkActivity tab;

    @Before
    public void openTab() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        tab = AppTestSupport.launch(PublicityWorkActivity.class);
    }

    private <A extends Activity> A open(String tile, Class<A> cls) {
        AppTestSupport.tapText(tab, tile);
        return AppTestSupport.launch(cls, AppTestSupport.expectStarted(cls));
    }

    @Test
    public void portalOpensItsPageAndUploadsVisitPoints() {
        List<Event> points = new CopyOnWriteArrayList<>();
        EventManager.OnEventListener l = points::add;
        AndroidEventManager.getInstance().addEventListener("/basicData/integral/add", l);
        try {
            UpdatePointsWebViewActivity a = open("楚雄日报", UpdatePointsWebViewActivity.class);
            WebView wb = a.findViewById(com.garbenor.tlib.R.id.wb);
            assertTrue(AppTestSupport.waitUntil(() -> "http://m.news-portal.example".equals(shadowOf(wb).getLastLoadedUrl()), 10000));
            assertTrue(AppTestSupport.waitUntil(() -> !points.isEmpty(), 10000));
            Event e = points.get(0);
            assertTrue(e.isSuccess());
            assertEquals("3", e.findReturnParam(JSONObject.class).optString("status"));
        } finally {
            AndroidEventManager.getInstance().removeEventListener("/basicData/integral/add", l);
        }
    }

    @Test
    public void studyAppThatIsNotInstalledOffersItsDownloadPage() {
        AppTestSupport.tapText(tab, "学习强国");
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        d.findViewById(com.garbenor.tlib.R.id.tv_right).performClick();
        Intent i = AppTestSupport.expectStarted(UpdatePointsWebViewActivity.class);
        assertEquals("https://sj.qq.com/myapp/detail.htm?apkName=cn.xuexi.android", i.getStringExtra("url"));
    }

    @Test
    public void epidemicInformationIsListedByCategory() {
        BaseInfoTabActivity a = open("疫情防控", BaseInfoTabActivity.class);
        assertTrue(Rows.shows(a, "防控知识", 10000));
        assertTrue(Rows.shows(a, "楚雄州召开社会治理工作推进会", 10000));
    }

    @Test
    public void partyHistoryListsTheNoticesOfAnEraAndOfTheMajorEvents() {
        RedChuXiongActivity red = open("红色楚雄", RedChuXiongActivity.class);
        Rows.tapRow(red, "艰辛历程");
        HardshipsActivity hard = AppTestSupport.launch(HardshipsActivity.class, AppTestSupport.expectStarted(HardshipsActivity.class));
        Rows.tapRow(hard, "彝山星火");
        FindActivityGroup era = AppTestSupport.launch(FindActivityGroup.class, AppTestSupport.expectStarted(FindActivityGroup.class));
        assertTrue(Rows.shows(era, "彝山星火：楚雄早期地下党组织的建立", 10000));

        Rows.tapRow(red, "彝山风雷");
        FindActivityGroup events = AppTestSupport.launch(FindActivityGroup.class, AppTestSupport.expectStarted(FindActivityGroup.class));
        assertTrue(Rows.shows(events, "楚雄和平解放纪实", 10000));
    }

    @Test
    public void educationBasesAreFilteredByCityAndShowTheirDetail() {
        RedChuXiongActivity red = open("红色楚雄", RedChuXiongActivity.class);
        Rows.tapRow(red, "教学现场");
        TeachingFieldListActivity a = AppTestSupport.launch(TeachingFieldListActivity.class,
                AppTestSupport.expectStarted(TeachingFieldListActivity.class));
        String base = a.getString(R.string.learning_base);
        assertTrue(Rows.shows(a, "西苑社区党群服务中心" + base, 10000));
        assertTrue(Rows.shows(a, "禄丰市革命历史纪念馆" + base, 1000));

        AppTestSupport.tap(a, "tv_filter");
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000));
        ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int pos = -1;
        for (int i = 0; i < cities.getCount(); i++) {
            pos = "禄丰市".equals(((IdAndName) cities.getItemAtPosition(i)).name) ? i : pos;
        }
        cities.performItemClick(null, pos, pos);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.findText(a.getWindow().getDecorView(), "西苑社区党群服务中心" + base) == null, 10000));
        assertTrue(Rows.shows(a, "禄丰市革命历史纪念馆" + base, 1000));

        AppTestSupport.tapText(a, "禄丰市革命历史纪念馆" + base);
        TeachingFieldDetailActivity d = AppTestSupport.launch(TeachingFieldDetailActivity.class,
                AppTestSupport.expectStarted(TeachingFieldDetailActivity.class));
        assertTrue(Rows.shows(d, "禄丰市金山镇纪念馆路1号", 10000));
    }

    @Test
    public void integritySectionPlaysTheMicroAnimations() {
        FunctionItemsActivity clean = open("楚雄清风", FunctionItemsActivity.class);
        Rows.tapRow(clean, clean.getString(R.string.reporting_exposure));
        assertEquals("http://www.cxlz.gov.cn/wap/file_list.aspx?nid=7", AppTestSupport.nextStarted(5000).getStringExtra("url"));

        Rows.tapRow(clean, clean.getString(R.string.micro_animation_works));
        FindActivityGroup list = AppTestSupport.launch(FindActivityGroup.class, AppTestSupport.expectStarted(FindActivityGroup.class));
        assertTrue(Rows.shows(list, "微动漫：清风楚雄之廉洁家风", 10000));
        Rows.tapRow(list, "微动漫：清风楚雄之廉洁家风");
        ArtCartoonDetailActivity d = AppTestSupport.launch(ArtCartoonDetailActivity.class,
                AppTestSupport.expectStarted(ArtCartoonDetailActivity.class));
        assertTrue(Rows.shows(d, "以动漫讲述廉洁家风故事", 1000));
    }

    @Test
    public void charmSectionShowsTheFestivals() {
        FunctionItemsActivity charm = open("楚雄魅力", FunctionItemsActivity.class);
        Rows.tapRow(charm, charm.getString(R.string.chuxiong_festival));
        FestivalListActivity list = AppTestSupport.launch(FestivalListActivity.class, AppTestSupport.expectStarted(FestivalListActivity.class));
        assertTrue(Rows.shows(list, "彝族火把节", 10000));
        AppTestSupport.tapText(list, "彝族火把节");
        FestivalDetailActivity d = AppTestSupport.launch(FestivalDetailActivity.class, AppTestSupport.expectStarted(FestivalDetailActivity.class));
        assertTrue(Rows.shows(d, "楚雄州各县市", 10000));
    }

    @Test
    public void scanningAPcLoginCodeConfirmsTheLogin() {
        List<Event> confirmed = new CopyOnWriteArrayList<>();
        EventManager.OnEventListener l = confirmed::add;
        AndroidEventManager.getInstance().addEventListener("/core/login/codeUpdate", l);
        try {
            AppTestSupport.tap(tab, "title_scan_bt");
            ScanQrCodeActivity scan = AppTestSupport.launch(ScanQrCodeActivity.class, AppTestSupport.expectStarted(ScanQrCodeActivity.class));
            Intent camera = AppTestSupport.nextStarted(5000);
            assertEquals(QrCodeActivity.ACTION_SCAN, camera.getAction());
            shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra(QrCodeActivity.EXTRA_SCAN_RESULT, "com_id=1&key=pc-7731"));
            ScanCheckActivity check = AppTestSupport.launch(ScanCheckActivity.class, AppTestSupport.expectStarted(ScanCheckActivity.class));
            assertTrue(Rows.shows(check, "是否允许在电脑端登录账号", 1000));
            AppTestSupport.tap(check, "btHint");
            assertTrue(AppTestSupport.waitUntil(() -> !confirmed.isEmpty(), 10000));
            JSONObject stored = confirmed.get(0).findReturnParam(JSONObject.class);
            assertEquals("pc-7731", stored.optString("key"));
            assertEquals("1", stored.optString("type"));
            assertTrue(check.isFinishing() && scan.isFinishing());
        } finally {
            AndroidEventManager.getInstance().removeEventListener("/core/login/codeUpdate", l);
        }
    }
}
