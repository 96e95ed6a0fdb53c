/*
 * Serializable holder for the settings reply, with the watermark options read from the JSON key
 * "watermark" and a watermark type number; SettingsPlugin caches it on the activity under
 * Extra_Settings.
 */
package com.garbenor.infoitem.photo;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterSettings;

import java.io.Serializable;

public class Settings implements Serializable{
	
	public static final String Extra_Settings = "extra_settings";
	
	@JsonAnnotation(jsonKey="watermark",listItem=WaterSettings.class)
	public WaterSettings water;
	public int waterType;
}
