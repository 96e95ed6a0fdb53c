package com.garbenor.socialgov.work;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.basedata.activity.BootStartActivity;
import com.garbenor.socialgov.basedata.activity.DetailActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 51: basic data lists the full-time grid workers (type 1) apart from the grid heads (type 2); a grid worker
 * opens a read-only detail.
 */
@RunWith(RobolectricTestRunner.class)
public class GridMemberTest {

    @Test
    public void gridWorkersListAndDetail() {
        BaseWorkActivity bench = WorkBench.openAsGrid();
        WorkBench.tapText(bench, "基础数据");
        BootStartActivity boot = AppTestSupport.launch(BootStartActivity.class,
                AppTestSupport.expectStarted(BootStartActivity.class));
        WorkBench.tapText(boot, "专职网格员");
        FindActivityGroup list = AppTestSupport.launch(FindActivityGroup.class,
                AppTestSupport.expectStarted(FindActivityGroup.class));
        assertTrue("grid worker 101 not listed", WorkBench.waitForText(list, "李网格"));
        assertNotNull(WorkBench.findText(list, "西苑社区第一网格"));
        assertNull("a grid head among the grid workers", WorkBench.findText(list, "赵网格"));

        WorkBench.tapText(list, "李网格");
        DetailActivity detail = AppTestSupport.launch(DetailActivity.class,
                AppTestSupport.expectStarted(DetailActivity.class));
        assertTrue("detail lacks the phone", WorkBench.waitForText(detail, "13800000101"));
        assertNotNull(WorkBench.findText(detail, "西苑社区第一网格"));
        // grid members are view only, even for an account that may edit basic data
        assertNull(WorkBench.findText(detail, "编辑"));
    }
}
