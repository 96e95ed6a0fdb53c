package com.garbenor.socialgov.work;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.basedata.BaseDataFunctionConfiguration;
import com.garbenor.socialgov.basedata.activity.BootStartActivity;
import com.garbenor.socialgov.basedata.activity.DetailActivity;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 50: basic data lists the non-public companies; a company opens its detail with edit and delete.
 * Job 52: the login asks basicData/basic/auth, which allows editing for grid workers only.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDataTest {

    @Test
    public void browseNonPublicCompany() {
        BaseWorkActivity bench = WorkBench.openAsGrid();
        WorkBench.tapText(bench, "基础数据");
        BootStartActivity boot = AppTestSupport.launch(BootStartActivity.class,
                AppTestSupport.expectStarted(BootStartActivity.class));
        for (String kind : new String[] {"非公企业", "学校组织"}) {
            assertNotNull("no entry " + kind, WorkBench.findText(boot, kind));
        }
        WorkBench.tapText(boot, "非公企业");
        FindActivityGroup list = AppTestSupport.launch(FindActivityGroup.class,
                AppTestSupport.expectStarted(FindActivityGroup.class));
        assertTrue("company 701 not listed", WorkBench.waitForText(list, "楚雄西苑商贸有限公司"));
        assertNotNull(WorkBench.findText(list, "楚雄市鹿城镇西苑路20号"));
        WorkBench.tapText(list, "楚雄西苑商贸有限公司");
        DetailActivity detail = AppTestSupport.launch(DetailActivity.class,
                AppTestSupport.expectStarted(DetailActivity.class));
        assertTrue("detail lacks the licence", WorkBench.waitForText(detail, "915323000000000701"));
        // the grid worker may edit and delete (basicData/basic/auth)
        assertNotNull(WorkBench.findText(detail, "编辑"));
        assertNotNull(WorkBench.findText(detail, "删除"));
    }

    @Test
    public void partyMemberGetsNoEditRights() {
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
        BaseDataFunctionConfiguration config = (BaseDataFunctionConfiguration)
                WQApplication.getFunctionInfo("basedata").getFunctionConfiguration();
        AppTestSupport.waitUntil(() -> false, 2000);
        assertFalse(config.can_com_add());
        assertFalse(config.can_com_del());
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        assertTrue("grid worker's rights not loaded", AppTestSupport.waitUntil(config::can_com_del, 10000));
        assertTrue(config.can_com_add());
    }
}
