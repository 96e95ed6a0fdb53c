/*
 * Holds the server paths for place cities, place types and reservations; the activities use them
 * both as request URLs and as event codes to register and match.
 */
package com.garbenor.party.place.constructions;

public class PlaceUrls {

    public static final String PlaceLocateCityList = "/party/data/serviceCityList"; //城市列表

    public static final String PlaceTypeList = "/party/data/serviceTypeList";       //场地类型


    public static final String placeReservationList = "/party/placeReservation/list";     //我的预约

    public static final String placeReservationTimes = "/party/placeReservation/times";   //预约时间

    public static final String placeReservationEdit = "/party/placeReservation/edit";     //预约场地

    public static final String placeReservationCancel = "/party/placeReservation/cancel";  //取消预约


    /**
     * The private constructor keeps the class from being instantiated.
     */
    private PlaceUrls(){}
}
