package com.garbenor.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What every screen's plugins (e.g. the privacy page, the pushed notice popup, the list filter) rest on: BaseActivity
 * calls its plugins at each point of its life in the order they were registered.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityPluginTest {

	static final List<String> calls = new ArrayList<>();

	public static class First extends ActivityPlugin<BaseActivity> {
		String name() { return getClass().getSimpleName(); }
		@Override protected void onCreate(android.os.Bundle b) { calls.add(name() + ".create"); }
		@Override protected void onResume() { calls.add(name() + ".resume"); }
		@Override protected void onPause() { calls.add(name() + ".pause"); }
		@Override protected void onDestroy() { calls.add(name() + ".destroy"); }
	}

	public static class Second extends First {
	}

	public static class Head extends First {
	}

	@Test
	public void pluginsAreCalledInRegistrationOrder() {
		calls.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class);
		SystemUtils.addPluginClassName(intent, First.class);
		SystemUtils.addPluginClassName(intent, Second.class);
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class, intent).setup();
		c.get().registerPluginAtHead(new Head());
		c.pause().destroy();
		assertEquals(Arrays.asList("First.create", "Second.create", "First.resume", "Second.resume",
				"Head.pause", "First.pause", "Second.pause", "Head.destroy", "First.destroy", "Second.destroy"), calls);
	}
}
