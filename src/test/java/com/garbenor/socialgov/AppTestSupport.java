package com.garbenor.socialgov;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.WQSharedPreferenceDefine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: running the main looper while the app's worker threads talk to the server
 * stand-in, launching screens, finding and tapping views by id name or shown text, logging in through the
 * app's login event and asking the server directly.
 */
public final class AppTestSupport {

    /**
     * Polled on the test thread after each run of the main looper.
     */
    public interface Condition {
        boolean met();
    }

    /** The application of the test that last used these helpers. */
    private static Application testApp;

    /**
     * Holds only static helpers.
     */
    private AppTestSupport() {
    }

    /**
     * Takes the screens of earlier tests in this JVM off the app's one AndroidEventManager. Robolectric never
     * destroys them, so they keep the listeners they added (removed only in onDestroy) and would take the
     * running test's events, e.g. a list screen of an earlier test opening its own popup for them.
     */
    private static void detachEarlierTestsScreens() {
        // Robolectric gives each test a new Application, so a different one marks the first call
        // of a new test.
        Application app = RuntimeEnvironment.getApplication();
        // Only the first call in a test does the cleanup.
        if (testApp == app) {
            return;
        }
        testApp = app;
        AndroidEventManager em = AndroidEventManager.getInstance();
        // Read by field name through reflection; renaming that field in AndroidEventManager breaks
        // this.
        Map<String, List<EventManager.OnEventListener>> byCode = ReflectionHelpers.getField(em, "mMapCodeToListeners");
        Map<String, List<EventManager.OnEventListener>> copy = new HashMap<>();
        // Copied first, because removeEventListener changes the lists that the loop below would
        // otherwise still be iterating.
        synchronized (byCode) {
            for (Map.Entry<String, List<EventManager.OnEventListener>> e : byCode.entrySet()) {
                copy.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
        for (Map.Entry<String, List<EventManager.OnEventListener>> e : copy.entrySet()) {
            for (EventManager.OnEventListener l : e.getValue()) {
                // Only Activities of an earlier Application are removed; the running test's
                // screens and listeners that are not Activities stay.
                if (l instanceof Activity && ((Activity) l).getApplication() != app) {
                    em.removeEventListener(e.getKey(), l);
                }
            }
        }
        // A chat screen of an earlier test was never paused, so its chat would still count as the one shown and
        // its new messages as read.
        RecentChatManager.getInstance().setActiveId(null);
    }

    /** Runs the main looper (and lets worker threads run) until cond holds; false when time is up. */
    public static boolean waitUntil(Condition cond, long millis) {
        detachEarlierTestsScreens();
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Runs the tasks due within 200 ms of looper time; the short sleep below lets worker
            // threads post their results. The time limit counts wall-clock time, not looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (cond.met()) {
                return true;
            }
            // The condition is checked at least once, after one idle, even when millis is 0.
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
            // getNextStartedActivity takes the intent off Robolectric's queue, so each start is
            // returned to one caller only.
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
        // Compares class names, so a subclass of cls does not pass.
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
        // setup drives the Activity through create, start, postCreate and resume, and makes it
        // visible.
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        // Gives the new screen's first requests and posted tasks about 300 ms.
        waitUntil(() -> false, 300);
        return a;
    }

    /** Launches the next Activity the app starts, which must be of class cls. */
    public static <A extends Activity> A launchStarted(Class<A> cls) {
        return launch(cls, expectStarted(cls));
    }

    /** Taps the text on from, as a user does, and launches the screen that this starts, which must be of class cls. */
    public static <A extends Activity> A follow(Activity from, String text, Class<A> cls) {
        tapText(from, text);
        return launchStarted(cls);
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

    /**
     * Asks the server stand-in for path with the name/value pairs through the app's HTTP code, in the session of the
     * account logged in last (what another user's screen would send, or a look at what the server stored); the
     * answer's JSON.
     */
    public static JSONObject server(String path, String... kv) {
        String code = "test " + path;
        AndroidEventManager.getInstance().registerEventRunner(code, new SimpleRunner(path));
        HashMap<String, String> params = new HashMap<>();
        // kv holds name/value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last name.
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        Event e = runEvent(code, params);
        assertTrue(path + " failed: " + e.getFailMessage(), e.isSuccess());
        return e.findReturnParam(JSONObject.class);
    }

    /** Logs in through the app's login event, as the role's login screen does. */
    public static Event login(SocialManager.UserRole role, String account, String password) {
        // The role is changed before the login event runs, so that the event runs as the given
        // role's login.
        SocialManager.getInstance().changeRole(role);
        WQSharedPreferenceDefine.setStringValue("com_name", "楚雄市");
        Event e = runEvent(WQEventCode.HTTP_Login, account, password, false);
        assertTrue("login failed: " + e.getFailMessage(), e.isSuccess());
        return e;
    }

    public static int id(Activity a, String name) {
        // 0 when no id has this name.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** The first shown view whose id name is name. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity a, String name) {
        int id = id(a, name);
        // Only shown views are searched, depth-first, so a hidden view with the same id is
        // skipped.
        for (View v : views(a.getWindow().getDecorView(), View.class)) {
            if (v.getId() == id) {
                return (V) v;
            }
        }
        throw new AssertionError("no view #" + name + " on " + a.getClass().getSimpleName());
    }

    /** The shown views of class cls under root, top to bottom. */
    public static <V> List<V> views(View root, Class<V> cls) {
        List<V> found = new ArrayList<>();
        collect(root, cls, found);
        return found;
    }

    private static <V> void collect(View v, Class<V> cls, List<V> found) {
        // isShown also checks ancestors, so a hidden view excludes its whole subtree.
        if (!v.isShown()) {
            return;
        }
        if (cls.isInstance(v)) {
            found.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), cls, found);
            }
        }
    }

    /** The text of the first shown view whose id name is name. */
    public static String text(Activity a, String name) {
        return AppTestSupport.<TextView>view(a, name).getText().toString();
    }

    public static void type(Activity a, String name, String text) {
        EditText et = view(a, name);
        et.setText(text);
    }

    public static void tap(Activity a, String name) {
        view(a, name).performClick();
    }

    /** Taps a case list's range box and gives the total that its tv_sum shows once that has changed (or at once). */
    public static int tapForTotal(Activity list, String box) {
        // With a null box nothing is tapped and before is "", so any total that contains a digit
        // is taken at once.
        String before = box == null ? "" : text(list, "tv_sum");
        if (box != null) {
            tap(list, box);
        }
        // The result of the wait is not checked; the parse reads whatever tv_sum shows when the
        // wait ends.
        waitUntil(() -> !text(list, "tv_sum").equals(before) && text(list, "tv_sum").matches(".*\\d.*"), 10000);
        // Every non-digit is dropped, e.g. "Total: 1,234" gives 1234; text with no digit throws
        // NumberFormatException.
        return Integer.parseInt(text(list, "tv_sum").replaceAll("\\D", ""));
    }

    /** Taps v as a finger does: the nearest view around it that listens for clicks, or the list row it is in. */
    public static void tap(View v) {
        // Climbs to the nearest view with a click listener; a child of a list is clicked as that
        // list's item instead.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) v.getParent();
                int pos = av.getPositionForView(v);
                av.performItemClick(v, pos, av.getItemIdAtPosition(pos));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Taps the shown text (a grid tile's label, a list row, a sheet's action) once it shows, see shows. */
    public static void tapText(Activity a, String text) {
        // shows waits and scrolls for up to 15 s before the text is looked up.
        assertTrue("no text \"" + text + "\" on " + a.getClass().getSimpleName(), shows(a, text));
        tap(findText(a, text));
    }

    /**
     * Waits until a view of the screen shows text, scrolling its lists row by row as a user does to find a row
     * further down; false when time is up.
     */
    public static boolean shows(Activity a, String text) {
        return shows(a, text, false);
    }

    /** The same for a view whose text contains part. */
    public static boolean showsContaining(Activity a, String part) {
        return shows(a, part, true);
    }

    private static boolean shows(Activity a, String text, boolean part) {
        View root = a.getWindow().getDecorView();
        // An array, so that the lambda can advance the step between passes.
        final int[] step = {0};
        return waitUntil(() -> {
            if ((part ? findTextContaining(root, text) : findText(root, text)) != null) {
                return true;
            }
            for (AbsListView lv : views(root, AbsListView.class)) {
                if (lv.getCount() > 0) {
                    // Each pass selects row step mod count in every shown list, e.g. a 5-row list
                    // is moved to rows 0 to 4 and then back to 0.
                    lv.setSelection(step[0] % lv.getCount());
                }
            }
            step[0]++;
            return false;
        }, 15000);
    }

    /** The shown TextView under v whose text is text, or null. */
    public static TextView findText(View v, String text) {
        for (TextView tv : views(v, TextView.class)) {
            // contentEquals compares the view's CharSequence directly, including styled text.
            if (text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        return null;
    }

    public static TextView findText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    /** The shown TextView under v whose text contains part, or null. */
    public static TextView findTextContaining(View v, String part) {
        for (TextView tv : views(v, TextView.class)) {
            if (tv.getText().toString().contains(part)) {
                return tv;
            }
        }
        return null;
    }

    /** A small JPEG picture in file, as a camera or the album leaves one. */
    public static void writePicture(File file) throws IOException {
        try (FileOutputStream os = new FileOutputStream(file)) {
            // A 40x30 bitmap compressed as JPEG at quality 90.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    /** What the server serves at url (an uploaded file), as another phone downloads it. */
    public static byte[] download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(url + " answers " + conn.getResponseCode(), conn.getResponseCode() == 200);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream is = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream; with a non-empty buffer it does not return
            // 0.
            for (int n; (n = is.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
        }
        return bytes.toByteArray();
    }
}
