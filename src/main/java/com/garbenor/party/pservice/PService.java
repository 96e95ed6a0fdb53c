/*
 * One party service record parsed from JSON, with a code, type, location and coordinates, report
 * time, text, pictures and voice clips. The field annotations put the type first and the location
 * second, with the location built through getLocationFieldItem. It implements LocationInterface by
 * returning its own lat, lng and location.
 */
package com.garbenor.party.pservice;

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

public class PService extends BaseItem implements LocationInterface{

	public String code;
	public String type_id;
	
	@FieldAnnotation(nameStringId = "party_pservice_type", sort = 0)
	public String type_name;
	
	@FieldAnnotation(getFieldItemMethod = "getLocationFieldItem", sort = 1)
	public String location;
	public String report_time;

	/**
	 * Lists two JSON keys, describe and content, for this one field.
	 */
	@JsonAnnotation(jsonKey = "describe,content")
	public String content;
	
	public double lng;
	public double lat;
	
	/**
	 * The empty-list defaults give code that reads pics or voices a list even when the JSON has
	 * none.
	 */
	@JsonAnnotation(listItem = String.class)
	public List<String> pics = Collections.emptyList();
	
	@JsonAnnotation(jsonKey = "voice", listItem = Voice.class)
	public Voice voice;
	
	@JsonAnnotation(jsonKey = "voices", listItem = Voice.class)
	public List<Voice> voices = Collections.emptyList();
	
	public PService(String id) {
		super(id);
	}
	
	public FieldItem getLocationFieldItem(){
		FieldItem fi = new FieldItem(WUtils.getString(R.string.party_pservice_location), location);
		fi.setFieldName("location");
		// setWho ties the field item to this record, together with the field name "location".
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
	 * A single voice takes precedence; only when it is null is the first entry of voices used.
	 */
	public Voice firstVoice(){
		if(voice != null){
			return voice;
		}
		return WUtils.getFirstItem(voices);
	}
}
