package com.garbenor.socialgov.work;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.views;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.basedata.BaseDataFunctionConfiguration;
import com.garbenor.socialgov.basedata.activity.AddUserNoPublicActivity;
import com.garbenor.socialgov.basedata.activity.AddUserSchoolActivity;
import com.garbenor.socialgov.basedata.activity.AddUserSocialActivity;
import com.garbenor.socialgov.basedata.activity.BootStartActivity;
import com.garbenor.socialgov.basedata.activity.DetailActivity;
import com.garbenor.socialgov.basedata.activity.EditActivity;
import com.garbenor.socialgov.basedata.activity.MySimpleMultiLevelChooseActivity;
import com.garbenor.socialgov.basedata.activity.NoPublicListActivity;
import com.garbenor.socialgov.basedata.field.CustomFieldsSelectActivity;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.http.HttpCacheProtocol;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.ui.a.filteritem.Find3Activity;

import net.simonvt.datepicker.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Basic data of the non-public companies, and the edit rights the login asks for. */
@RunWith(RobolectricTestRunner.class)
public class BaseDataTest {

    /** Basic data lists the non-public companies; a company opens its detail with edit and delete. */
    @Test
    public void browseNonPublicCompany() {
        BootStartActivity boot = follow(WorkBench.openAsGrid(), "基础数据", BootStartActivity.class);
        for (String kind : new String[] {"非公企业", "学校组织"}) {
            assertNotNull("no entry " + kind, findText(boot, kind));
        }
        FindActivityGroup list = follow(boot, "非公企业", FindActivityGroup.class);
        assertTrue("company 701 not listed", shows(list, "楚雄西苑商贸有限公司"));
        assertNotNull(findText(list, "楚雄市鹿城镇西苑路20号"));
        DetailActivity detail = follow(list, "楚雄西苑商贸有限公司", DetailActivity.class);
        assertTrue("detail lacks the licence", shows(detail, "915323000000000701"));
        assertNotNull("detail lacks the company type", findText(detail, "有限责任公司"));
        assertNotNull("detail lacks the business scope", findText(detail, "日用百货,预包装食品"));
        // the grid worker may edit and delete (basicData/basic/auth)
        assertNotNull(findText(detail, "编辑"));
        assertNotNull(findText(detail, "删除"));
    }

    /**
     * A company edited from its detail keeps its place in the list under its new name; no blank one is added,
     * and saving says 修改成功.
     */
    @Test
    public void editNonPublicCompany() {
        BootStartActivity boot = follow(WorkBench.openAsGrid(), "基础数据", BootStartActivity.class);
        String name = "鹿城" + System.nanoTime() + "商贸有限公司";
        server("basicData/nonPublic/edit", "basic_info", "{\"com_name\":\"" + name + "\",\"license_num\":\"915323000000000702\","
                + "\"business_scope\":\"1,2\",\"award_time\":\"1425945600\"}");
        FindActivityGroup list = follow(boot, "非公企业", FindActivityGroup.class);
        NoPublicListActivity companies = (NoPublicListActivity) list.getCurrentActivity();
        assertTrue(shows(list, name));
        int count = companies.getSetAdapter().getCount();
        DetailActivity detail = follow(list, name, DetailActivity.class);
        assertTrue(shows(detail, "915323000000000702"));
        tapText(detail, "编辑");
        EditActivity edit = launchStarted(EditActivity.class);
        // a text row turns into a text box when tapped
        tapText(edit, name);
        assertTrue(waitUntil(() -> box(edit, name) != null, 3000));
        box(edit, name).setText("新" + name);
        // A date row opens the date picker and shows the picked day.
        tapText(edit, "开业日期");
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.getDatePicker().updateDate(2016, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> findText(edit, "2016-05-07") != null, 3000));
        edit.getViewTitleRight().performClick();
        assertTrue("edit failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(edit::isFinishing, 15000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(list, "新" + name));
        assertNull(findText(list, name));
        assertEquals(count, companies.getSetAdapter().getCount());
        // the detail keeps what the edit did not change
        DetailActivity again = follow(list, "新" + name, DetailActivity.class);
        assertTrue(shows(again, "915323000000000702"));
        assertNotNull(findText(again, "日用百货,预包装食品"));
        assertNotNull(findText(again, "2015-03-10"));
        assertNotNull(findText(again, "2016-05-07"));
    }

    /**
     * A staff member added through the add-staff form of each kind of unit is listed on the unit's edit form
     * and, once that is saved, on the unit's detail with its values; one of a type the unit has replaces the earlier
     * one whole.
     */
    @Test
    public void addStaffThroughEachForm() {
        BootStartActivity boot = follow(WorkBench.openAsGrid(), "基础数据", BootStartActivity.class);
        addStaff(boot, "非公企业", "楚雄西苑商贸有限公司", AddUserNoPublicActivity.class, "总经理");
        DetailActivity school = addStaff(boot, "学校组织", "西苑小学", AddUserSchoolActivity.class, "分管安全保卫责任人");
        assertNull("the replaced 李老师's phone is shown", findText(school, "0878-0000012"));
        assertTrue("detail lacks the principal", shows(school, "张校长"));
        assertTrue(shows(school, "公办"));
        assertTrue(shows(school, "860"));
        DetailActivity social = addStaff(boot, "社会组织", "西苑社区志愿者协会", AddUserSocialActivity.class, "保卫负责人");
        // The legal representative saved along keeps his 证件种类, seen when his entry is opened.
        tapText(follow(social, "编辑", EditActivity.class), "王会长");
        assertTrue("证件种类 lost", shows(launchStarted(AddUserSocialActivity.class), "居民身份证"));
    }

    private static DetailActivity addStaff(BootStartActivity boot, String kind, String unit, Class<? extends BaseActivity> form, String type) {
        FindActivityGroup list = follow(boot, kind, FindActivityGroup.class);
        tapText(follow(list, unit, DetailActivity.class), "编辑");
        EditActivity edit = launchStarted(EditActivity.class);
        tapText(edit, "添加人员");
        Intent formIntent = AppTestSupport.expectStarted(form);
        BaseActivity add = AppTestSupport.launch(form, formIntent);
        tapText(add, "人员类型");
        Intent chooseIntent = AppTestSupport.expectStarted(CustomFieldsSelectActivity.class);
        CustomFieldsSelectActivity choose = AppTestSupport.launch(CustomFieldsSelectActivity.class, chooseIntent);
        tapText(choose, type);
        assertTrue(waitUntil(choose::isFinishing, 3000));
        shadowOf(add).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        String name = "员工" + System.nanoTime() % 100000;
        // The name row turns into a text box when tapped.
        tapText(add, "姓名");
        assertTrue(waitUntil(() -> !views(add.getWindow().getDecorView(), EditText.class).isEmpty(), 3000));
        views(add.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        add.getViewTitleRight().performClick();
        assertTrue(waitUntil(add::isFinishing, 5000));
        shadowOf(edit).receiveResult(formIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(name + " is not listed", shows(edit, name));
        edit.getViewTitleRight().performClick();
        assertTrue("edit failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(edit::isFinishing, 15000));
        DetailActivity detail = follow(list, unit, DetailActivity.class);
        assertTrue(name + " is not listed on the detail", shows(detail, name));
        return detail;
    }

    private static EditText box(Activity a, String text) {
        for (EditText e : views(a.getWindow().getDecorView(), EditText.class)) {
            if (text.contentEquals(e.getText())) {
                return e;
            }
        }
        return null;
    }

    /**
     * The school list shows a school by its unit name (sc_dept); a school type chosen in its filter
     * narrows it.
     */
    @Test
    public void schoolIsListedAndFiltered() {
        BootStartActivity boot = follow(WorkBench.openAsGrid(), "基础数据", BootStartActivity.class);
        FindActivityGroup group = follow(boot, "学校组织", FindActivityGroup.class);
        assertTrue("school 711 not listed", shows(group, "西苑小学"));
        assertTrue("school 712 not listed", shows(group, "楚雄紫溪中学"));
        BaseActivity list = (BaseActivity) group.getCurrentActivity();
        list.getViewTitleRight().performClick();
        Intent panelIntent = AppTestSupport.expectStarted(Find3Activity.class);
        Find3Activity panel = AppTestSupport.launch(Find3Activity.class, panelIntent);
        // the chooser offers the school types the server keeps; 公办 goes back to the panel
        tapText(panel, "办学类型");
        Intent chooserIntent = AppTestSupport.expectStarted(MySimpleMultiLevelChooseActivity.class);
        MySimpleMultiLevelChooseActivity chooser = AppTestSupport.launch(MySimpleMultiLevelChooseActivity.class, chooserIntent);
        assertTrue(shows(chooser, "民办"));
        tapText(chooser, "公办");
        shadowOf(panel).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue("the panel does not show the choice", shows(panel, "公办"));
        tapText(panel, panel.getString(com.garbenor.socialgov.R.string.ok));
        assertTrue("panel did not close", waitUntil(panel::isFinishing, 10000));
        shadowOf(list).receiveResult(panelIntent, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
        assertTrue("the 民办 school stays listed", waitUntil(() -> findText(group, "楚雄紫溪中学") == null, 15000));
        assertTrue(shows(group, "西苑小学"));
        // The panel opened again shows the choice in force.
        list.getViewTitleRight().performClick();
        Find3Activity again = AppTestSupport.launchStarted(Find3Activity.class);
        assertTrue("the panel shows no 公办 again", shows(again, "公办"));
    }

    /** The login asks basicData/basic/auth, which allows editing for grid workers only. */
    @Test
    public void partyMemberGetsNoEditRights() {
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
        BaseDataFunctionConfiguration config = (BaseDataFunctionConfiguration)
                WQApplication.getFunctionInfo("basedata").getFunctionConfiguration();
        AppTestSupport.runEvent("basicData/basic/auth", HttpCacheProtocol.getInstance());
        assertFalse(config.can_com_add());
        assertFalse(config.can_com_del());
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        assertTrue("grid worker's rights not loaded", waitUntil(config::can_com_del, 10000));
        assertTrue(config.can_com_add());
    }

    /** Logging out takes the grid worker's rights away, so the next account has none before its own come. */
    @Test
    public void logoutTakesEditRightsAway() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        BaseDataFunctionConfiguration config = (BaseDataFunctionConfiguration)
                WQApplication.getFunctionInfo("basedata").getFunctionConfiguration();
        assertTrue("grid worker's rights not loaded", waitUntil(config::can_com_del, 10000));
        WQApplication.logout();
        assertFalse(config.can_com_add());
        assertFalse(config.can_com_del());
    }
}
