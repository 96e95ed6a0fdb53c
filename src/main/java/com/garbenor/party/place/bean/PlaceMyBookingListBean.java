/*
 * Public-field holder for one booking entry, filled elsewhere; every value, including status and
 * both ids, is kept as a string.
 */
package com.garbenor.party.place.bean;

/**
 * 我的预约列表
 */

public class PlaceMyBookingListBean {

    /**
     * "status": 状态：1.正常、2.取消
     */

    public String id;
    public String place_pic;
    public String place_name;
    public String dept_name;
    public String time_desc;
    public String location;
    public String status;
    public String reservation_id;

}
