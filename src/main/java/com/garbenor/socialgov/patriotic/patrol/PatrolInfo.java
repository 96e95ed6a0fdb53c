/*
 * One patrol record as parsed from the server, exposing its coordinates and address through
 * LocationInterface and turning its photo URLs into FileInfo entries.
 */
package com.garbenor.socialgov.patriotic.patrol;

import com.garbenor.file.FileInfo;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.LocationInterface;
import com.garbenor.waiqing.activity.fun.BaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Patrol record used by both list and detail; the JsonAnnotation keys let one class read both server
 * shapes.
 */
public class PatrolInfo extends BaseItem implements LocationInterface{
	
	public PatrolInfo(String id) {
		super(id);
	}
	
	/**
	 * Each comma-separated jsonKey lists alternative source keys, for example is_task_report or
	 * is_report.
	 */
	@JsonAnnotation(jsonKey = "is_task_report,is_report")
	public String is_report;
    public double lat;
    public double lng;
	@JsonAnnotation(jsonKey = "object_name,name")
	public String name;
	public String object_id;
	public String object_type;
	@JsonAnnotation(jsonKey = "object_type,object_type_name")
	public String object_type_name;
	@JsonAnnotation(jsonKey = "location,address")
	public String location;
	public String user_name;
	public String create_time;
	public String content;
	public String grid_name;
	public static class MediaItem{
		public String pic_url;
		public String video_url;
	}
	@JsonAnnotation(listItem = MediaItem.class, jsonKey = "file_info")
	public List<MediaItem> mVideoOrPhone = Collections.emptyList();
	@JsonAnnotation(listItem = String.class, jsonKey = "pics")
    public List<String> pics = Collections.emptyList();

	public List<FileInfo> getFileInfos() {
        // A null pics list yields an empty result. Otherwise each URL becomes one FileInfo tagged
        // "photo", in order; two URLs give two entries.
        if (pics == null) {
            return Collections.emptyList();
        }
        ArrayList<FileInfo> files = new ArrayList<FileInfo>();
        for (String url : pics) {
            FileInfo info = new FileInfo(url, "photo");
            files.add(info);
        }

        return files;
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
}
