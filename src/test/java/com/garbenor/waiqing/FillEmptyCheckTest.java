package com.garbenor.waiqing;

import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.casex.CaseFillActivity;
import com.garbenor.socialgov.work.WorkBench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rule the incident form rests on: its submit stays off while the report has no content (no photo,
 * video, description or voice), and tapping it then sends nothing; a typed description turns it on (sending is
 * CaseReportTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class FillEmptyCheckTest {

	@Test
	public void blankReportCannotBeSubmitted() {
		CaseFillActivity fill = follow(WorkBench.openAsGrid(), "事件上报", CaseFillActivity.class);
		assertFalse("a blank form cannot be submitted", fill.getTabButtonAdapter().isItemEnable("提交"));

		tapText(fill, "提交");
		assertFalse("tapping the disabled submit sends nothing",
				waitUntil(() -> fill.isFinishing() || WorkBench.findDialogText("上报成功") != null, 1000));

		// a description is one of the contents a report needs; the required location comes from the position
		type(fill, "et", "空项检查 " + System.nanoTime());
		assertTrue("the filled form can be submitted", waitUntil(() -> fill.getTabButtonAdapter().isItemEnable("提交"), 3000));
	}
}
