/*
 * Hands out notification ids counting up from 5000 and can record a type string for each one, so
 * all notifications of one type can be canceled together. Each method that touches the type map is
 * synchronized on the class.
 */
package com.garbenor.tlib.base;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.garbenor.core.XApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationHelper {

    private static AtomicInteger sNotificationId = new AtomicInteger(5000);
    
    private static SparseArray<String> sIdToTypeMap = new SparseArray<String>();
    
    public static synchronized int generateNotificationId(String type){
        int id = sNotificationId.getAndIncrement();
        // Ids given a null or empty type are not recorded, so they can only be canceled by id.
        if(!TextUtils.isEmpty(type)){
            sIdToTypeMap.put(id, type);
        }
        return id;
    }
    
    public static synchronized void cancel(int id){
        getManager().cancel(id);
    }
    
    public static synchronized void cancel(String type){
        // Matching keys are collected first, because removing from the SparseArray while walking
        // it by index would shift later entries and skip some.
        List<Integer> list = new ArrayList<Integer>();
        for(int i = 0;i < sIdToTypeMap.size();i++){
            int key = sIdToTypeMap.keyAt(i);
            if(TextUtils.equals(sIdToTypeMap.get(key), type)){
                list.add(key);
            }
        }
        for(Integer id : list){
            sIdToTypeMap.remove(id);
            getManager().cancel(id);
        }
    }
    
    public static NotificationManager getManager(){
        return (NotificationManager)XApplication.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
