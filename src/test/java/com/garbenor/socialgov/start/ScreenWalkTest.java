package com.garbenor.socialgov.start;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.nextStarted;
import static com.garbenor.socialgov.AppTestSupport.view;
import static com.garbenor.socialgov.AppTestSupport.views;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garbenor.im.IMKernel;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SplashActivity;
import com.garbenor.socialgov.login.GriddingLoginActivity;
import com.garbenor.socialgov.login.MassesLoginActivity;
import com.garbenor.socialgov.login.PartyLoginActivity;
import com.garbenor.socialgov.login.PrivacyViewActivity;
import com.garbenor.socialgov.login.SelectTypeLoginActivity;
import com.garbenor.socialgov.mine.ChuxiongMineActivity;
import com.garbenor.waiqing.activity.main.MainActivity;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The way in by touch on a 360x740 dp phone: splash, role chooser, privacy page, login form, the dialogs shown
 * at once, the main screen and each of its tabs; every control shown on the way (a clickable view, a view with a
 * click listener, an EditText, a Button, a TextView with text) must have a size, lie on the screen and be the
 * topmost view at its centre, and every view tapped must be such a control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Test
    public void eachRoleByTouchFromTheStart() {
        walk("select_gridding", GriddingLoginActivity.class, "楚雄市", "grid01", "grid123");
        walk("select_party", PartyLoginActivity.class, "楚雄市", "party01", "party123");
        walk("select_masses", MassesLoginActivity.class, null, "13800000103", "masses123");
    }

    private static void walk(String roleButton, Class<? extends Activity> loginClass, String company, String account,
            String password) {
        IMKernel.logout(); // a phone with no saved account (the walk before this one logged in)
        launch(SplashActivity.class);
        SelectTypeLoginActivity chooser = screen(SelectTypeLoginActivity.class, expectStarted(SelectTypeLoginActivity.class));
        touch(chooser, view(chooser, roleButton));
        Intent next = nextStarted(15000);
        assertNotNull("the role button opened nothing", next);
        if (next.getComponent().getClassName().equals(PrivacyViewActivity.class.getName())) {
            PrivacyViewActivity privacy = screen(PrivacyViewActivity.class, next);
            touch(privacy, view(privacy, "tvYes"));
            shadowOf(chooser).receiveResult(next, shadowOf(privacy).getResultCode(), null);
            next = nextStarted(15000);
        }
        Activity login = screen(loginClass, next);
        List<EditText> fields = views(login.getWindow().getDecorView(), EditText.class);
        String[] values = company == null ? new String[] {account, password} : new String[] {company, account, password};
        for (int i = 0; i < values.length; i++) {
            touch(login, fields.get(i));
            fields.get(i).setText(values[i]);
        }
        touch(login, AppTestSupport.findText(login, "登录"));
        MainActivity main = screen(MainActivity.class, expectStarted(MainActivity.class));
        assertTrue(login.isFinishing());
        new Instrumentation().callActivityOnDestroy(login); // as a phone destroys a finished screen
        List<TabHost.TabSpec> tabs = ReflectionHelpers.getField(shadowOf((TabHost) main.findViewById(android.R.id.tabhost)), "tabSpecs");
        Set<String> seen = new HashSet<>(Collections.singleton(Activity.class.getName()));
        Activity tab = null;
        for (TabHost.TabSpec spec : tabs) { // the shadow keeps the tabs of each reload, so a screen can come twice
            Intent intent = shadowOf(spec).getContentAsIntent();
            if (seen.add(intent.getComponent().getClassName())) {
                tab = screen(Activity.class, intent);
            }
        }
        touch(tab, AppTestSupport.findText(tab, "我的"));
        screen(ChuxiongMineActivity.class, expectStarted(ChuxiongMineActivity.class));
    }

    /** Launches the screen of intent (of class cls), lets it load, checks it and the dialog it shows at once, closed by touch. */
    private static <A extends Activity> A screen(Class<A> cls, Intent intent) {
        A a;
        try {
            a = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(cls), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        waitUntil(() -> false, 2000);
        check(a.getWindow().getDecorView(), a.getClass().getSimpleName());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View root = d.getWindow().getDecorView();
            check(root, a.getClass().getSimpleName() + "'s dialog");
            for (String close : new String[] {"ivClose", "btnX"}) {
                View v = root.findViewById(AppTestSupport.id(a, close));
                if (v != null && v.isShown()) {
                    touch(root, v, a.getClass().getSimpleName() + "'s dialog");
                    break;
                }
            }
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        return a;
    }

    private static void touch(Activity a, View v) {
        touch(a.getWindow().getDecorView(), v, a.getClass().getSimpleName());
    }

    private static void touch(View root, View v, String screen) {
        assertNotNull("nothing to tap on " + screen, v);
        String fault = fault(root, v);
        if (fault != null) {
            fail("cannot tap " + name(v) + " on " + screen + ": " + fault);
        }
        AppTestSupport.tap(v);
    }

    /** Fails on the first control under root that a finger cannot reach. */
    private static void check(View root, String screen) {
        for (View v : views(root, View.class)) {
            boolean control = v.isClickable() || v.hasOnClickListeners() || v instanceof EditText || v instanceof Button
                    || (v instanceof TextView && ((TextView) v).getText().length() > 0);
            String fault = control && !inTabShadowIndicator(v) ? fault(root, v) : null;
            if (fault != null) {
                fail(screen + ": " + name(v) + " " + fault);
            }
        }
    }

    /** Why a finger cannot reach v, or null: 0 px, off the screen (unless a list or scroll view can bring it in), covered. */
    private static String fault(View root, View v) {
        if (!v.isShown()) {
            return "is not shown";
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return "is 0 px (" + v.getWidth() + "x" + v.getHeight() + ")";
        }
        Rect r = new Rect();
        if (!v.getGlobalVisibleRect(r)) {
            return scrolls(v) ? null : "is off the screen";
        }
        View top = hit(root, r.centerX(), r.centerY());
        if (top != null && top != v && !isAncestor(v, top) && !isAncestor(top, v)) {
            return "is covered at its centre by " + name(top);
        }
        return null;
    }

    /** Robolectric's TabHost puts the tab indicators into the TabHost itself, over the tab screen; they are not on the phone. */
    private static boolean inTabShadowIndicator(View v) {
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof TabHost && ((TabHost) c.getParent()).indexOfChild(c) > 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean scrolls(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof AbsListView || p instanceof ScrollView || p instanceof HorizontalScrollView
                    || p instanceof RecyclerView || p instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    /** The topmost shown view at window point x,y, the one drawn last. */
    private static View hit(View v, int x, int y) {
        Rect r = new Rect();
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View h = hit(((ViewGroup) v).getChildAt(i), x, y);
                if (h != null) {
                    return h;
                }
            }
        }
        return v;
    }

    private static boolean isAncestor(View a, View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == a) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        String s = v.getClass().getSimpleName();
        if (v.getId() != View.NO_ID) {
            try {
                s += " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                // no name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s += " \"" + ((TextView) v).getText() + "\"";
        }
        return s;
    }
}
