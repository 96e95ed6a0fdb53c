package com.garbenor.socialgov;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.WQSharedPreferenceDefine;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: running the main looper while the app's worker threads talk to the server
 * stand-in, launching screens, finding views by id name, and logging in through the app's login event.
 */
public final class AppTestSupport {

    public interface Condition {
        boolean met();
    }

    /** The application of the test that last used these helpers. */
    private static Application testApp;

    private AppTestSupport() {
    }

    /**
     * Takes the screens of earlier tests in this JVM off the app's one AndroidEventManager. Robolectric never
     * destroys them, so they keep the listeners they added (removed only in onDestroy) and would take the
     * running test's events, e.g. a list screen of an earlier test opening its own popup for them.
     */
    private static void detachEarlierTestsScreens() {
        Application app = RuntimeEnvironment.getApplication();
        if (testApp == app) {
            return;
        }
        testApp = app;
        AndroidEventManager em = AndroidEventManager.getInstance();
        Map<String, List<EventManager.OnEventListener>> byCode = ReflectionHelpers.getField(em, "mMapCodeToListeners");
        Map<String, List<EventManager.OnEventListener>> copy = new HashMap<>();
        synchronized (byCode) {
            for (Map.Entry<String, List<EventManager.OnEventListener>> e : byCode.entrySet()) {
                copy.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
        for (Map.Entry<String, List<EventManager.OnEventListener>> e : copy.entrySet()) {
            for (EventManager.OnEventListener l : e.getValue()) {
                if (l instanceof Activity && ((Activity) l).getApplication() != app) {
                    em.removeEventListener(e.getKey(), l);
                }
            }
        }
    }

    /** Runs the main looper (and lets worker threads run) until cond holds; false when time is up. */
    public static boolean waitUntil(Condition cond, long millis) {
        detachEarlierTestsScreens();
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (cond.met()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next Activity the app starts within millis, or null. */
    public static Intent nextStarted(long millis) {
        final AtomicReference<Intent> started = new AtomicReference<>();
        waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null) {
                started.set(i);
            }
            return started.get() != null;
        }, millis);
        return started.get();
    }

    /** The next started Activity, which must be of class cls. */
    public static Intent expectStarted(Class<? extends Activity> cls) {
        Intent i = nextStarted(15000);
        assertNotNull("no Activity started, expected " + cls.getSimpleName(), i);
        assertTrue("started " + i.getComponent().getClassName() + ", expected " + cls.getName(),
                cls.getName().equals(i.getComponent().getClassName()));
        return i;
    }

    public static <A extends Activity> A launch(Class<A> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <A extends Activity> A launch(Class<A> cls, Intent intent) {
        // Children of an ActivityGroup (LocalActivityManager) are launched through ActivityThread, which (with this
        // flag on) asks its system context whether the intent is an SDK-sandbox one; Robolectric has no such context.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        detachEarlierTestsScreens();
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        waitUntil(() -> false, 300);
        return a;
    }

    /** Pushes an event as the screens do and waits for its end. */
    public static Event runEvent(int code, Object... params) {
        return runEvent(String.valueOf(code), params);
    }

    /** The same for the events named by their server path, e.g. "/notice/app/list". */
    public static Event runEvent(String code, Object... params) {
        final AtomicReference<Event> done = new AtomicReference<>();
        AndroidEventManager.getInstance().pushEventEx(code, new EventManager.OnEventListener() {
            @Override
            public void onEventRunEnd(Event event) {
                done.set(event);
            }
        }, params);
        assertTrue("event " + code + " did not end", waitUntil(() -> done.get() != null, 20000));
        return done.get();
    }

    /** Logs in through the app's login event, as the role's login screen does. */
    public static Event login(SocialManager.UserRole role, String account, String password) {
        SocialManager.getInstance().changeRole(role);
        WQSharedPreferenceDefine.setStringValue("com_name", "楚雄市");
        Event e = runEvent(WQEventCode.HTTP_Login, account, password, false);
        assertTrue("login failed: " + e.getFailMessage(), e.isSuccess());
        return e;
    }

    /** The first shown view whose id name is name. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity a, String name) {
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        View v = find(a.getWindow().getDecorView(), id);
        assertNotNull("no view #" + name + " on " + a.getClass().getSimpleName(), v);
        return (V) v;
    }

    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public static void type(Activity a, String name, String text) {
        EditText et = view(a, name);
        et.setText(text);
    }

    public static void tap(Activity a, String name) {
        view(a, name).performClick();
    }

    /** Taps the shown text (a grid tile's label, a sheet's action), scrolling lists until it is on screen. */
    public static void tapText(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        View v = findText(root, text);
        List<AbsListView> lists = new ArrayList<>();
        collectLists(root, lists);
        for (int l = 0; v == null && l < lists.size(); l++) {
            AbsListView lv = lists.get(l);
            for (int i = 0; v == null && i < lv.getCount(); i++) {
                lv.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets the list lay out its rows again
                v = findText(lv, text);
            }
        }
        assertNotNull("no text \"" + text + "\" on " + a.getClass().getSimpleName(), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                // a list row without its own listener: the list's item click
                AdapterView<?> av = (AdapterView<?>) v.getParent();
                int pos = av.getPositionForView(v);
                av.performItemClick(v, pos, av.getItemIdAtPosition(pos));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void collectLists(View v, List<AbsListView> lists) {
        if (v instanceof AbsListView && v.isShown()) {
            lists.add((AbsListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectLists(((ViewGroup) v).getChildAt(i), lists);
            }
        }
    }
}
