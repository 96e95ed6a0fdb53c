package com.garbenor.socialgov.work;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.basedata.BaseDataFunctionConfiguration;
import com.garbenor.socialgov.basedata.activity.BootStartActivity;
import com.garbenor.socialgov.basedata.activity.DetailActivity;
import com.garbenor.socialgov.basedata.activity.EditActivity;
import com.garbenor.socialgov.basedata.activity.MySimpleMultiLevelChooseActivity;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.ui.a.filteritem.Find3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 50 and 52: basic data of the non-public companies, and the edit rights the login asks for. */
@RunWith(RobolectricTestRunner.class)
public class BaseDataTest {

    /** Job 50: basic data lists the non-public companies; a company opens its detail with edit and delete. */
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

    /** Job 50: 编辑 on a company's detail opens its form as an edit; saving it says 修改成功. */
    @Test
    public void editCompanySaysModified() {
        BootStartActivity boot = follow(WorkBench.openAsGrid(), "基础数据", BootStartActivity.class);
        FindActivityGroup list = follow(boot, "非公企业", FindActivityGroup.class);
        DetailActivity detail = follow(list, "楚雄西苑商贸有限公司", DetailActivity.class);
        assertTrue(shows(detail, "915323000000000701"));
        EditActivity edit = follow(detail, "编辑", EditActivity.class);
        assertTrue("form lacks the licence", shows(edit, "915323000000000701"));
        AppTestSupport.tapText(edit, "提交");
        assertTrue("no 修改成功: " + ShadowToast.getTextOfLatestToast(), waitUntil(edit::isFinishing, 15000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** Job 50: the school list shows a school by its unit name (sc_dept); its filter offers the school types. */
    @Test
    public void schoolIsListedAndFiltered() {
        BootStartActivity boot = follow(WorkBench.openAsGrid(), "基础数据", BootStartActivity.class);
        FindActivityGroup group = follow(boot, "学校组织", FindActivityGroup.class);
        assertTrue("school 711 not listed", shows(group, "西苑小学"));
        // the list's filter panel offers the school types the server keeps
        ((BaseActivity) group.getCurrentActivity()).getViewTitleRight().performClick();
        Find3Activity panel = AppTestSupport.launchStarted(Find3Activity.class);
        assertTrue(shows(follow(panel, "办学类型", MySimpleMultiLevelChooseActivity.class), "民办"));
    }

    /** Job 52: the login asks basicData/basic/auth, which allows editing for grid workers only. */
    @Test
    public void partyMemberGetsNoEditRights() {
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
        BaseDataFunctionConfiguration config = (BaseDataFunctionConfiguration)
                WQApplication.getFunctionInfo("basedata").getFunctionConfiguration();
        waitUntil(() -> false, 2000);
        assertFalse(config.can_com_add());
        assertFalse(config.can_com_del());
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        assertTrue("grid worker's rights not loaded", waitUntil(config::can_com_del, 10000));
        assertTrue(config.can_com_add());
    }
}
