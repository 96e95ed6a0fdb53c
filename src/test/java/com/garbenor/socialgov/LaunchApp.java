package com.garbenor.socialgov;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "Start the app" under Robolectric and print what each screen shows. It launches the manifest's
 * launcher Activity with the real Application class and follows the Activities that the app starts by
 * itself. Given a role and an account it also does what a user does on the start screens: it picks the
 * role, accepts the privacy page, fills in the login and taps the login button.
 * Not matched by surefire's default includes, so plain `mvn test` skips it. Run with:
 *   mvn -q test -Dtest=LaunchApp [-Drole=grid|party|masses -Daccount=... -Dpassword=... -Dcompany=...]
 * The server stand-in must run (README).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /**
     * Lets the walk run as a plain program: stdout is flushed before exit so printed screens
     * aren't lost, and the exit code is 0 only if the test passed.
     */
    public static void main(String[] args) {
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.flush();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The package manager resolves the manifest's MAIN/LAUNCHER Activity; null means the
        // manifest has none.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in " + app.getPackageName());
        }
        // The stack and intents lists stay in step: intents.get(i) started stack.get(i), so a
        // finished screen's result can go back to its caller with the intent that opened it.
        List<Activity> stack = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        // Each screen is acted on at most once; a top screen that was already acted on ends the
        // walk instead of tapping it again.
        List<Activity> acted = new ArrayList<>();
        // The 20-step bound ends the walk if screens keep starting one another.
        for (int step = 0; step < 20; step++) {
            if (intent != null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                stack.add(activity);
                intents.add(intent);
                print(activity);
            }
            // An Activity the app starts by itself within 6 s is followed before anything is
            // tapped.
            intent = next(app, 6000);
            if (intent != null) {
                continue;
            }
            Activity top = stack.get(stack.size() - 1);
            // Without an account, only Activities the app starts by itself are followed.
            if (System.getProperty("account") == null || acted.contains(top)) {
                break;
            }
            acted.add(top);
            act(top);
            // The longer 15 s wait leaves time for the login round trip to the server.
            intent = next(app, 15000);
            // If the screen closed without starting another, its result is delivered to the caller
            // as startActivityForResult would do, the screen is popped, and the walk waits for
            // what the caller starts next.
            if (intent == null && top.isFinishing() && stack.size() > 1) {
                Activity caller = stack.get(stack.size() - 2);
                shadowOf(caller).receiveResult(intents.get(intents.size() - 1),
                        shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                stack.remove(stack.size() - 1);
                intents.remove(intents.size() - 1);
                intent = next(app, 15000);
            }
        }
    }

    /** Lets the main looper and the app's worker threads run until an Activity is started, or the time is up. */
    static Intent next(android.app.Application app, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The main looper is advanced 500 ms per round so delayed posts run; the 50 ms sleep
            // gives the app's worker threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Does what a user does on the start screens: role buttons, privacy page, login form. */
    private static void act(Activity a) {
        String role = System.getProperty("role", "grid");
        // Role "grid" maps to the id prefix select_gridding; any other role is used as given, e.g.
        // select_party.
        View v = find(a, "select_" + ("grid".equals(role) ? "gridding" : role));
        if (v == null) {
            v = find(a, "tvYes");
        }
        // Screens are tried in order: role buttons, then the privacy page's tvYes, then the login
        // form; the first match on the shown screen wins.
        if (v == null) {
            set(a, "etCompany", System.getProperty("company", "楚雄市"));
            set(a, "etUser", System.getProperty("account"));
            set(a, "etPwd", System.getProperty("password"));
            v = find(a, "btnOK");
        }
        if (v != null) {
            System.out.println("  -> tap " + a.getResources().getResourceEntryName(v.getId()));
            v.performClick();
        }
    }

    private static void set(Activity a, String prefix, String text) {
        View v = find(a, prefix);
        // A missing field or an unset property is skipped, so a form without one of the fields
        // still gets the others.
        if (v instanceof EditText && text != null) {
            ((EditText) v).setText(text);
        }
    }

    /** The first shown view whose id name starts with prefix. */
    private static View find(Activity a, String prefix) {
        return find(a.getWindow().getDecorView(), a, prefix);
    }

    private static View find(View v, Activity a, String prefix) {
        // Hidden subtrees are skipped, so an invisible view with a matching id is never tapped or
        // printed.
        if (!v.isShown()) {
            return null;
        }
        // Ids are matched by prefix, so the first shown view whose id name starts with prefix is
        // returned in depth-first order.
        if (v.getId() != View.NO_ID && idName(a, v.getId()).startsWith(prefix)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), a, prefix);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static void print(Activity activity) {
        System.out.println("Activity: " + activity.getClass().getName()
                + "  title=\"" + activity.getTitle() + "\"");
        dump(activity.getWindow().getDecorView(), activity);
    }

    private static void dump(View v, Activity a) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() == View.NO_ID ? "" : " #" + idName(a, v.getId());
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

    /**
     * Ids without an entry name fall back to hex, so printing and searching never fail on them.
     */
    private static String idName(Activity a, int id) {
        try {
            return a.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(id);
        }
    }
}
