/*
 * Static helpers for a venue booking screen: they build the booking-party form items, turn open
 * weekdays and time slots into display strings, sort slot and weekday lists, and compute dates
 * from the app's corrected clock. The form helper wires a select item to an input item, which
 * shows, hides or requires itself when the select changes. Time slots hold start_time and end_time
 * as seconds from midnight. Formatting adds those seconds to today's local midnight, and the
 * current-time check compares them with seconds elapsed today. getOpenPeriod sorts the weekday
 * numbers in place and reads its labels by the same index.
 */
package com.garbenor.party.place.constructions;

import android.text.TextUtils;

import com.garbenor.core.XApplication;
import com.garbenor.party.place.bean.PlaceTimeList;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.EditSingleLineSheetItem;
import com.garbenor.tlib.sheet.SelectSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.utils.DateUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PlaceUtils {

    public static List<BaseSheetItem> getBookingPartySheetItems(BaseSheetActivity activity) {
        List<BaseSheetItem> itemList = new ArrayList<>();

        //选择预约方：单位或个人
        SelectSheetItem selectSheetItem = new SelectSheetItem();
        // The select starts at value "1" with the unit label shown, and it is marked to send
        // change notices; the plugin below listens for its key "type".
        selectSheetItem.setListId("booking_party").init(activity, new SheetItemModel("type", "预约方", "select").setMustFill()
                .setValue("1").setShowValue("单位").setSendValueChangeNotice());
        itemList.add(selectSheetItem);


        SheetItemModel itemModel = new SheetItemModel("dept_name", "单位名称", "input").setMustFill();
        itemModel.setSendValueChangeNotice();
        EditSingleLineSheetItem radioGroup = new EditSingleLineSheetItem();
        // On a "type" notice, the name field is shown and required only when the value is "1". Any
        // other non-empty value hides it and drops the requirement. An empty value leaves it
        // unchanged.
        radioGroup.registerPlugin(new BaseSheetItem.OnReceivedValuePlugin() {
            @Override
            public boolean onReceived(BaseSheetItem sheetItem, String key, String value) {
                if ("type".equals(key)){
                    if (!TextUtils.isEmpty(value)){
                        sheetItem.getModel().hide_fill = !"1".equals(value);
                        sheetItem.getModel().hide_detail = !"1".equals(value);
                        sheetItem.getModel().is_must = "1".equals(value);
                        // The adapter is refreshed so the changed hide and required flags take
                        // effect on screen.
                        sheetItem.getAdapter().notifyDataSetChanged();
                    }
                }
                return true;
            }
        });
        radioGroup.init(activity,itemModel);
        itemList.add(radioGroup);
        return itemList;
    }

    /**
     * 分时段表示时间格式
     *
     */
    public static String getSubsectionTime(ArrayList<PlaceTimeList.StartAndEndTime> subsectionTime,long time){
        // An empty slot list yields an empty string, with no date prefix.
        if (subsectionTime.isEmpty()){
            return "";
        }
        String mTime = DateFormatUtils.getSplashYMd().format(new Date(time));
        StringBuilder currentTime = new StringBuilder();
        currentTime.append(mTime);
        currentTime.append(",");
        // Merging compares only neighbouring slots, so the input must be sorted by start time.
        // Example: slots 32400-36000, 36000-39600 and 50400-54000 give
        // "date,09:00-11:00,14:00-15:00". The shared 36000 boundary is skipped on both sides, and
        // a new range opens at 50400.
        for (int i = 0; i < subsectionTime.size(); i++) {
            //判断前一个结束时间和后一个开始时间不一致的将开始时间添加上去，"-"连接

            if (i > 0){
                if (subsectionTime.get(i).start_time != subsectionTime.get(i-1).end_time){
                    // Seconds are scaled by 1000L and added to today's midnight, so the date part
                    // is irrelevant and only HH:mm is shown.
                    currentTime.append(DateFormatUtils.getDateFormat("HH:mm").format(new Date(getTimesmorning()+subsectionTime.get(i).start_time*1000L)));
                    currentTime.append("-");
                }
            }else {
                currentTime.append(DateFormatUtils.getDateFormat("HH:mm").format(new Date(getTimesmorning()+subsectionTime.get(i).start_time*1000L)));
                currentTime.append("-");
            }
            //如果后一个开始时间和当前的结束时间不一致，将当前结束时间添加文本框显示，加上“，”
            if (i < subsectionTime.size()-1){
                if (subsectionTime.get(i).end_time != subsectionTime.get(i+1).start_time){
                    currentTime.append(DateFormatUtils.getDateFormat("HH:mm").format(new Date(getTimesmorning()+subsectionTime.get(i).end_time*1000L)));
                    currentTime.append(",");
                }
            }else {
                currentTime.append(DateFormatUtils.getDateFormat("HH:mm").format(new Date(getTimesmorning()+subsectionTime.get(i).end_time*1000L)));
                currentTime.append(",");
            }
        }

        // Drops the comma that is always appended after the last end time.
        return currentTime.substring(0,currentTime.toString().length()-1);
    }

    /**
     * 场地接待时间表示方式
     */
    public static String getOpenPeriod(List<Integer> mWeeks,List<String> mWeeks2){
        // No open days yields an empty string.
        if (mWeeks.isEmpty()){
            return "";
        }

        //先排序
        mWeeks = BubbleSort(mWeeks);

        StringBuilder biuld = new StringBuilder();
        // backTime is the previous weekday number. Starting at -1 means the first entry never
        // counts as consecutive.
        int backTime = -1;
        //当前时间段只有一个值为true，需要追加“到”结尾为false
        boolean have = true;


        for (int i = 0; i < mWeeks.size(); i++) {
                // Only the first eight entries are considered. Example: weeks [1,2,3,5] with
                // labels [Mon,Tue,Wed,Fri] give "Mon到Wed,Fri". The run 1-3 is closed with the
                // label at index 2 when 5 breaks it.
                if (i<8){
                    //与上一个值连续时只记录当前值
                    if (i > 0 && mWeeks.get(i)  == backTime + 1){
                        backTime = mWeeks.get(i);
                        have = false;
                    }else {
                        //这是一个时间段结束或者是独立一个一个的或者刚开始
                        //添加“到”和上一段结束时间，再添加“，”
                        if (i > 0){
                            if (!have){
                                biuld.append("到").append(mWeeks2.get(i - 1));
                            }
                            biuld.append(",");
                        }
                        //显示时间
                        biuld.append(mWeeks2.get(i)); //时间
                        have = true;
                        backTime = mWeeks.get(i);        //赋值当前值
                    }
                }
            }
        // Closes a run that reaches the last considered entry, using the label at index
        // min(size,8)-1.
        if (!have){
            biuld.append("到").append(mWeeks2.get(Math.min(mWeeks.size(), 8) - 1));
        }
        return biuld.toString();
    }

    /**
     * 根据时间段开始时间进行排序
     */
    public static List<PlaceTimeList.StartAndEndTime> TimesBubbleSort(List<PlaceTimeList.StartAndEndTime> list){
        // The list is sorted in place by ascending start_time, and the same list is returned.
        // Equal start times are never swapped, so their order is kept. The outer loop stops after
        // the first pass with no swaps.
        int n = list.size();
        boolean flag = true; // 表示比较后是否有交换
        for (int i = 0; i < n - 1 && flag != false; i++) {
                flag = false; // 初始为false，若无交换，则不进行下面内部的比较
                for (int j = 0; j < n - i - 1; j++) {
                        if(list.get(j).start_time > list.get(j+1).start_time){
                                PlaceTimeList.StartAndEndTime time;
                                time = list.get(j);
                                list.set(j, list.get(j+1));
                                list.set(j+1, time);
                                flag = true; // 若有交换，则置为true，表示下次循环需继续比较

                            }
                    }
            }
        return list;
    }


    /**
     * 排序
     * 方式：冒泡排序
     */
    public static List<Integer> BubbleSort(List<Integer> list){
        // Same in-place bubble sort for weekday numbers. It mutates the caller's list, which
        // getOpenPeriod relies on.
        int n = list.size();
        boolean flag = true; // 表示比较后是否有交换
        for (int i = 0; i < n - 1 && flag != false; i++) {
                flag = false; // 初始为false，若无交换，则不进行下面内部的比较
                for (int j = 0; j < n - i - 1; j++) {
                        // The > operator unboxes both Integers, so values are compared numerically
                        // rather than by reference.
                        if(list.get(j) > list.get(j+1)) {
                            int temp;
                            temp = list.get(j);
                            list.set(j,list.get(j+1));
                            list.set(j+1,temp);
                            flag = true; // 若有交换，则置为true，表示下次循环需继续比较
                            }
                    }
            }
        return list;
    }


    /**
     * Returns today's local midnight from the device clock, not from the corrected time used by
     * the other helpers.
     */
    public static long getTimesmorning(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND,0);
        return calendar.getTimeInMillis();
    }

    /**
     * 根据时间的戳判断星期几 1为周一，7为周日
     */
    public static int timeToWeek(long time){
        Calendar calendar = DateUtils.ThreadLocalCalendar.get();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting one makes Monday 1 and
        // Sunday 0, and 0 is then mapped to 7.
        int i = calendar.get(Calendar.DAY_OF_WEEK) -1;
        return i == 0?7:i;
    }

    //根据开放的星期计算最近的可预约时间
    public static long getMinTime(List<String> openPeriod) {
        // Null or empty input returns 0 rather than a time.
        if (openPeriod ==null||openPeriod.isEmpty()){
            return 0;
        }
        // 1、获取当前日期 --》年（有可能跨年） 周几（有可能本周已过 到下周）
        long time = XApplication.getFixSystemTime();
        int week = timeToWeek(time);   //1为周一  7为周日
        int current_date = week;
        int min_date = 0;
        boolean bool = true;
        for (int i = 0; i < openPeriod.size(); i++) {
            // Entries must be numeric weekday strings from 1 to 7; anything else makes
            // Integer.valueOf throw.
            int open = Integer.valueOf(openPeriod.get(i));
            if (i == 0){
                min_date = open;
            }
            if (open == week){
                //当前日期对应场地，距离时间为0
                return time;
            }else if (open > week&&bool){
                bool = false;
                current_date = open;  //并且为最近时间
            }
            if (min_date >= open){
                min_date = open;
            }
        }
        long plusDate;
        // With no open day later this week, the result wraps to the smallest open day next week.
        // Example: on Friday (5) with open days ["1","3"], it adds (7-5+1)=3 days and lands on
        // Monday at the same time of day.
        if (current_date == week){
            plusDate =(7-week + min_date )*24*60*60*1000L;
        }else {
            plusDate =(current_date-week)*24*60*60*1000L;
        }
        return time+plusDate;
    }

    public static boolean isBeyondCurrentTime(List<PlaceTimeList.StartAndEndTime> timeList) {
        if (timeList == null||timeList.isEmpty()){
            return false;
        }
        //找当前时间，对当天0点的差值
        long systemTime = XApplication.getFixSystemTime();
        long zeroClockTime = WUtils.getDayZeroClockMillis(systemTime);
        // Seconds elapsed since today's midnight on the corrected clock, in the same unit as
        // start_time.
        long time = (systemTime-zeroClockTime)/1000;
        for (int i = 0; i < timeList.size(); i++) {
            // Returns true as soon as any slot has already started today. Example: at 10:30 the
            // value is 37800, so a slot starting at 36000 counts.
            if (time > timeList.get(i).start_time){
                return true;
            }
        }
        return false;
    }
}
