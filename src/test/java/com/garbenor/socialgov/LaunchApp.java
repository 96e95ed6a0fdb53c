package com.garbenor.socialgov;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "Start the app" under Robolectric and print what the screen shows.
 * Not matched by surefire's default includes (*Test, Test*, *Tests, *TestCase), so plain
 * `mvn test` skips it. Run with:  mvn -q test -Dtest=LaunchApp   (optional -Dactivity=fqcn)
 * or as a plain main:            mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("activity", args[0]);
        }
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.flush();
        // Robolectric leaves a non-daemon "SDK 35 Main Thread" running; without exit()
        // exec:java (and a plain `java` launch) would wait forever.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("no MAIN/LAUNCHER activity in " + app.getPackageName());
            }
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(app, name);
        }
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Activity: " + activity.getClass().getName()
                + "  title=\"" + activity.getTitle() + "\"");
        dump(activity.getWindow().getDecorView(), activity);
    }

    private static void dump(View v, Activity a) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            String id = v.getId() == View.NO_ID ? "" : idName(a, v.getId());
            System.out.println("  " + v.getClass().getSimpleName() + id + ": \""
                    + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), a);
            }
        }
    }

    private static String idName(Activity a, int id) {
        try {
            return " #" + a.getResources().getResourceName(id);
        } catch (RuntimeException e) {
            return " #0x" + Integer.toHexString(id);
        }
    }
}
