package com.garbenor.socialgov.reform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.baseinfo.BaseInfoFixTabActivity;
import com.garbenor.socialgov.baseinfo.BaseInfoTabActivity;
import com.garbenor.socialgov.points.UpdatePointsWebViewActivity;
import com.garbenor.socialgov.reform.activity.ReformWorkActivity;
import com.garbenor.socialgov.reform.help.HelpDetailActivity;
import com.garbenor.socialgov.work.WorkBench;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs of the reform & development tab (jobs.md §3.E): each starts on ReformWorkActivity after a grid
 * worker's login, taps a tile and follows what the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ReformWorkJobsTest {

    private static ReformWorkActivity openTab() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        return AppTestSupport.launch(ReformWorkActivity.class);
    }

    private static boolean shows(Activity a, String text) {
        return AppTestSupport.findText(a.getWindow().getDecorView(), text) != null;
    }

    /** Taps the tile and opens the screen it starts, which must be of class cls. */
    private static <A extends Activity> A follow(Activity from, int label, Class<A> cls) {
        AppTestSupport.tapText(from, from.getString(label));
        return AppTestSupport.launch(cls, AppTestSupport.expectStarted(cls));
    }

    private static void assertShows(Activity a, String text) {
        assertTrue("\"" + text + "\" not shown", AppTestSupport.waitUntil(() -> shows(a, text), 15000));
    }

    // 60: the reform news flash lists the server's notices of type 8, and no others
    @Test
    public void reformNewsListsTheReformNotices() {
        FindActivityGroup list = follow(openTab(), R.string.reform_dev_news, FindActivityGroup.class);
        assertShows(list, "楚雄州深化改革快报（第5期）");
        assertFalse(shows(list, "楚雄州召开社会治理工作推进会"));
    }

    // 61: a government information tile opens its page in the app's points web view
    @Test
    public void governmentNoticesOpenTheGovernmentSite() {
        ReformWorkActivity tab = openTab();
        AppTestSupport.tapText(tab, tab.getString(R.string.tongzhigonggao));
        Intent i = AppTestSupport.expectStarted(UpdatePointsWebViewActivity.class);
        assertEquals("http://www.cxz.gov.cn/dtyw/tzgg.htm", i.getStringExtra("url"));
    }

    // 62: "one-by-one poverty alleviation" shows the server's poverty categories as tabs with their notices
    @Test
    public void povertyInfoShowsCategoriesAndNotices() {
        BaseInfoTabActivity tabs = follow(openTab(), R.string.one_by_one_fuping, BaseInfoTabActivity.class);
        assertShows(tabs, "扶贫政策");
        assertShows(tabs, "楚雄州产业扶贫扶持政策解读");
    }

    // 66: pollution information lists the notices of type 33 published for pollution control
    @Test
    public void pollutionInformationListsItsNotices() {
        FindActivityGroup list = follow(openTab(), R.string.pollution_information_publication, FindActivityGroup.class);
        assertShows(list, "2024年一季度楚雄州环境空气质量公报");
    }

    // 67: the traffic data reports (module data_report) list the type 18 reports
    @Test
    public void trafficDataReportsAreListed() {
        FindActivityGroup list = follow(openTab(), R.string.reform_liuwen_data, FindActivityGroup.class);
        assertShows(list, "2024年4月道路交通安全数据报表");
    }

    // 68: a city-creation topic shows its categories from the server as tabs
    @Test
    public void cityCreationTopicShowsItsCategories() {
        BaseInfoTabActivity tabs = follow(openTab(), R.string.reform_liucheng_1, BaseInfoTabActivity.class);
        assertShows(tabs, "创建动态");
        assertShows(tabs, "楚雄市全国文明城市创建推进会召开");
    }

    // 69: major rural-revitalisation policies come in national / provincial / prefecture tabs
    @Test
    public void ruralPoliciesComeInThreeLevels() {
        BaseInfoFixTabActivity tabs = follow(openTab(), R.string.major_policy, BaseInfoFixTabActivity.class);
        assertShows(tabs, "国家级");
        assertShows(tabs, "州级");
        assertShows(tabs, "中共中央 国务院关于做好全面推进乡村振兴重点工作的意见");
    }

    // 70: the river-chief basics list the type 7 notices
    @Test
    public void riverChiefBasicsAreListed() {
        FindActivityGroup list = follow(openTab(), R.string.reform_hefu_base, FindActivityGroup.class);
        assertShows(list, "龙川江楚雄段河长制基本情况");
    }

    // 71: safety-work warning education lists the type 25 notices of its category
    @Test
    public void safetyWarningEducationIsListed() {
        FindActivityGroup list = follow(openTab(), R.string.security_warning_education, FindActivityGroup.class);
        assertShows(list, "楚雄州安全生产警示教育片展播");
    }

    // 72: the e-commerce platform list shows the platforms and opens one's site
    @Test
    public void eCommercePlatformOpensItsSite() {
        FindActivityGroup list = follow(openTab(), R.string.e_commerce_platform, FindActivityGroup.class);
        assertShows(list, "楚雄州电商公共服务平台");
        AppTestSupport.tapText(list, "楚雄州电商公共服务平台");
        Intent i = AppTestSupport.expectStarted(UpdatePointsWebViewActivity.class);
        assertEquals("http://prod.server.example/notice/view/1009.html", i.getStringExtra("url"));
    }

    private static TextView findContaining(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = findContaining(((ViewGroup) v).getChildAt(i), part);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows part, as a finger on the row does. */
    private static void tapRow(Activity a, String part) {
        View v = findContaining(a.getWindow().getDecorView(), part);
        assertNotNull("no row with \"" + part + "\"", v);
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        ListView lv = (ListView) v.getParent();
        int pos = lv.getPositionForView(v);
        lv.performItemClick(v, pos, lv.getItemIdAtPosition(pos));
    }

    /** Taps the bottom tab button with the text (the screen's catch-all layout also holds a plain delete button). */
    private static void tapTabButton(Activity a, String text) {
        List<TextView> found = new ArrayList<>();
        collectText(a.getWindow().getDecorView(), text, found);
        int btnDelete = a.getResources().getIdentifier("btnDelete", "id", a.getPackageName());
        for (TextView tv : found) {
            if (tv.getId() != btnDelete) {
                View v = tv;
                while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no tab button " + text);
    }

    private static void collectText(View v, String text, List<TextView> found) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            found.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectText(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    // 63: a help visit is listed, opened and deleted; the server no longer has it
    @Test
    public void helpVisitIsListedOpenedAndDeleted() throws Exception {
        ReformWorkActivity tab = openTab();
        String place = "西苑社区三组" + System.nanoTime();
        String id = WorkBench.server("/notice/helpVisit/add", "type_id", "2", "type_name", "电话回访",
                "location", place, "describe", "回访低保户生活情况").getString("id");
        FindActivityGroup list = follow(tab, R.string.reform_help, FindActivityGroup.class);
        assertTrue(AppTestSupport.waitUntil(() -> findContaining(list.getWindow().getDecorView(), place) != null, 15000));

        tapRow(list, place);
        HelpDetailActivity detail = AppTestSupport.launch(HelpDetailActivity.class,
                AppTestSupport.expectStarted(HelpDetailActivity.class));
        assertTrue(AppTestSupport.waitUntil(() -> findContaining(detail.getWindow().getDecorView(), "回访低保户生活情况") != null, 15000));
        tapTabButton(detail, detail.getString(R.string.delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation asked", ask);
        View ok = AppTestSupport.findText(ask.getWindow().getDecorView(), detail.getString(R.string.ok));
        ok.performClick();
        assertTrue(AppTestSupport.waitUntil(detail::isFinishing, 15000));
        JSONArray left = WorkBench.server("/notice/helpVisit/list").getJSONArray("list");
        for (int i = 0; i < left.length(); i++) {
            assertFalse(id.equals(left.getJSONObject(i).getString("id")));
        }
    }

    // 73: the Chuxiong science site opens in the app; the missing 科普中国 app is offered for download
    @Test
    public void scienceSiteOpensAndMissingAppIsOffered() {
        ReformWorkActivity tab = openTab();
        AppTestSupport.tapText(tab, tab.getString(R.string.science_chuxiong));
        assertEquals("http://www.cxzkx.org.cn/wap_2018/index.html?source=zlt",
                AppTestSupport.expectStarted(UpdatePointsWebViewActivity.class).getStringExtra("url"));
        AppTestSupport.tapText(tab, tab.getString(R.string.science_chain));
        ShadowDialog.getLatestDialog().findViewById(com.garbenor.tlib.R.id.tv_right).performClick();
        assertEquals("https://sj.qq.com/myapp/detail.htm?apkName=com.sevenplus.chinascience",
                AppTestSupport.expectStarted(UpdatePointsWebViewActivity.class).getStringExtra("url"));
    }
}
