/*
 * Turns timestamps into localized display text and period ranges: relative ages such as minutes or
 * hours, two-line start-to-end captions, and Monday-based week labels. Units differ by method:
 * formatTime, the distance helpers and getWeekStartToEndTimeDesc take epoch seconds, while
 * getWeekTimeFormat takes milliseconds and getWeekTimeMillis returns them. getWeekTimeFormat and
 * getWeekTimeMillis each walk the same week layout, where week 1 runs from January 1 to the first
 * Sunday, so a change to one must be mirrored in the other. buildStartAndEndTime maps a chosen
 * period label to a DataContext holding its start and end bounds.
 */
package com.garbenor.waiqing.utils;

import android.text.TextUtils;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtils {

    /**
     * Formats time with the pattern from DateFormatUtils.getDirectYM; time is passed through
     * unchanged, so its unit is whatever DateFormatUtils.format expects.
     */
    public static String buildHttpValueMonth(long time) {
        return DateFormatUtils.format(time, DateFormatUtils.getDirectYM());
    }

    /**
     * Picks one of four layouts by how far back the moment lies: today gives a relative age,
     * yesterday gives the yesterday string plus hour and minute, an earlier day this year gives
     * month, day and time, and anything older gives year, month and day. The date checks receive
     * milliseconds, while the DateFormatUtils.format calls below receive the original seconds
     * value.
     */
    public static String formatTime(long timestamp_sec) {
        long from = timestamp_sec * 1000;
        if (DateUtils.isToday(from)) {
            // Age in seconds measured against XApplication.getFixSystemTime; a timestamp slightly
            // in the future makes this negative, getDisTimeShow then returns an empty string, and
            // only the R.string.qian suffix remains.
            long fromNow = (XApplication.getFixSystemTime() / 1000 - timestamp_sec);
            return getDisTimeShow(fromNow) + WUtils.getString(R.string.qian);
        } else if (DateUtils.isYestoday(from)) {
            return WUtils.getString(R.string.yesterday) + "  " + DateFormatUtils.format(timestamp_sec, DateFormatUtils.getHm()); // 昨天
        } else if (DateUtils.isInCurrentYear(from)) {
            String strInYearTime = DateFormatUtils.format(timestamp_sec, DateFormatUtils.getBarsMdHm());

            return strInYearTime;
        } else {
            String strCurrentYear = DateFormatUtils.format(timestamp_sec, DateFormatUtils.getBarsYMd());

            return strCurrentYear;
        }
    }

    /**
     * @param timestamp_sec
     * @return 返回时间差描述,如1小时或25分钟，单位为秒
     */
    public static String getDisTimeShow(long timestamp_sec) {
        // A negative span gives an empty string instead of a negative count.
        if (timestamp_sec < 0) {
            return "";
        }
        long minute = timestamp_sec / 60;
        String disTime;
        // From one hour up only whole hours are shown and leftover minutes are dropped: 3725
        // seconds is 62 minutes, giving 1 followed by the hour string.
        if (minute >= 60) {
            long hour = minute / 60;
            long minute_left = minute % 60;
            disTime = hour + WUtils.getString(R.string.hour);
        } else {
            // Spans under a minute are shown as 1 minute, so 45 seconds yields 1 followed by the
            // R.string.fenzhong text rather than 0.
            if (minute == 0) {
                minute = 1;
            }
            disTime = minute + WUtils.getString(R.string.fenzhong);
        }
        return disTime;
    }

    /**
     * @param timestamp_sec1
     * @param timestamp_sec2
     * @return 返回时间差的小时数，单位为秒
     */
    public static int getDisHours(long timestamp_sec1, long timestamp_sec2) {
        // The second argument must be the later time. Zero or negative distances give 0, and the
        // division truncates, so 7199 seconds gives 1 hour.
        long distance = timestamp_sec2 - timestamp_sec1;
        if (distance > 0) {
            return (int) (distance / (60 * 60));
        } else {
            return 0;
        }
    }

    /**
     * @param timestamp_sec1
     * @param timestamp_sec2
     * @return 返回时间差的天数，单位为秒
     */
    public static int getDisDays(long timestamp_sec1, long timestamp_sec2) {
        // Same rule as getDisHours with 86400 seconds per day: 172799 seconds gives 1, and a
        // second timestamp earlier than the first gives 0.
        long distance = timestamp_sec2 - timestamp_sec1;
        if (distance > 0) {
            return (int) (distance / (60 * 60 * 24));
        } else {
            return 0;
        }
    }

    /**
     * Uses the DateFormatUtils.getYMd pattern for both dates.
     */
    public static String getStartToEndTimeDesc(long start, long end) {
        return getStartToEndTimeDesc(start, end, DateFormatUtils.getYMd());
    }

    /**
     * A start of 0 marks an open beginning, so only the end date is shown, followed on the next
     * line by R.string.zhiqian. Otherwise the start date comes first and the second line holds the
     * end date, or R.string.zhihou when end is 0 or Long.MAX_VALUE, both of which mark an open
     * end. Both values go to DateFormatUtils.format without unit conversion.
     */
    public static String getStartToEndTimeDesc(long start, long end, SimpleDateFormat sdf) {
        StringBuffer sb = new StringBuffer();
        if (start == 0) {
            sb.append(DateFormatUtils.format(end, sdf));
            sb.append("\n");
            sb.append(WUtils.getString(R.string.zhiqian));
        } else {
            sb.append(DateFormatUtils.format(start, sdf));
            sb.append("\n");

            if (end != 0 && end != Long.MAX_VALUE) {
                sb.append(DateFormatUtils.format(end, sdf));
            } else {
                sb.append(WUtils.getString(R.string.zhihou));
            }
        }
        return sb.toString();
    }

    /**
     * 7天为一周计算周期时间
     *
     * @param milliseconds 一年中的一天 的时间戳
     * @return 第*周(yyyy-MM-dd~MM-dd)
     */
    public static String getWeekTimeFormat(long milliseconds) {

        // Weeks run Monday to Sunday. The loop moves allday to each week's last day of year until
        // it reaches the target day, then prints that week's Monday and Sunday. A first week that
        // starts mid-week is labelled from the Monday in the previous year, and a last week that
        // spills into next year is labelled week 1 with its Sunday in that year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);

        int year = calendar.get(Calendar.YEAR);
        int daysInYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int allday = 1;
        int lastday = 1;
        int week = 1;

        // Jumping to January 1 moves the calendar away from the input time, which is why day and
        // daysInYear are read before this.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        int firstweekday = calendar.get(Calendar.DAY_OF_WEEK);
        String starttime = "";
        String endtime = "";
        while (allday <= daysInYear) {
            // Full week: allday jumps from its Monday to its Sunday, while lastday still holds the
            // Monday.
            if (firstweekday == Calendar.MONDAY) {
                allday = allday + 6;
                if (allday >= day) {
                    calendar.set(Calendar.DAY_OF_YEAR, lastday);
                    starttime = "(" + year + "-" + String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
                    // The week runs past December 31, so its Sunday is day allday minus daysInYear
                    // of the next year, and the week counts as week 1 of that year.
                    if (allday > daysInYear) {
                        Calendar c1 = Calendar.getInstance();
                        c1.set(Calendar.YEAR, year + 1);
                        c1.set(Calendar.DAY_OF_YEAR, allday - daysInYear);
                        endtime = String.format("%02d", c1.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", c1.get(Calendar.DAY_OF_MONTH)) + ")";
                        week = 1;
                    } else {
                        calendar.set(Calendar.DAY_OF_YEAR, allday);
                        endtime = String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + ")";
                    }
                    break;
                }
                firstweekday = Calendar.MONDAY;
                lastday = allday + 1;
                allday = lastday;
                week++;
            } else {
                // Only reached for the first week. Calendar counts Sunday as 1 and Monday as 2, so
                // the days up to the first Sunday are 9 minus the weekday: a Wednesday (4) gives 5
                // days, and a Sunday start gives just 1.
                int startday = 1;
                if (firstweekday != Calendar.SUNDAY) {
                    int i = Calendar.MONDAY + 7 - firstweekday;
                    startday = i;
                }
                allday = (allday - 1) + startday;
                if (allday >= day) {
                    Calendar c1 = Calendar.getInstance();
                    c1.set(Calendar.YEAR, year - 1);
                    // Walks back to the Monday on or before January 1: with a 5-day first week, 6
                    // - 5 = 1, so the start is the second-to-last day of the previous year, the
                    // Monday before a Wednesday January 1.
                    c1.set(Calendar.DAY_OF_YEAR, c1.getActualMaximum(Calendar.DAY_OF_YEAR) - (6 - allday));
                    starttime = "(" + (year - 1) + "-" + String.format("%02d", c1.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", c1.get(Calendar.DAY_OF_MONTH));
                    calendar.set(Calendar.DAY_OF_YEAR, allday);
                    endtime = String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + ")";
                    break;
                }
                // Trace for day 10 in a year starting on Wednesday: this branch ends week 1 at day
                // 5, then the Monday branch covers days 6 to 12 as week 2 and stops there.
                firstweekday = Calendar.MONDAY;
                lastday = allday + 1;
                allday = lastday;
                week++;
            }
        }
        return WQApplication.getApplication().getString(R.string.weekindex, week) + starttime + "~" + endtime;
    }

    /**
     * Expects six characters, the first four being the year and the last two the week number;
     * null, empty or other lengths return 0, and non-digit text makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static long getWeekTimeMillis(String weektime) {
        if (TextUtils.isEmpty(weektime)) {
            return 0;
        } else if (6 != weektime.length()) {
            return 0;
        }
        int year = Integer.valueOf(weektime.substring(0, 4));
        int week = Integer.valueOf(weektime.substring(4, 6));

        return getWeekTimeMillis(year, week);
    }

    /**
     * Rebuilds the same week layout as getWeekTimeFormat and returns the first day of the
     * requested week within the year, so week 1 starts on January 1 itself, not on the previous
     * year's Monday. The time of day comes from the current clock because set replaces only year,
     * month and day.
     */
    public static long getWeekTimeMillis(int year, int week) {
        int allday = 1;
        int lastday = 1;
        int index_week = 1;
        boolean findweek = false;
        Calendar rightCal = Calendar.getInstance();
        rightCal.set(year,0,1);

        int daysInYear = rightCal.getActualMaximum(Calendar.DAY_OF_YEAR);
        rightCal.set(Calendar.DAY_OF_YEAR, 1);
        int firstweekday = rightCal.get(Calendar.DAY_OF_WEEK);
        // Each pass tests the week starting at allday, then stores that start in lastday before
        // moving allday past the week's Sunday. A week number of 0 or below, or beyond the year's
        // count, never matches, and the loop ends with lastday at the last week's start.
        while (allday <= daysInYear) {
            if (firstweekday == Calendar.MONDAY) {
                int endday = allday + 6;
                if (week == index_week) {
                    findweek = true;
                    break;
                }
                firstweekday = Calendar.MONDAY;
                lastday = allday;
                allday = endday + 1;
                index_week++;
            } else {
                int startday = 1;
                if (firstweekday != Calendar.SUNDAY) {
                    int i = Calendar.MONDAY + 7 - firstweekday;
                    startday = i;
                }
                int endday = (allday - 1) + startday;
                if (week == index_week) {
                    findweek = true;
                    break;
                }
                firstweekday = Calendar.MONDAY;
                lastday = allday;
                allday = endday + 1;
                index_week++;
            }
        }

        // Week not found: fall back to the start of the last week of the year
        rightCal.set(Calendar.DAY_OF_YEAR, findweek ? allday : lastday);
        return rightCal.getTimeInMillis();
    }

    /**
     * Same layout as getStartToEndTimeDesc, but start and end are seconds multiplied by 1000 for
     * getWeekTimeFormat, so each line shows a week label instead of a date.
     */
    public static String getWeekStartToEndTimeDesc(long start, long end) {
        StringBuffer sb = new StringBuffer();
        if (start == 0) {
            sb.append(getWeekTimeFormat(end * 1000));
            sb.append("\n");
            sb.append(XApplication.getApplication().getString(R.string.zhiqian));
        } else {
            sb.append(getWeekTimeFormat(start * 1000));
            sb.append("\n");

            if (end != 0 && end != Long.MAX_VALUE) {
                sb.append(getWeekTimeFormat(end * 1000));
            } else {
                sb.append(XApplication.getApplication().getString(R.string.zhihou));
            }
        }
        return sb.toString();
    }

    /**
     * Compares time_point with localized resource strings, so it must hold the exact text of one
     * of them; any other label returns null, and a null label throws NullPointerException. The all
     * label yields a 0 to 0 range, and values from DateUtils are divided by 1000 to match the
     * second-based WUtils helpers.
     */
    public static DataContext buildStartAndEndTime(String time_point) {
        long start_time = 0;
        long end_time = 0;
        long cur_time = XApplication.getFixSystemTime();
        if (time_point.equals(WUtils.getString(R.string.all))) {
            start_time = 0;
            end_time = 0;
        } else if (time_point.equals(WUtils.getString(R.string.today))) {
            start_time = WUtils.getDayZeroClockSecond(cur_time);
            end_time = WUtils.getDayLastSecond(cur_time);
        } else if (time_point.equals(WUtils.getString(R.string.yesterday))) {
            long temp_time = DateUtils.getTimePrevDay(cur_time);
            start_time = WUtils.getDayZeroClockSecond(temp_time);
            end_time = WUtils.getDayLastSecond(temp_time);
        } else if (time_point.equals(WUtils.getString(R.string.this_week))) {
            start_time = DateUtils.getWeekFirstDay(cur_time) / 1000;
            end_time = DateUtils.getWeekLastDay(cur_time) / 1000;
        } else if (time_point.equals(WUtils.getString(R.string.this_month))) {
            start_time = DateUtils.getMonthFirstDay(cur_time) / 1000;
            end_time = DateUtils.getMonthLastDay(cur_time) / 1000;
        } else if (time_point.equals(WUtils.getString(R.string.last_month))) {
            long temp_time = DateUtils.getTimePrevMonth(cur_time);
            start_time = DateUtils.getMonthFirstDay(temp_time) / 1000;
            end_time = DateUtils.getMonthLastDay(temp_time) / 1000;
        } else if (time_point.equals(WUtils.getString(R.string.this_quarter))) {
            start_time = DateUtils.getQuarterFirstDay(cur_time) / 1000;
            end_time = DateUtils.getQuarterLastDay(cur_time) / 1000;
        } else if (time_point.equals(WUtils.getString(R.string.last_week))) {
            long temp_time = DateUtils.getPrevWeek(cur_time);
            start_time = DateUtils.getWeekFirstDay(temp_time) / 1000;
            end_time = DateUtils.getWeekLastDay(temp_time) / 1000;
        } else if (time_point.equals(WUtils.getString(R.string.nearly_three_month))) {
            // The calendar from DateUtils.ThreadLocalCalendar may hold an earlier time, so it is
            // reset first. Moving back two months and taking that month's first day covers the
            // current month and the two before it, and the range ends now rather than at month
            // end.
            Calendar c = DateUtils.ThreadLocalCalendar.get();
            c.setTimeInMillis(cur_time);
            c.add(Calendar.MONTH, -2);
            start_time = DateUtils.getMonthFirstDay(c.getTimeInMillis()) / 1000;
            end_time = cur_time / 1000;
        } else if (time_point.equals(WUtils.getString(R.string.the_day_before_yesterday))) {
            Calendar c = DateUtils.ThreadLocalCalendar.get();
            c.setTimeInMillis(cur_time);
            // Steps back two calendar days, then takes that day's first and last second, as the
            // today and yesterday cases do.
            c.add(Calendar.DAY_OF_YEAR, -2);
            cur_time = c.getTimeInMillis();
            start_time = WUtils.getDayZeroClockSecond(cur_time);
            end_time = WUtils.getDayLastSecond(cur_time);
        } else {
            return null;
        }
        return new DataContext("").setStartAndEndTime(start_time, end_time);
    }

}
