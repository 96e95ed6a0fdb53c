/*
 * Null-tolerant helpers that find a view by id inside an activity or a parent view. They then set
 * its image, text, visibility or click listener, doing nothing when the container or the view is
 * missing. Every find helper goes through the two findView overloads. There are also padding
 * setters that change one side and keep the other three, and a small TextView factory.
 */
package com.garbenor.tlib.base;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.waiqing.utils.WUtils;

public class ViewUtils {

    /**
     * The cast assumes the id names an ImageView; a view of another type throws ClassCastException
     * instead of being skipped.
     */
    public static void findImageViewAndSetImageResource(Activity activity, int id, int imageResId) {
        ImageView iv = (ImageView) ViewUtils.findView(activity, id);
        if (iv != null) {
            iv.setImageResource(imageResId);
        }
    }

    public static void findImageViewAndSetImageResource(View view, int id, int imageResId) {
        ImageView iv = (ImageView) ViewUtils.findView(view, id);
        if (iv != null) {
            iv.setImageResource(imageResId);
        }
    }

    /**
     * resId is a string resource id handed to setText(int), not the text itself. The Activity and
     * View overloads otherwise behave the same.
     */
    public static void findEditTextAndSetText(Activity parent, int id, int resId) {
        EditText et = (EditText) findView(parent, id);
        if (et != null) {
            et.setText(resId);
        }
    }

    public static void findEditTextAndSetText(Activity parent, int id, String text) {
        EditText et = (EditText) findView(parent, id);
        if (et != null) {
            et.setText(text);
        }
    }

    public static void findEditTextAndSetText(View view, int id, int resId) {
        EditText et = (EditText) findView(view, id);
        if (et != null) {
            et.setText(resId);
        }
    }

    public static void findEditTextAndSetText(View view, int id, String text) {
        EditText et = (EditText) findView(view, id);
        if (et != null) {
            et.setText(text);
        }
    }

    /**
     * Casts to TextView, which EditText and Button also extend, so these helpers work on them as
     * well.
     */
    public static void findTexViewAndSetText(Activity parent, int id, int resId) {
        TextView tv = (TextView) findView(parent, id);
        if (tv != null) {
            tv.setText(resId);
        }
    }

    public static void findTexViewAndSetText(Activity parent, int id, String text) {
        TextView tv = (TextView) findView(parent, id);
        if (tv != null) {
            tv.setText(text);
        }
    }

    public static void findTexViewAndSetText(View view, int id, int resId) {
        TextView tv = (TextView) findView(view, id);
        if (tv != null) {
            tv.setText(resId);
        }
    }

    public static void findTexViewAndSetText(View view, int viewId, String text) {
        TextView tv = (TextView) findView(view, viewId);
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * Returns null when the container is null or when no view with that id exists beneath it.
     */
    public static View findView(View view, int id) {
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }

    public static View findView(Activity parent, int id) {
        if (parent != null) {
            return parent.findViewById(id);
        }
        return null;
    }

    public static void findViewAndSetVisibility(View view, int viewId, int visibility) {
        View v = findView(view, viewId);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public static void findViewAndSetVisibility(Activity parent, int viewId, int visibility) {
        View v = findView(parent, viewId);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public static void findViewAndSetOnClickListener(View view, int viewId, View.OnClickListener l) {
        View v = findView(view, viewId);
        if (v != null) {
            v.setOnClickListener(l);
        }
    }

    public static void findViewAndSetOnClickListener(Activity parent, int viewId, View.OnClickListener l) {
        View v = findView(parent, viewId);
        if (v != null) {
            v.setOnClickListener(l);
        }
    }

    /**
     * The size is applied in scaled pixels, and font padding is turned off so the height follows
     * the text more closely. The color resource is resolved through WUtils.getColor.
     */
    public static TextView buildTextView(Context context, int colorResId, int sp) {
        TextView textView = new TextView(context);
        textView.setTextColor(WUtils.getColor(colorResId));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setIncludeFontPadding(false);
        return textView;
    }

    /**
     * Each padding setter reads the three other current paddings back, so only one side changes; a
     * null view is ignored.
     */
    public static void setPaddingLeft(View view, int paddingLeft) {
        if (view != null) {
            view.setPadding(paddingLeft, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setPaddingRight(View view, int paddingRight) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), paddingRight, view.getPaddingBottom());
        }
    }

    public static void setPaddingTop(View view, int paddingTop) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setPaddingBottom(View view, int paddingBottom) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
        }
    }

    /**
     * Uses Utils.isEmpty, so "null", "[]" or blank text also hide the view. GONE frees its layout
     * space, and a hidden view keeps its old text.
     */
    public static void setTextAndHideWhenEmpty(TextView tv, String text) {
        if (tv != null) {
            if (Utils.isEmpty(text)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(text);
            }
        }
    }
}
