/*
 * Holds one patrol object as read from JSON and shown on the detail screen. Each annotated String
 * field carries a label resource name and a sort key, and the sort keys do not follow declaration
 * order. code sits at 2, between name and street, while location, remark and qr_code_url sit far
 * above the rest at 100, 200 and 300. The file_info array is mapped into MediaItem entries, which
 * getFileInfos turns into photo or video FileInfo objects.
 */
package com.garbenor.socialgov.patriotic.filed;

import android.text.TextUtils;

import com.garbenor.file.FileInfo;
import com.garbenor.waiqing.activity.fun.BaseItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ObjectInfo extends BaseItem{

    /**
     * name is the label put into the DataContext by the scan screen, and also by the list screen
     * unless its major type is "2".
     */
    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_name", sort = 1)
    public String name;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_subordinate_street", sort = 4)
    public String street;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_market_launch", sort = 6)
    public String open;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_legal_person", sort = 7)
    public String legal_person;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_principal_market", sort = 8)
    public String principal;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_principal_telephone", sort = 10)
    public String phone;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_supervise", sort = 12)
    public String regulator;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_responsibility_leader", sort = 14)
    public String leader;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_supervisor", sort = 16)
    public String supervise;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_phone", sort = 17)
    public String linkman;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_responsible_telephone", sort = 18)
    public String supervise_phone;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_township_name", sort = 20)
    public String village;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_object_type", sort = 22)
    public String type_name;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_construction_way", sort = 24)
    public String construction_mode_name;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_grade", sort = 26)
    public String level_name;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_toilets_category", sort = 28)
    public String toilet_type_name;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_men_number", sort = 30)
    public String male_number;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_women_number", sort = 32)
    public String female_number;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_toilet_than", sort = 34)
    public String ratio;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_management_unit", sort = 36)
    public String management_unit;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_management_mode", sort = 38)
    public String management_mode;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_date_of_service", sort = 40)
    public String use_year;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_capital_cost", sort = 42)
    public String cost;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_toilets_standard", sort = 44)
    public String standard_name;

    /**
     * When the list screen's major type is "2", this field rather than name labels the chosen
     * object.
     */
    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_points", sort = 46)
    public String dit;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_affiliated_regional", sort = 48)
    public String area;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_install_point", sort = 50)
    public String pt;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_unified_social_code", sort = 2)
    public String code;

    /**
     * distance and third_party_number carry no FieldAnnotation, so they have no label or sort key.
     */
    public double distance;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_qr_code", sort = 300)
    public String qr_code_url;

    public String third_party_number;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_remark", sort = 200)
    public String remark;

    @com.garbenor.field.FieldAnnotation(nameStringId = "patriotic_patrol_location", sort = 100)
    public String location;

    /**
     * Starts as an empty immutable list, so an object without file_info yields an empty list from
     * getFileInfos rather than null. Null appears only if something assigns it.
     */
    @com.garbenor.utils.JsonAnnotation(listItem = MediaItem.class, jsonKey = "file_info")
    public List<MediaItem> mVideoOrPhone = Collections.emptyList();

    public ObjectInfo(String id) {
        super(id);
    }

    /**
     * Builds a new list on each call, with one FileInfo per media item in order. An item with an
     * empty or null video_url becomes a photo at pic_url; otherwise it becomes a video at
     * video_url with pic_url as its thumbnail. For example, the items {pic a, no video} and {pic
     * b, video v} give [photo a, video v with thumb b].
     */
    public List<FileInfo> getFileInfos(){
        if(mVideoOrPhone == null){
            return null;
        }
        List<FileInfo> list = new ArrayList<FileInfo>();
        for(MediaItem item : mVideoOrPhone){
            if(TextUtils.isEmpty(item.video_url)){
                list.add(new FileInfo(item.pic_url, "photo"));
            }else{
                list.add(new FileInfo(item.video_url, "video").setThumb(item.pic_url));
            }
        }
        return list;
    }

    /**
     * Serializable because ObjectInfo travels as a serializable intent extra, and its item list is
     * serialized with it.
     */
    public static class MediaItem implements Serializable{
        public String pic_url;
        public String video_url;
    }
}
