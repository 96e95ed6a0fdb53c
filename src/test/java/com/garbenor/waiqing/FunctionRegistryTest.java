package com.garbenor.waiqing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.casex.CaseFillActivity;
import com.garbenor.socialgov.work.BaseWorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The work bench turns the server's module ids into tiles through the registered FunctionConfigurations. */
@RunWith(RobolectricTestRunner.class)
public class FunctionRegistryTest {

	private static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@Test
	public void moduleIdOpensItsFunctionScreen() {
		AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
		BaseWorkActivity work = AppTestSupport.launch(BaseWorkActivity.class);
		View tile = find(work.getWindow().getDecorView(), "事件上报");
		assertNotNull("no tile for module task_report", tile);
		assertNull("a module no function knows gets no tile", find(work.getWindow().getDecorView(), "困难救助"));
		while (!tile.hasOnClickListeners()) {
			tile = (View) tile.getParent();
		}
		tile.performClick();
		AppTestSupport.expectStarted(CaseFillActivity.class);
	}
}
