/*
 * A click listener that opens SimpleFunLocationActivity on a fixed latitude, longitude and
 * address, with localized title, marker and popup labels.
 */
package com.garbenor.tlib.base;

import android.app.Activity;
import android.view.View;

import com.garbenor.tlib.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.SimpleFunLocationActivity;
import com.garbenor.waiqing.utils.WUtils;

public class NavigationHelper implements View.OnClickListener{

    private double mLat;
    private double mLng;
    private String mLocation;
    
    public NavigationHelper(double lat,double lng,String location){
        mLat = lat;
        mLng = lng;
        mLocation = location;
    }
    
    public NavigationHelper(String lat,String lng,String location){
        // The 0 passed to Utils.parseDouble is the fallback used for text that isn't a number.
        this(Utils.parseDouble(lat, 0), Utils.parseDouble(lng, 0), location);
    }
    
    @Override
    public void onClick(View v) {
        SimpleFunLocationActivity.SimpleLocationShow show = new SimpleFunLocationActivity.SimpleLocationShow()
            .setTitleName(WUtils.getString(R.string.location))
            .setMarkerName(WUtils.getString(R.string.location))
            .setPopupName(WUtils.getString(R.string.tlib_addr_detail))
            .setLat(mLat)
            .setLng(mLng)
            .setLocation(mLocation);
        
        // The cast requires the clicked view's context to be an Activity. Any other context type
        // throws ClassCastException here.
        SystemUtils.launchActivity((Activity)v.getContext(), 
                SimpleFunLocationActivity.class, WUtils.buildDetailBundle(show));
        
    }
    
}
