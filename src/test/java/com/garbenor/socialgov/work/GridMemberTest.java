package com.garbenor.socialgov.work;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.basedata.activity.BootStartActivity;
import com.garbenor.socialgov.basedata.activity.DetailActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Basic data lists the full-time grid workers (type 1) apart from the grid heads (type 2); a grid worker
 * opens a read-only detail.
 */
@RunWith(RobolectricTestRunner.class)
public class GridMemberTest {

    @Test
    public void gridWorkersListAndDetail() {
        BootStartActivity boot = follow(WorkBench.openAsGrid(), "基础数据", BootStartActivity.class);
        FindActivityGroup list = follow(boot, "专职网格员", FindActivityGroup.class);
        assertTrue("grid worker 101 not listed", shows(list, "李网格"));
        assertNotNull(findText(list, "西苑社区第一网格"));
        assertNull("a grid head among the grid workers", findText(list, "赵网格"));

        DetailActivity detail = follow(list, "李网格", DetailActivity.class);
        assertTrue("detail lacks the phone", shows(detail, "13800000101"));
        assertNotNull(findText(detail, "西苑社区第一网格"));
        assertNotNull("detail lacks the nation", findText(detail, "彝族"));
        assertNotNull("detail lacks the education", findText(detail, "大学本科"));
        // grid members are view only, even for an account that may edit basic data
        assertNull(findText(detail, "编辑"));
    }
}
