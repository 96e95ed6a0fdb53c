/*
 * Settings data holding the watermark options parsed from the JSON key "watermark"; Extra_Settings
 * is the tag key under which SettingsPlugin caches it on an activity.
 */
package com.garbenor.tlib.base;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterSettings;

import java.io.Serializable;

public class Settings implements Serializable{
    public static final String Extra_Settings = "extra_settings";

    @JsonAnnotation(jsonKey = "watermark",listItem = WaterSettings.class)
    public WaterSettings water;
}
