package com.garbenor.socialgov.casex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garbenor.infoitem.CustomFieldsSelectActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.work.WorkBench;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;

/** What the case form tests share: picking a value in a chooser the form opens, and the form's text boxes. */
public final class CaseForms {

    private CaseForms() {
    }

    /** Taps the form's field, walks the chooser it opens through the names and hands the choice back. */
    public static void choose(Activity form, String field, String... names) {
        WorkBench.tapText(form, field);
        Intent chooseIntent = AppTestSupport.expectStarted(CustomFieldsSelectActivity.class);
        CustomFieldsSelectActivity choose = AppTestSupport.launch(CustomFieldsSelectActivity.class, chooseIntent);
        for (String name : names) {
            WorkBench.tapText(choose, name);
        }
        AppTestSupport.waitUntil(choose::isFinishing, 3000);
        ShadowActivity sc = shadowOf(choose);
        assertEquals(Activity.RESULT_OK, sc.getResultCode());
        shadowOf(form).receiveResult(chooseIntent, Activity.RESULT_OK, sc.getResultIntent());
        String last = names[names.length - 1];
        assertTrue("form does not show " + last,
                AppTestSupport.waitUntil(() -> WorkBench.findText(form, last) != null, 3000));
    }

    /** The shown text boxes with the id name, top to bottom. */
    public static List<EditText> edits(Activity a, String idName) {
        List<EditText> ret = new ArrayList<>();
        collect(a.getWindow().getDecorView(), a.getResources().getIdentifier(idName, "id", a.getPackageName()), ret);
        return ret;
    }

    private static void collect(View v, int id, List<EditText> ret) {
        if (v instanceof EditText && v.getId() == id && v.isShown()) {
            ret.add((EditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, ret);
            }
        }
    }
}
