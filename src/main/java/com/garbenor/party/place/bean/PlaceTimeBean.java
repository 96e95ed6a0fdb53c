/*
 * Pairs a display label with a time in one of two forms. It is either a single long value, with
 * relative set true, or explicit year, month, day, hour and minute fields, with relative false.
 */
package com.garbenor.party.place.bean;

import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;

public class PlaceTimeBean implements Serializable{
    private static final long serialVersionUID = 1L;
    boolean relative;
    int year ;
    int mont;
    int day;
    int hour;
    int minu;
    long time;
    public String showString;

    /**
     * Resolves the label from a string resource id through WUtils.getString, then delegates to the
     * long-time constructor.
     */
    public PlaceTimeBean(long time,int showStringId){
        this(time, WUtils.getString(showStringId));
    }

    public PlaceTimeBean(long time, String showString) {
        relative = true;
        this.time = time;
        this.showString = showString;
    }

    public PlaceTimeBean(int year, int mont, int day, int hour, int minu, String showString) {
        relative = false;
        this.year = year;
        this.mont = mont;
        this.day = day;
        this.hour = hour;
        this.minu = minu;
        this.showString = showString;
    }
}
