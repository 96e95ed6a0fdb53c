package com.garbenor.waiqing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.casex.CaseFillActivity;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.work.WorkBench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The incident fill screen keeps its submit off while the report has no content (no photo, video, description or
 * voice): tapping it then sends nothing; once a description is typed the report goes to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FillEmptyCheckTest {

	@Test
	public void blankReportCannotBeSubmitted() throws Exception {
		BaseWorkActivity bench = WorkBench.openAsGrid();
		WorkBench.tapText(bench, "事件上报");
		CaseFillActivity fill = AppTestSupport.launch(CaseFillActivity.class, AppTestSupport.expectStarted(CaseFillActivity.class));
		assertFalse("a blank form cannot be submitted", fill.getTabButtonAdapter().isItemEnable("提交"));

		WorkBench.tapText(fill, "提交");
		AppTestSupport.waitUntil(() -> false, 1000);
		assertFalse("tapping the disabled submit sends nothing", fill.isFinishing() || WorkBench.findDialogText("上报成功") != null);

		// a description is one of the contents a report needs; the required location comes from the position
		String text = "空项检查 " + System.nanoTime();
		AppTestSupport.type(fill, "et", text);
		assertTrue("the filled form can be submitted", AppTestSupport.waitUntil(() -> fill.getTabButtonAdapter().isItemEnable("提交"), 3000));

		WorkBench.tapText(fill, "提交");
		assertTrue("sent", AppTestSupport.waitUntil(() -> {
			try {
				return WorkBench.server("/task/handling/ledger", "keyword", text).getJSONArray("list").length() == 1;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 15000));
	}
}
