/*
 * Model for one help-visit record, filled from JSON by the keys in the JsonAnnotation entries. The
 * FieldAnnotation entries order the type name before the location in field listings. Through
 * LocationInterface it exposes its coordinates and location text. Voice data may arrive as a
 * single "voice" or as a "voices" list, and firstVoice combines the two.
 */
package com.garbenor.socialgov.reform.help;

import com.garbenor.field.FieldAnnotation;
import com.garbenor.field.FieldItem;
import com.garbenor.socialgov.R;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.LocationInterface;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.ui.a.voice.Voice;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collections;
import java.util.List;

public class Help extends BaseItem implements LocationInterface{

    @FieldAnnotation(nameStringId = "reform_help_type",sort=0)
	public String type_name;
	public String type_id;
	public String code;
	/**
	 * The annotation lists two JSON keys for this one field, "time" and "report_time".
	 */
	@JsonAnnotation(jsonKey = "time,report_time")
	public String report_time;
	@JsonAnnotation(jsonKey = "describe,content")
	public String content;
	public double lat,lng;
	@FieldAnnotation(getFieldItemMethod = "getLocationFieldItem",sort=1)
	public String location;
	/**
	 * Starts as an empty list rather than null, so readers such as the list row can ask for the
	 * first picture without a null check when nothing was parsed.
	 */
	@JsonAnnotation(listItem = String.class)
	public List<String> pics = Collections.emptyList();
	@JsonAnnotation(jsonKey = "voice",listItem = Voice.class)
	public Voice voice;
	@JsonAnnotation(jsonKey = "voices",listItem = Voice.class)
	public List<Voice> voices = Collections.emptyList();
	
	public Help(String id) {
		super(id);
	}
	
	/**
	 * Named by getFieldItemMethod on location. The field name "location" set here is what
	 * HelpDetailActivity.getInfoItem tests to build a location row instead of a plain one.
	 */
	public FieldItem getLocationFieldItem(){
		FieldItem fi = new FieldItem(WUtils.getString(R.string.reform_help_location), location);
		fi.setFieldName("location");
		fi.setWho(this);
		return fi;
	}
	@Override
	public double getLat() {
		return lat;
	}

	@Override
	public double getLng() {
		return lng;
	}

	@Override
	public String getLocation() {
		return location;
	}
	
	/**
	 * Prefers the single voice; otherwise returns the first entry of voices through
	 * WUtils.getFirstItem.
	 */
	public Voice firstVoice(){
		if(voice != null){
			return voice;
		}else{
			return WUtils.getFirstItem(voices);
		}
	}
	
}
