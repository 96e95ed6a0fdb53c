package com.garbenor.socialgov;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.WQSharedPreferenceDefine;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: running the main looper while the app's worker threads talk to the server
 * stand-in, launching screens, finding views by id name, and logging in through the app's login event.
 */
public final class AppTestSupport {

    public interface Condition {
        boolean met();
    }

    private AppTestSupport() {
    }

    /** Runs the main looper (and lets worker threads run) until cond holds; false when time is up. */
    public static boolean waitUntil(Condition cond, long millis) {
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
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        waitUntil(() -> false, 300);
        return a;
    }

    /** Pushes an event as the screens do and waits for its end. */
    public static Event runEvent(int code, Object... params) {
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
}
