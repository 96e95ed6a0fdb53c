/*
 * A fluent wrapper around one CustomField instance. Plain setters forward to the field or write
 * its mPropertys. Each build method stamps a type id, and sometimes a subtype and params, then
 * returns that same instance, so calling a second build method on the same builder changes the
 * field already returned. A weakly held delegate is consulted only by buildLocation.
 */
package com.garbenor.infoitem;

import android.os.Bundle;

import com.garbenor.common.choose.ChooseVideoProvider;
import com.garbenor.infoitem.photo.ChoosePhotoProvider;
import com.garbenor.infoitem.photo.UIParamBuilder;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFieldBuilder {
    CustomField mCustomField;
    /**
     * Held weakly so the builder does not keep the delegate alive; once it is collected,
     * delegateBuild returns the field unchanged.
     */
    WeakReference<CustomFieldBuilderDelegate> mCustomFieldBuilderDelegate;

    public CustomFieldBuilder(String type) {
        this(new CustomField(type));
    }

    /**
     * The empty type is overwritten by whichever build method sets an id.
     */
    public CustomFieldBuilder() {
        this(new CustomField(""));
    }

    /**
     * Wraps the given field without copying; every builder call mutates it.
     */
    public CustomFieldBuilder(CustomField base) {
        mCustomField = base;
    }

    public CustomFieldBuilder setCustomFieldBuilderDelegate(CustomFieldBuilderDelegate delegate) {
        mCustomFieldBuilderDelegate = new WeakReference<CustomFieldBuilderDelegate>(delegate);
        return this;
    }

    public CustomFieldBuilder setSubType(String subType) {
        mCustomField.setSubtype(subType);
        return this;
    }

    public CustomFieldBuilder setAlias(String alias) {
        mCustomField.setAlias(alias);
        return this;
    }

    public CustomFieldBuilder setCanEmpty(boolean canEmpty) {
        mCustomField.isMust = canEmpty ? false : true;
        return this;
    }

    public CustomFieldBuilder setCanEdit(boolean canEdit) {
        mCustomField.setCanEdit(canEdit);
        return this;
    }

    public CustomFieldBuilder setAlias(int resId) {
        mCustomField.setAlias(WUtils.getString(resId));
        return this;
    }

    /**
     * Sets name only; getHttpKey still prefers httpKey when one was set earlier.
     */
    public CustomFieldBuilder setName(String name) {
        mCustomField.name = name;
        return this;
    }

    public CustomFieldBuilder setHttpKey(String key) {
        mCustomField.setHttpKey(key);
        return this;
    }

    /**
     * The key the value is posted and looked up under, same as setHttpKey.
     */
    public CustomFieldBuilder setId(String id) {
        return setHttpKey(id);
    }

    /**
     * The label shown for the field, same as setAlias(int).
     */
    public CustomFieldBuilder setName(int resId) {
        return setAlias(resId);
    }

    public CustomFieldBuilder setFormType(String formType) {
        mCustomField.setSubtype(formType);
        return this;
    }

    /**
     * Unlike setData(String), this leaves the "data" property untouched.
     */
    public CustomFieldBuilder setValue(String value) {
        mCustomField.setData(value);
        return this;
    }

    public CustomFieldBuilder putExtra(String key, String value) {
        mCustomField.putString(key, value);
        return this;
    }

    public CustomField asDivider() {
        return buildLine();
    }

    public CustomField asPhotos() {
        return buildPhoto();
    }

    public CustomFieldBuilder setParam(Object... params) {
        mCustomField.setParam(params);
        return this;
    }

    public CustomFieldBuilder setString(String key, String value) {
        mCustomField.putString(key, value);
        return this;
    }

    public CustomFieldBuilder setBoolean(String key, boolean value) {
        mCustomField.setBoolean(key, value);
        return this;
    }

    public CustomFieldBuilder setVisiable(boolean visiable) {
        mCustomField.setVisiable(visiable);
        return this;
    }

    /**
     * Stores the value both as the data string and under the "data" property.
     */
    public CustomFieldBuilder setData(String data) {
        mCustomField.setData(data);
        mCustomField.mPropertys.put("data", data);
        return this;
    }

    public CustomFieldBuilder setData(JSONObject json) {
        mCustomField.setData(json);
        return this;
    }

    /**
     * Writes under the given key only; the data string is not changed.
     */
    public CustomFieldBuilder setData(String name, JSONObject data) {
        mCustomField.mPropertys.put(name, data);
        return this;
    }

    public CustomFieldBuilder setList(String key, JSONArray json) {
        mCustomField.mPropertys.put(key, json);
        return this;
    }

    public CustomFieldBuilder setOption(JSONArray array) {
        mCustomField.mPropertys.put("option_data", array);
        return this;
    }

    public CustomField build() {
        return mCustomField;
    }

    /**
     * Sets the type, then returns the same instance that build() would.
     */
    public CustomField build(String type) {
        mCustomField.setId(type);
        return mCustomField;
    }

    /**
     * Makes a group with a sticky title and a background setter param. setParam replaces any
     * params set before, and children are appended in argument order.
     */
    public CustomField buildGroup(CustomField... fields) {
        mCustomField.setId("group");
        mCustomField.setBoolean("title_sticky", true);
        mCustomField.setParam(new CustomFieldLayoutGroup.BackgroundViewSetter());
        for (CustomField fd : fields) {
            mCustomField.addCustomField(fd);
        }
        return mCustomField;
    }

    /**
     * Uses the same "group" type as buildGroup, but with a title setter and no children.
     */
    public CustomField buildTitle() {
        mCustomField.setId("group");
        mCustomField.setBoolean("title_sticky", true);
        mCustomField.setParam(new CustomFieldLayoutGroup.TitleViewSetter());
        return mCustomField;
    }

    public CustomField buildSingleLineText() {
        return buildText("sub_singleline");
    }

    public CustomField buildText() {
        return buildText("sub_mulitline");
    }

    public CustomField buildText(String subType) {
        mCustomField.setId("text");
        mCustomField.setSubtype(subType);
        return mCustomField;
    }

    public CustomField buildInput() {
        return buildInput("sub_mulitline");
    }

    public CustomField buildInput(String subType) {
        mCustomField.setId("input");
        mCustomField.setSubtype(subType);
        return mCustomField;
    }

    public CustomField buildTextArea() {
        mCustomField.setId("textarea");
        return mCustomField;
    }

    /**
     * Defaults to at most 9 photos with no add-photo text.
     */
    public CustomField buildPhoto() {
        return buildPhoto(new UIParam().setAddPhotoText(false).setMaxCount(9));
    }

    /**
     * params become [param, photo provider], replacing earlier ones, so findParam(UIParam.class)
     * returns param.
     */
    public CustomField buildPhoto(UIParam param) {
        mCustomField.setId("photo");
        mCustomField.setParam(param, new ChoosePhotoProvider().setWaterMarkHandler());
        return mCustomField;
    }

    public CustomField buildVideo() {
        return buildVideo(new UIParamBuilder().buildVideo());
    }

    public CustomField buildVideo(UIParam param) {
        mCustomField.setId("video");
        mCustomField.setParam(param, new ChooseVideoProvider());
        return mCustomField;
    }

    /**
     * Unlike the keyed overloads, this attaches no launch param.
     */
    public CustomField buildSelect() {
        mCustomField.setId("select");
        mCustomField.setSubtype("sub_string");
        return mCustomField;
    }

    public CustomField buildSelect(String key) {
        return buildSelect(key, false);
    }

    /**
     * multiChoose is passed in the bundle under "multichoose".
     */
    public CustomField buildSelect(String key, boolean multiChoose) {
        return buildSelect(key,
                new BundleBuilder().putBoolean("multichoose", multiChoose)
                        .build());
    }

    /**
     * The param launches CustomFieldsSelectActivity with a bundle built by SimpleChoosePlugin from
     * key and bundle.
     */
    public CustomField buildSelect(String key, Bundle bundle) {
        mCustomField.setId("select");
        mCustomField.setSubtype("sub_string");
        mCustomField.setParam(new FillActivity.LaunchActivityInfoItemLaunchProvider(
                CustomFieldsSelectActivity.class)
                .setBundle(SimpleChoosePlugin.buildChooseBundle(key, bundle)));
        return mCustomField;
    }

    public CustomField buildMenu() {
        mCustomField.setId("menu");
        mCustomField.setSubtype("sub_string");
        return mCustomField;
    }

    /**
     * 定位,自动生成CustomField
     */
    public CustomField buildLocation() {
        return buildLocation(null);
    }


    /**
     * 定位,自动生成CustomField
     */
    public CustomField buildLocation(String locationType) {
        // Through buildLocation(), locationType is null and is passed to putString as is.
        mCustomField.setId("location");
        mCustomField.putString("type", locationType);
        mCustomField.setSubtype("location_form");
        // This is the only build method that lets the delegate replace the result.
        return delegateBuild();
    }

    /**
     * Gives every divider its own key so several lines can coexist in one form.
     */
    public CustomField buildLine() {
        mCustomField.setId("line");
        mCustomField.name = String.format("line_%s", UUID.randomUUID());
        return mCustomField;
    }

    public CustomField buildSelectCheckBox() {
        mCustomField.setId("checkbox");
        return mCustomField;
    }

    public CustomField buildChecked() {
        mCustomField.setId("checked");
        return mCustomField;
    }

    public CustomField buildContent() {
        mCustomField.setId("content");
        return mCustomField;
    }

    public CustomField buildAudio() {
        mCustomField.setId("audio");
        return mCustomField;
    }

    /**
     * Adds only the "limitedlength" property; the type is not changed.
     */
    public CustomField buildLimitedLength(int LimitedCount) {
        mCustomField.put("limitedlength", LimitedCount);
        return mCustomField;
    }

    public CustomField buildTime() {
        mCustomField.setId("time");
        return mCustomField;
    }

    /**
     * A bound of 0 or less is omitted, so buildTime(0, 5000) stores only max_time.
     */
    public CustomField buildTime(long min_time, long max_time) {
        mCustomField.setId("time");
        if (min_time > 0) {
            mCustomField.mPropertys.put("min_time", min_time);
        }
        if (max_time > 0) {
            mCustomField.mPropertys.put("max_time", max_time);
        }
        return mCustomField;
    }

    /**
     * May return a different instance from the delegate instead of mCustomField.
     */
    private CustomField delegateBuild() {
        if (mCustomFieldBuilderDelegate != null) {
            CustomFieldBuilderDelegate delegate = mCustomFieldBuilderDelegate.get();
            if (delegate != null) {
                return delegate.buildCustomField(mCustomField);
            }
        }

        return mCustomField;
    }
}
