/*
 * Splits a time-slot response into three lists of start/end pairs, one per part of the day. After
 * the general parse, am_times, afternoon_times and evening_times are each read as a JSON array and
 * converted by JsonParseUtils.parseArrays. Each read runs in its own try, so a missing key is only
 * logged and leaves that list as it was while the other two still load.
 */
package com.garbenor.party.place.bean;

import com.garbenor.utils.JsonParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceTimeList {

    /**
     * The lists start empty, so callers can test isEmpty without a null check when a key is absent
     * and nothing else set the list.
     */
    public List<StartAndEndTime> am_times = new ArrayList<>();
    public List<StartAndEndTime> afternoon_times = new ArrayList<>();
    public List<StartAndEndTime> evening_times = new ArrayList<>();

    public PlaceTimeList(JSONObject jsonObject){
            JsonParseUtils.parse(jsonObject,this);
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("am_times");
            this.am_times = JsonParseUtils.parseArrays(jsonArray,StartAndEndTime.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("afternoon_times");
            this.afternoon_times = JsonParseUtils.parseArrays(jsonArray,StartAndEndTime.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("evening_times");
            this.evening_times = JsonParseUtils.parseArrays(jsonArray,StartAndEndTime.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * StartAndEndTime does not override equals. The activity that keeps selected slots in a list
     * therefore matches them by object identity, and it compares start_time with seconds elapsed
     * since midnight.
     */
    public static class StartAndEndTime{
        /**
         * am_times : [{"start_time":1481385600,"end_time":1481417999},{"start_time":1481418000,"end_time":1481421599}]
         * afternoon_times : [{"start_time":1481385600,"end_time":1481417999},{"start_time":1481418000,"end_time":1481421599}]
         * evening_times : [{"start_time":1481385600,"end_time":1481417999},{"start_time":1481418000,"end_time":1481421599}]
         */
        public long start_time;
        public long end_time;
    }
}
