package com.garbenor.socialgov.reform;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.findTextContaining;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.showsContaining;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.views;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garbenor.infoitem.FillActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.baseinfo.BaseInfoFixTabActivity;
import com.garbenor.socialgov.baseinfo.BaseInfoTabActivity;
import com.garbenor.socialgov.casex.salvation.SalvationFillActivity;
import com.garbenor.socialgov.casex.salvation.SalvationWebActivity;
import com.garbenor.socialgov.casex.yiqing.YiQingFillActivity;
import com.garbenor.socialgov.points.UpdatePointsWebViewActivity;
import com.garbenor.socialgov.reform.activity.ECommerceListActivity;
import com.garbenor.socialgov.reform.activity.ReformWorkActivity;
import com.garbenor.socialgov.reform.help.HelpDetailActivity;
import com.garbenor.socialgov.reform.help.HelpReportActivity;
import com.garbenor.tlib.base.OrgExActivity;
import com.garbenor.waiqing.activity.choose.MultiLevelChooseActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reform & development tab's tiles: each test starts on ReformWorkActivity after a grid
 * worker's login, taps a tile and follows what the app opens; reports go to task/acceptance/edit and are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ReformWorkJobsTest {

    static ReformWorkActivity openTab() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        return launch(ReformWorkActivity.class);
    }

    /** Taps the tile with the label and opens the screen it starts, which must be of class cls. */
    private static <A extends Activity> A follow(Activity from, int label, Class<A> cls) {
        return AppTestSupport.follow(from, from.getString(label), cls);
    }

    /** The stored cases with the text. */
    private static JSONArray stored(String text) {
        return server("/task/handling/ledger", "keyword", text).optJSONArray("list");
    }

    /** Submits the report once it may be sent, and waits until the server keeps it. */
    private static void submit(FillActivity fill, String text) {
        assertTrue("submit enabled", waitUntil(() -> fill.getTabButtonAdapter().isItemEnable("提交"), 3000));
        tapText(fill, "提交");
        assertTrue("stored", waitUntil(() -> stored(text).length() == 1, 15000));
    }

    /** The reform news flash lists the server's notices of type 8, and no others. */
    @Test
    public void reformNewsListsTheReformNotices() {
        FindActivityGroup list = follow(openTab(), R.string.reform_dev_news, FindActivityGroup.class);
        assertTrue(shows(list, "楚雄州深化改革快报（第5期）"));
        assertNull(findText(list, "楚雄州召开社会治理工作推进会"));
    }

    /** A government information tile opens its page in the app's points web view. */
    @Test
    public void governmentNoticesOpenTheGovernmentSite() {
        ReformWorkActivity tab = openTab();
        tapText(tab, tab.getString(R.string.tongzhigonggao));
        Intent i = expectStarted(UpdatePointsWebViewActivity.class);
        assertEquals("http://www.cxz.gov.cn/dtyw/tzgg.htm", i.getStringExtra("url"));
    }

    /** "one-by-one poverty alleviation" shows the server's poverty categories as tabs with their notices. */
    @Test
    public void povertyInfoShowsCategoriesAndNotices() {
        BaseInfoTabActivity tabs = follow(openTab(), R.string.one_by_one_fuping, BaseInfoTabActivity.class);
        assertTrue(shows(tabs, "扶贫政策"));
        assertTrue(shows(tabs, "楚雄州产业扶贫扶持政策解读"));
    }

    /**
     * A help visit sent with its type's id, as the form sends it, is listed and opened with its number and
     * type beside the seed visit of the other type, and deleted; the server no longer has it.
     */
    @Test
    public void helpVisitIsListedOpenedAndDeleted() throws Exception {
        ReformWorkActivity tab = openTab();
        String place = "西苑社区三组" + System.nanoTime();
        JSONObject visit = server("/notice/helpVisit/add", "type_id", "2", "location", place, "describe", "回访低保户生活情况");
        String id = visit.getString("id");
        FindActivityGroup list = follow(tab, R.string.reform_help, FindActivityGroup.class);
        assertTrue(showsContaining(list, place));
        assertTrue(shows(list, "帮扶类型: 电话回访"));
        assertTrue(shows(list, "帮扶类型: 入户走访"));

        tap(findTextContaining(list.getWindow().getDecorView(), place));
        HelpDetailActivity detail = AppTestSupport.launchStarted(HelpDetailActivity.class);
        assertTrue(showsContaining(detail, "回访低保户生活情况"));
        assertNotNull("the visit has no number", findText(detail, visit.getString("code")));
        assertTrue("the detail has no type", showsContaining(detail, "电话回访"));
        tapTabButton(detail, detail.getString(R.string.delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation asked", ask);
        findText(ask.getWindow().getDecorView(), detail.getString(R.string.ok)).performClick();
        assertTrue(waitUntil(detail::isFinishing, 15000));
        JSONArray left = server("/notice/helpVisit/list").getJSONArray("list");
        for (int i = 0; i < left.length(); i++) {
            assertFalse(id.equals(left.getJSONObject(i).getString("id")));
        }
    }

    /** A help visit is added from the list's add button; its type comes checked from the server's type list. */
    @Test
    public void helpVisitIsAdded() throws Exception {
        FindActivityGroup list = follow(openTab(), R.string.reform_help, FindActivityGroup.class);
        assertTrue(showsContaining(list, "西苑社区一组"));
        tap(list, "ivController");
        HelpReportActivity fill = AppTestSupport.launchStarted(HelpReportActivity.class);
        assertTrue("no visit types", shows(fill, "电话回访"));
        String text = "走访独居老人 " + System.nanoTime();
        type(fill, "et", text);
        assertTrue("submit enabled", waitUntil(() -> fill.getTabButtonAdapter().isItemEnable("提交"), 3000));
        tapText(fill, "提交");
        assertTrue("stored", waitUntil(() -> server("/notice/helpVisit/list", "keyword", text).optJSONArray("list").length() == 1, 15000));
        assertEquals("1", server("/notice/helpVisit/list", "keyword", text).getJSONArray("list").getJSONObject(0).getString("type_id"));
    }

    /** Taps the bottom tab button with the text (the screen's catch-all layout also holds a plain delete button). */
    private static void tapTabButton(Activity a, String text) {
        int btnDelete = AppTestSupport.id(a, "btnDelete");
        for (TextView tv : views(a.getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(tv.getText()) && tv.getId() != btnDelete) {
                tap(tv);
                return;
            }
        }
        throw new AssertionError("no tab button " + text);
    }

    /**
     * The relief policy page leads to the relief form; its hardship type must be chosen before it can be
     * sent, and who reports and the household's poverty status go ahead of the description.
     */
    @Test
    public void hardshipReliefIsReported() throws Exception {
        SalvationWebActivity web = AppTestSupport.follow(openTab(), "困难救助", SalvationWebActivity.class);
        tap(web, "llReport");
        SalvationFillActivity fill = AppTestSupport.launchStarted(SalvationFillActivity.class);

        String text = "家中失火 " + System.nanoTime();
        type(fill, "et", text);
        assertFalse("the hardship type is required", waitUntil(() -> fill.getTabButtonAdapter().isItemEnable("提交"), 500));

        tapText(fill, "困难类型");
        Intent chooseIntent = expectStarted(MultiLevelChooseActivity.class);
        MultiLevelChooseActivity choose = launch(MultiLevelChooseActivity.class, chooseIntent);
        tapText(choose, "环境卫生");
        waitUntil(choose::isFinishing, 3000);
        shadowOf(fill).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

        tapText(fill, fill.getString(R.string.salvation_poverty_households));

        submit(fill, text);
        JSONObject r = stored(text).getJSONObject(0);
        assertEquals("2", r.getString("type_id"));
        assertEquals("本人填报,脱贫户\r\n" + text, r.getString("describe"));
        assertEquals("task_report", r.getString("module_name"));
    }

    /** The appeal tile opens the report form of the appeal type; the record is stored with that type. */
    @Test
    public void appealIsReported() throws Exception {
        YiQingFillActivity fill = AppTestSupport.follow(openTab(), "诉求反映", YiQingFillActivity.class);
        String text = "小区路灯不亮 " + System.nanoTime();
        type(fill, "et", text);
        submit(fill, text);
        assertEquals("101", stored(text).getJSONObject(0).getString("create_uid"));
    }

    /** Pollution information lists the notices of type 33 published for pollution control. */
    @Test
    public void pollutionInformationListsItsNotices() {
        FindActivityGroup list = follow(openTab(), R.string.pollution_information_publication, FindActivityGroup.class);
        assertTrue(shows(list, "2024年一季度楚雄州环境空气质量公报"));
    }

    /** The traffic data reports (module data_report) list the type 18 reports. */
    @Test
    public void trafficDataReportsAreListed() {
        FindActivityGroup list = follow(openTab(), R.string.reform_liuwen_data, FindActivityGroup.class);
        assertTrue(shows(list, "2024年4月道路交通安全数据报表"));
    }

    /** A city-creation topic shows its categories from the server as tabs. */
    @Test
    public void cityCreationTopicShowsItsCategories() {
        BaseInfoTabActivity tabs = follow(openTab(), R.string.reform_liucheng_1, BaseInfoTabActivity.class);
        assertTrue(shows(tabs, "创建动态"));
        assertTrue(shows(tabs, "楚雄市全国文明城市创建推进会召开"));
    }

    /** Major rural-revitalisation policies come in national / provincial / prefecture tabs. */
    @Test
    public void ruralPoliciesComeInThreeLevels() {
        BaseInfoFixTabActivity tabs = follow(openTab(), R.string.major_policy, BaseInfoFixTabActivity.class);
        assertTrue(shows(tabs, "国家级"));
        assertTrue(shows(tabs, "州级"));
        assertTrue(shows(tabs, "中共中央 国务院关于做好全面推进乡村振兴重点工作的意见"));
    }

    /** The river-chief basics list the type 7 notices. */
    @Test
    public void riverChiefBasicsAreListed() {
        FindActivityGroup list = follow(openTab(), R.string.reform_hefu_base, FindActivityGroup.class);
        assertTrue(shows(list, "龙川江楚雄段河长制基本情况"));
    }

    /** Safety-work warning education lists the type 25 notices of its category. */
    @Test
    public void safetyWarningEducationIsListed() {
        FindActivityGroup list = follow(openTab(), R.string.security_warning_education, FindActivityGroup.class);
        assertTrue(shows(list, "楚雄州安全生产警示教育片展播"));
    }

    /**
     * The e-commerce platform list shows the platforms and opens one's site; its filter offers the
     * publishing departments, and one that published no platform empties the list.
     */
    @Test
    public void eCommercePlatformOpensItsSite() {
        FindActivityGroup group = follow(openTab(), R.string.e_commerce_platform, FindActivityGroup.class);
        ECommerceListActivity list = (ECommerceListActivity) group.getCurrentActivity();
        assertTrue(shows(list, "楚雄州电商公共服务平台"));
        tapText(list, "楚雄州电商公共服务平台");
        Intent i = expectStarted(UpdatePointsWebViewActivity.class);
        assertEquals("http://prod.server.example/notice/view/1009.html", i.getStringExtra("url"));

        list.getViewTitleRight().performClick();
        String dept = list.getString(R.string.wuhan_control_report_company);
        assertTrue(shows(list, dept));
        View deptRow = (View) findText(list, dept).getParent();
        views(deptRow, TextView.class).stream().filter(View::hasOnClickListeners).findFirst().get().performClick();
        Intent deptsIntent = expectStarted(OrgExActivity.class);
        OrgExActivity depts = launch(OrgExActivity.class, deptsIntent);
        assertTrue(shows(depts, "州商务局"));
        tapText(depts, "州委组织部");
        assertTrue(depts.isFinishing());
        shadowOf(list).receiveResult(deptsIntent, shadowOf(depts).getResultCode(), shadowOf(depts).getResultIntent());
        tapText(list, list.getString(com.garbenor.tlib.R.string.tlib_confirm));
        assertTrue(waitUntil(() -> findText(list, "楚雄州电商公共服务平台") == null, 10000));
    }

    /** The Chuxiong science site opens in the app; the missing 科普中国 app is offered for download. */
    @Test
    public void scienceSiteOpensAndMissingAppIsOffered() {
        ReformWorkActivity tab = openTab();
        tapText(tab, tab.getString(R.string.science_chuxiong));
        assertEquals("http://www.cxzkx.org.cn/wap_2018/index.html?source=zlt",
                expectStarted(UpdatePointsWebViewActivity.class).getStringExtra("url"));
        tapText(tab, tab.getString(R.string.science_chain));
        ShadowDialog.getLatestDialog().findViewById(com.garbenor.tlib.R.id.tv_right).performClick();
        assertEquals("https://sj.qq.com/myapp/detail.htm?apkName=com.sevenplus.chinascience",
                expectStarted(UpdatePointsWebViewActivity.class).getStringExtra("url"));
    }
}
