/*
 * Serializable video record with a URL, a picture, a thumbnail and a time; getCoverUrl picks which
 * image to show as the cover.
 */
package com.garbenor.waiqing.ui.a.video;

import android.text.TextUtils;

import com.garbenor.utils.JsonAnnotation;

import java.io.Serializable;

public class Video implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public String url;
	
	public String pic;
	
	@JsonAnnotation(jsonKey="thumb")
	public String thumbUrl;
	
	@JsonAnnotation(jsonKey = "time,duration")
	public int time;
	
	/**
	 * Returns pic unless it is null or empty, otherwise thumbUrl, which may itself be null.
	 */
	public String getCoverUrl(){
		if(!TextUtils.isEmpty(pic)){
			return pic;
		}
		return thumbUrl;
	}
}
