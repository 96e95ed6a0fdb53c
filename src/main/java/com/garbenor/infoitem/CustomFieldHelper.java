/*
 * Static helpers that turn a CustomField into an InfoItemAdapter.InfoItem row or refresh an
 * existing row from one. They also test the field's choice mode and whether its data string holds
 * a value.
 */
package com.garbenor.infoitem;

import android.text.TextUtils;

import com.garbenor.waiqing.adapter.InfoItemAdapter;

import org.json.JSONArray;

public class CustomFieldHelper {

    /**
     * The row is keyed by field.name and labelled with the alias; it is always fillable and
     * carries the field's required flag.
     */
    public static InfoItemAdapter.InfoItem buildInfoItem(CustomField field) {
        InfoItemAdapter.InfoItem item = InfoItemAdapter.InfoItem.build(field.name, field.alias);
        item.setCanFill(true);
        item.updateMustFit(field.isMust);
        return item;
    }

    /**
     * Optional fields get the black_2c2c2c label color; required fields keep whatever color the
     * item already had.
     */
    public static InfoItemAdapter.InfoItem setInfoItem(InfoItemAdapter.InfoItem item, CustomField field) {
        item.name(field.getAlias());
        item.updateMustFit(field.isMust);
        if (!field.isMust) {
            item.mNameColorResId = R.color.black_2c2c2c;
        }
        return item;
    }

    public static boolean isSingleChoose(CustomField field) {
        return "choose_single".equals(field.subtype);
    }

    /**
     * Null or empty text counts as empty, and so does a JSON array with no elements. "[]" gives
     * true, while "[1]", "{}" and any text that does not parse as an array give false.
     */
    public static boolean isDataEmpty(CustomField field) {
        if (TextUtils.isEmpty(field.data)) {
            return true;
        }
        boolean result = false;
        try {
            JSONArray array = new JSONArray(field.data);
            if (array.length() <= 0) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isDataNotEmpty(CustomField field) {
        return !isDataEmpty(field);
    }
}
