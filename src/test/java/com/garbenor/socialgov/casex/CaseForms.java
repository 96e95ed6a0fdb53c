package com.garbenor.socialgov.casex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garbenor.infoitem.CustomFieldsSelectActivity;
import com.garbenor.socialgov.AppTestSupport;

import org.robolectric.shadows.ShadowActivity;

/** What the case form tests share: picking a value in the chooser a form opens. */
public final class CaseForms {

    private CaseForms() {
    }

    /** Taps the form's field, walks the chooser it opens through the names and hands the choice back. */
    public static void choose(Activity form, String field, String... names) {
        AppTestSupport.tapText(form, field);
        // The chooser is launched here, because the form's start is only recorded; expectStarted
        // takes the intent it sent.
        Intent chooseIntent = AppTestSupport.expectStarted(CustomFieldsSelectActivity.class);
        CustomFieldsSelectActivity choose = AppTestSupport.launch(CustomFieldsSelectActivity.class, chooseIntent);
        for (String name : names) {
            AppTestSupport.tapText(choose, name);
        }
        // The wait's result isn't checked here; the result-code assertion below catches a chooser
        // that never finished.
        AppTestSupport.waitUntil(choose::isFinishing, 3000);
        ShadowActivity sc = shadowOf(choose);
        assertEquals(Activity.RESULT_OK, sc.getResultCode());
        shadowOf(form).receiveResult(chooseIntent, Activity.RESULT_OK, sc.getResultIntent());
        // At least one name is needed; with none this index is -1 and throws.
        String last = names[names.length - 1];
        assertTrue("form does not show " + last, AppTestSupport.shows(form, last));
    }
}
