package com.garbenor.im;

import android.app.Activity;
import android.app.ActivityGroup;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's ShadowActivity answers getParent() only with what a test set, so the children that an
 * ActivityGroup starts through its LocalActivityManager see no parent; this shadow falls back to the parent
 * Android gave the activity when it attached it. ActivityGroups get the same shadow (Group) instead of
 * Robolectric's ShadowActivityGroup, so their getCurrentActivity() is Android's own.
 * Registered for all tests in src/test/resources/robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected Activity getParent() {
        // A parent the test set explicitly still wins.
        Activity parent = super.getParent();
        if (parent != null) {
            return parent;
        }
        try {
            // mParent is Android's own field, set when the activity is attached; it is null for a
            // top-level activity, so this still returns null then.
            Field f = Activity.class.getDeclaredField("mParent");
            f.setAccessible(true);
            return (Activity) f.get(activity);
        } catch (ReflectiveOperationException e) {
            // getParent declares no checked exception, so a reflective failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Being registered for ActivityGroup replaces Robolectric's group shadow; with no body, groups
     * inherit only the getParent fallback.
     */
    @Implements(ActivityGroup.class)
    public static class Group extends ShadowChildActivity {
    }
}
