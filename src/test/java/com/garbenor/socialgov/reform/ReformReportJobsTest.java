package com.garbenor.socialgov.reform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garbenor.infoitem.FillActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.casex.salvation.SalvationFillActivity;
import com.garbenor.socialgov.casex.salvation.SalvationWebActivity;
import com.garbenor.socialgov.casex.yiqing.YiQingFillActivity;
import com.garbenor.socialgov.reform.activity.ReformWorkActivity;
import com.garbenor.socialgov.work.WorkBench;
import com.garbenor.waiqing.activity.choose.MultiLevelChooseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reports made from the reform tab (jobs.md §3.E 64, 65): the form goes to task/acceptance/edit and is stored. */
@RunWith(RobolectricTestRunner.class)
public class ReformReportJobsTest {

	private static ReformWorkActivity openTab() {
		AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
		return AppTestSupport.launch(ReformWorkActivity.class);
	}

	private static JSONArray stored(String text) throws Exception {
		return WorkBench.server("/task/handling/ledger", "keyword", text).getJSONArray("list");
	}

	private static void submit(FillActivity fill, String text) {
		assertTrue("submit enabled", AppTestSupport.waitUntil(() -> fill.getTabButtonAdapter().isItemEnable("提交"), 3000));
		WorkBench.tapText(fill, "提交");
		assertTrue("stored", AppTestSupport.waitUntil(() -> {
			try {
				return stored(text).length() == 1;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 15000));
	}

	// 64: the relief policy page leads to the relief form; its hardship type must be chosen before it can be sent, and
	// who reports and the household's poverty status go ahead of the description
	@Test
	public void hardshipReliefIsReported() throws Exception {
		ReformWorkActivity tab = openTab();
		AppTestSupport.tapText(tab, "困难救助");
		SalvationWebActivity web = AppTestSupport.launch(SalvationWebActivity.class, AppTestSupport.expectStarted(SalvationWebActivity.class));
		AppTestSupport.tap(web, "llReport");
		SalvationFillActivity fill = AppTestSupport.launch(SalvationFillActivity.class, AppTestSupport.expectStarted(SalvationFillActivity.class));

		String text = "家中失火 " + System.nanoTime();
		AppTestSupport.type(fill, "et", text);
		AppTestSupport.waitUntil(() -> false, 500);
		assertFalse("the hardship type is required", fill.getTabButtonAdapter().isItemEnable("提交"));

		WorkBench.tapText(fill, "困难类型");
		Intent chooseIntent = AppTestSupport.expectStarted(MultiLevelChooseActivity.class);
		MultiLevelChooseActivity choose = AppTestSupport.launch(MultiLevelChooseActivity.class, chooseIntent);
		WorkBench.tapText(choose, "环境卫生");
		AppTestSupport.waitUntil(choose::isFinishing, 3000);
		shadowOf(fill).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

		WorkBench.tapText(fill, fill.getString(R.string.salvation_poverty_households));

		submit(fill, text);
		JSONObject r = stored(text).getJSONObject(0);
		assertEquals("2", r.getString("type_id"));
		assertEquals("本人填报,脱贫户\r\n" + text, r.getString("describe"));
		assertEquals("task_report", r.getString("module_name"));
	}

	// 65: the appeal tile opens the report form of the appeal type; the record is stored with that type
	@Test
	public void appealIsReported() throws Exception {
		ReformWorkActivity tab = openTab();
		AppTestSupport.tapText(tab, "诉求反映");
		YiQingFillActivity fill = AppTestSupport.launch(YiQingFillActivity.class, AppTestSupport.expectStarted(YiQingFillActivity.class));

		String text = "小区路灯不亮 " + System.nanoTime();
		AppTestSupport.type(fill, "et", text);
		submit(fill, text);
		JSONObject r = stored(text).getJSONObject(0);
		assertEquals("101", r.getString("create_uid"));
	}
}
