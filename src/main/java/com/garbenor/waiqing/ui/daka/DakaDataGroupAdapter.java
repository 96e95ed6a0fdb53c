/*
 * Group adapter for attendance data. The constructor binds type ids 1 to 7 to circle drawables,
 * and two finders locate positions through getPosition: one matches items by text, the other
 * matches groups by name.
 */
package com.garbenor.waiqing.ui.daka;

import android.text.TextUtils;

import com.garbenor.daka.R;
import com.garbenor.waiqing.adapter.DataGroupAdapter;
import com.garbenor.waiqing.ui.a.statistic.SimpleDataGroupAdapter;

public class DakaDataGroupAdapter extends SimpleDataGroupAdapter<CheckInRecordTodayAbnormalSummaryActivity.DataItem, CheckInRecordTodayAbnormalSummaryActivity.DataGroup>{
    public DakaDataGroupAdapter(){
        // Types 1 and 2 pass an extra true flag; 3 and 4 share purple, and 6 and 7 share orange.
        addTypeInfo(1, R.drawable.adnim_circle_blue,true);
        addTypeInfo(2, R.drawable.adnim_circle_blue,true);
        addTypeInfo(3, R.drawable.adnim_circle_purple);
        addTypeInfo(4, R.drawable.adnim_circle_purple);
        addTypeInfo(5, R.drawable.adnim_circle_red);
        addTypeInfo(6, R.drawable.adnim_circle_orange);
        addTypeInfo(7, R.drawable.adnim_circle_orange);
    }
    /**
     * Finds an item whose typename and desc contain the given strings as substrings; groups never
     * match, and a null argument returns -1 without searching.
     */
    public int findIndexByFirstTypenameAndDesc(final String typename,final String desc){
        if(typename == null || desc == null){
            return -1;
        }
        return getPosition(new DataGroupAdapter.ItemFinder<CheckInRecordTodayAbnormalSummaryActivity.DataGroup, CheckInRecordTodayAbnormalSummaryActivity.DataItem>() {
            
            @Override
            public boolean isFindItem(CheckInRecordTodayAbnormalSummaryActivity.DataItem t) {
                return t.typename != null && t.typename.contains(typename)
                        && t.desc != null && t.desc.contains(desc);
            }
            
            @Override
            public boolean isFindGroup(CheckInRecordTodayAbnormalSummaryActivity.DataGroup group) {
                return false;
            }
        });
    }
    /**
     * Matches groups only, by exact name through TextUtils.equals, so a null name matches a group
     * whose name is null; items never match.
     */
    public int findIndex(final String name){
        return getPosition(new DataGroupAdapter.ItemFinder<CheckInRecordTodayAbnormalSummaryActivity.DataGroup, CheckInRecordTodayAbnormalSummaryActivity.DataItem>() {
            
            @Override
            public boolean isFindItem(CheckInRecordTodayAbnormalSummaryActivity.DataItem t) {
                return false;
            }
            
            @Override
            public boolean isFindGroup(CheckInRecordTodayAbnormalSummaryActivity.DataGroup group) {
                return TextUtils.equals(group.name, name);
            }
        });
    }
}
