/*
 * Builds one place's details from a JSON object. The object first goes to JsonParseUtils.parse
 * along with this instance. The place_pics list, the open_period list and the belong_mission
 * object are then read explicitly, each in its own try, so a bad or missing key is only logged and
 * the other fields still load. The raw object is kept in dataJo for callers that need keys with no
 * field here.
 */
package com.garbenor.party.place.bean;

import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.model.IdAndName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 场所详情
 */

public class PartyBuildingPlaceDetail {
    public String  name;//string	场所名称
    public String type ;//string	场所类型
    public String dept_name; //string	组织机构名称
    public String place_describe;//string	场所描述
    public ArrayList<String> open_period = new ArrayList<>() ;//array	开放日期
    public String open_date;//string	开放日期描述
    public String open_time_desc;//string	开放时间描述
    public String address;//string	场所地址
    public String manager_name;//string	管理人员姓名
    public String manager_id_num;//string	管理人员证件号码
    public String manager_phone;//string	管理人员手机号
    public String installations;//string	设备设施
    public double lat;
    public double lng;
    public String have_reservation;//是否可以预约 1.可预约 2.不可预约
    public String can_reservation;//是否可以预约 1.可预约 2.不可预约
    public int capacity; //承载量
    public String com_id;
    public String dep_id;
    public long create_time;
    public long create_uid;
    public String is_del;//是否删除 1.否 2.是

    public List<String> place_pics = new ArrayList<>();
    public BelogMission belogMission;
    public JSONObject dataJo;

    /**
     * The explicit reads run after the general parse, so whatever they produce replaces any value
     * it set for those three fields.
     */
    public PartyBuildingPlaceDetail (JSONObject jsonObject){
        JsonParseUtils.parse(jsonObject,this);
        dataJo = jsonObject;
        try {
            // If parseStringArray throws, place_pics keeps its previous value: the empty list,
            // unless the general parse changed it.
            this.place_pics = JsonParseUtils.parseStringArray(jsonObject,"place_pics");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            this.open_period = JsonParseUtils.parseStringArray(jsonObject,"open_period");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // getJSONObject throws when belong_mission is missing or not an object, so
            // belogMission is not assigned here in that case.
            this.belogMission = JsonParseUtils.buildObject(BelogMission.class, jsonObject.getJSONObject("belong_mission"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static class BelogMission extends IdAndName{
        /**
         * "belong_mission": {
         "id": "03f5bc8d06ca",
         "name": "你你你你",
         "type": "2"
         }
         *
         */
        public String type;

        /**
         * optString returns an empty string for a missing key, so id, name and type are never null
         * even when the JSON lacks them.
         */
        public BelogMission(JSONObject jsonObject) {
            super(jsonObject.optString("id"), jsonObject.optString("name"));
            this.type = jsonObject.optString("type");
        }
    }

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
