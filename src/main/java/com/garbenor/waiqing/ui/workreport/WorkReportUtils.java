/*
 * Static helpers for the work-report screens. They map function ids to request types, turn a
 * millisecond time into a year-plus-week key such as "201846" and a key back into a readable week
 * range, and parse a year-plus-month key into millis. They also build or read the Bundle extras
 * the report activities pass around. Weeks run Monday to Sunday, and week 1 is the possibly
 * partial week holding January 1. getYearsWeekTime, getWeeks and the three string formatters each
 * repeat the same day-counting loop, so any change to the week rule must be made in all of them.
 */
package com.garbenor.waiqing.ui.workreport;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.utils.TimeUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

import java.util.Calendar;

public class WorkReportUtils {
	
	/**
	 * Date pattern showing a day with its weekday name in brackets; Daily and DailyActivity use
	 * it.
	 */
	public static final String dfYMDE = "y-M-d(E)";
	
	/**
	 * Maps function ids 35, 36 and 37 to types "1", "2" and "3". Any other id, including null,
	 * gives an empty string.
	 */
	public static String funIdToHttpType(String funId){
		if("35".equals(funId)){
			return "1";
		}else if("36".equals(funId)){
			return "2";
		}else if("37".equals(funId)){
			return "3";
		}
		return "";
	}
	
	/**
	 * Reverses funIdToHttpType, except that every type other than "1" or "2", including null or
	 * empty, maps to "37".
	 */
	public static String httpTypeToFunId(String type){
		if("1".equals(type)){
			return "35";
		}else if("2".equals(type)){
			return "36";
		}
		return "37";
	}
	
	/**
	 * Joins type and id with a dash: id "88" and type "1" give "1-88".
	 */
	public static String buildReadInfoId(String id,String type){
		return type + "-" + id;
	}
	
	public static String getWorkReportWeek(long start_week_date,long end_week_date){
		return TimeUtils.getWeekStartToEndTimeDesc(start_week_date, end_week_date);
	}
	
	/**
	 * 计算指定时间对应的星期显示
	 */
	public static String getWeekTimeFormat(long time){
		return TimeUtils.getWeekTimeFormat(time);
	}
	
	/**
	 * 计算时间对应的周
	 * @param time : 毫秒
	 * @return
	 */
	public static String getYearsWeekTime(long time){
		// Zero counts as no time and gives an empty key.
		if(time == 0){
			return "";
		}
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(time);
		int year = ca.get(Calendar.YEAR);
		// maxday is 365 or 366, so the loop can tell when a week runs past December 31.
		final int maxday = ca.getActualMaximum(Calendar.DAY_OF_YEAR); 
		int target = ca.get(Calendar.DAY_OF_YEAR);// 目标日期在一年中的第几天 
		ca.set(Calendar.DAY_OF_YEAR, 1); // 将日期设置到该年1月1日 
		int day_off = ca.get(Calendar.DAY_OF_WEEK); // 得到1月1日是星期几 
		int mum = 1; // 用来计算天数 
		int weeks = 1; // 一年至少一周 
		while (mum <= maxday) { 
			// Calendar numbers Sunday as 1 and Monday as 2, and the first week ends on the first
			// Sunday. With January 1 a Wednesday (4), mum becomes 1 + (7 - 4 + 2 - 1) = 5, which
			// is January 5. With January 1 a Sunday the offset is 0, so week 1 is that single day.
			if (day_off != 2) { // 1月1日不是周一 
				mum += (day_off != 1 ? 7 - day_off + 2 : 1) - 1; // 第一周的最后一天 
				if (mum >= target) { // 如果满足目标日期要求，则退出 
					break; 
				}
				// After the first partial week, every later week starts on a Monday.
				day_off = 2; 
			} else { 
				mum += 6; // 从周一开始加到周日 
				if (mum >= target) { 
					// A Monday week that ends past the year's last day belongs to the next year,
					// so the key becomes that year's week 01 and matches its January 1 week.
					if (mum > maxday) { // 如果超过该年实际天数，说明是来年的第一周，直接退出并将星期赋值1. 
						year++; // 加一年 
						weeks = 1; 
					}
					break; 
				}
			} 
			// Steps from Sunday to the next Monday. For example, with January 1 a Wednesday and a
			// target of January 10: week 1 ends on day 5, then weeks becomes 2 and that week ends
			// on day 12, which covers day 10, giving year + "02".
			mum++;
			weeks++; // 不满足情况下，该年周数加一 
		} 
		// The week is zero-padded to two digits, so the key is always six characters.
		return year + String.format("%02d", weeks);
	}
	
	/**
	 * 计算周
	 * @param week : 年加周，如："201846"
	 * @return
	 */
	public static String getWeekTimeFormat(String week){
		if(TextUtils.isEmpty(week)){
			return "";
		}
		if(6 != week.length()){
			return "";
		}
		// Non-digit characters make Integer.valueOf throw NumberFormatException; the checks above
		// only filter out empty input and input that is not six characters long.
		int beginYear = Integer.valueOf(week.substring(0, 4));
		int beginweek = Integer.valueOf(week.substring(4, 6));
		
		Calendar ca = Calendar.getInstance();
		ca.set(beginYear, 0, 1);
		final int maxday = ca.getActualMaximum(Calendar.DAY_OF_YEAR);
		ca.set(Calendar.DAY_OF_YEAR, 1); // 将日期设置到该年1月1日 
		int day_off = ca.get(Calendar.DAY_OF_WEEK); // 得到1月1日是星期几 
		String startDesc = "";
		// endDay is the day of year on which the chosen week ends. It stays maxday when that week
		// runs past December 31, so such a week is shown ending on the year's last day.
		int endDay = maxday;
		int mum = 1; // 当前周第一天在一年中的第几天 
		int weeks = 1; // 一年至少一周 
		while(true){
			// A week number of 0, or one beyond the year's last week, never matches. The loop then
			// ends here with no start text and an end of January 1.
			if(mum > maxday){
				endDay = 1;
				break;
			}
			int end;
			if (day_off != 2) { // 1月1日不是周一 
				end = mum + ((day_off != 1 ? 7 - day_off + 2 : 1) - 1);
				if(beginweek == weeks){
					if(end <= maxday){
						endDay = end;
					}
					// 第一周从上一年年底的周一开始 
					Calendar weekStart = Calendar.getInstance();
					int lastYear = beginYear - 1;
					weekStart.set(Calendar.YEAR, lastYear);
					// A week 1 that starts mid-week begins on a Monday of the previous year: that
					// year's last day minus (6 - endDay). With week 1 ending on January 5, that is
					// December 31 minus 1, which is December 30.
					weekStart.set(Calendar.DAY_OF_YEAR, weekStart.getActualMaximum(Calendar.DAY_OF_YEAR) - (6 - endDay));
					startDesc = "(" + lastYear + "-" + String.format("%02d",(weekStart.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", weekStart.get(Calendar.DAY_OF_MONTH));
					break;
				}
				day_off = 2;
			}else{
				end = mum + 6;
				if(beginweek == weeks){
					if(end <= maxday){
						endDay = end;
					}
					// ca is still set to beginYear, so mum, the week's Monday as a day of the
					// year, converts directly to a month and day.
					ca.set(Calendar.DAY_OF_YEAR, mum);
					startDesc = "(" + beginYear + "-" + String.format("%02d",(ca.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", ca.get(Calendar.DAY_OF_MONTH));
					break;
				}
			}
			mum = end + 1;
			weeks++; // 不满足情况下，该年周数加一 
		}
		// weekindex is a format resource that is filled with the week number.
		String weekIndex = WQApplication.getApplication().getString(R.string.weekindex,weeks);
		ca.set(Calendar.DAY_OF_YEAR, endDay);
		// The end date is month and day only, and it closes the bracket that startDesc opened.
		String endDesc = String.format("%02d",(ca.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", ca.get(Calendar.DAY_OF_MONTH)) + ")";
		return weekIndex + startDesc + "~" + endDesc;
	}
	
	/**
	 * 计算周
	 * @param week : 年加周，如："201846"
	 * @return
	 */
	public static String getWeekTimeFormatNoBrackets(String week){
		if(TextUtils.isEmpty(week)){
			return "";
		}
		if(6 != week.length()){
			return "";
		}
		
		int beginYear = Integer.valueOf(week.substring(0, 4));
		int beginweek = Integer.valueOf(week.substring(4, 6));
		
		Calendar ca = Calendar.getInstance();
		ca.set(beginYear, 0, 1);
		final int maxday = ca.getActualMaximum(Calendar.DAY_OF_YEAR);
		ca.set(Calendar.DAY_OF_YEAR, 1); // 将日期设置到该年1月1日 
		int day_off = ca.get(Calendar.DAY_OF_WEEK); // 得到1月1日是星期几 
		String startDesc = "";
		int endDay = maxday;
		int mum = 1; // 当前周第一天在一年中的第几天 
		int weeks = 1; // 一年至少一周 
		while(true){
			if(mum > maxday){
				endDay = 1;
				break;
			}
			int end;
			if (day_off != 2) { // 1月1日不是周一 
				end = mum + ((day_off != 1 ? 7 - day_off + 2 : 1) - 1);
				if(beginweek == weeks){
					if(end <= maxday){
						endDay = end;
					}
					// 第一周从上一年年底的周一开始 
					Calendar weekStart = Calendar.getInstance();
					int lastYear = beginYear - 1;
					weekStart.set(Calendar.YEAR, lastYear);
					weekStart.set(Calendar.DAY_OF_YEAR, weekStart.getActualMaximum(Calendar.DAY_OF_YEAR) - (6 - endDay));
					// The week search is the same as in getWeekTimeFormat(String); only the output
					// differs, with a colon before the start date and no brackets around the
					// range.
					startDesc = ":" + lastYear + "-" + String.format("%02d",(weekStart.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", weekStart.get(Calendar.DAY_OF_MONTH));
					break;
				}
				day_off = 2;
			}else{
				end = mum + 6;
				if(beginweek == weeks){
					if(end <= maxday){
						endDay = end;
					}
					ca.set(Calendar.DAY_OF_YEAR, mum);
					startDesc = ":" + beginYear + "-" + String.format("%02d",(ca.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", ca.get(Calendar.DAY_OF_MONTH));
					break;
				}
			}
			mum = end + 1;
			weeks++; // 不满足情况下，该年周数加一 
		}
		String weekIndex = WQApplication.getApplication().getString(R.string.weekindex,weeks);
		ca.set(Calendar.DAY_OF_YEAR, endDay);
		String endDesc = String.format("%02d",(ca.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", ca.get(Calendar.DAY_OF_MONTH));
		return weekIndex + startDesc + "~" + endDesc;
	}
	
	/**
	 * 计算周
	 * @param week : 年加周，如："201846"
	 * @return
	 */
	public static String getWeekTimeFormatNoYears(String week){
		if(TextUtils.isEmpty(week)){
			return "";
		}
		if(6 != week.length()){
			return "";
		}
		
		int beginYear = Integer.valueOf(week.substring(0, 4));
		int beginweek = Integer.valueOf(week.substring(4, 6));
		
		Calendar ca = Calendar.getInstance();
		ca.set(beginYear, 0, 1);
		final int maxday = ca.getActualMaximum(Calendar.DAY_OF_YEAR);
		ca.set(Calendar.DAY_OF_YEAR, 1); // 将日期设置到该年1月1日 
		int day_off = ca.get(Calendar.DAY_OF_WEEK); // 得到1月1日是星期几 
		String startDesc = "";
		int endDay = maxday;
		int mum = 1; // 当前周第一天在一年中的第几天 
		int weeks = 1; // 一年至少一周 
		while(true){
			if(mum > maxday){
				endDay = 1;
				break;
			}
			int end;
			if (day_off != 2) { // 1月1日不是周一 
				end = mum + ((day_off != 1 ? 7 - day_off + 2 : 1) - 1);
				if(beginweek == weeks){
					if(end <= maxday){
						endDay = end;
					}
					// 第一周从上一年年底的周一开始 
					Calendar weekStart = Calendar.getInstance();
					weekStart.set(Calendar.YEAR, beginYear - 1);
					weekStart.set(Calendar.DAY_OF_YEAR, weekStart.getActualMaximum(Calendar.DAY_OF_YEAR) - (6 - endDay));
					// The start date drops the year, giving only month-day after the colon, like
					// the end date.
					startDesc = ":" + String.format("%02d",(weekStart.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", weekStart.get(Calendar.DAY_OF_MONTH));
					break;
				}
				day_off = 2;
			}else{
				end = mum + 6;
				if(beginweek == weeks){
					if(end <= maxday){
						endDay = end;
					}
					ca.set(Calendar.DAY_OF_YEAR, mum);
					startDesc = ":" + String.format("%02d",(ca.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", ca.get(Calendar.DAY_OF_MONTH));
					break;
				}
			}
			mum = end + 1;
			weeks++; // 不满足情况下，该年周数加一 
		}
		String weekIndex = WQApplication.getApplication().getString(R.string.weekindex,weeks);
		ca.set(Calendar.DAY_OF_YEAR, endDay);
		String endDesc = String.format("%02d",(ca.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", ca.get(Calendar.DAY_OF_MONTH));
		return weekIndex + startDesc + "~" + endDesc;
	}
	
	/**
	 * 计算周
	 * @param week : 年加周，如："201846"
	 * @return
	 */
	public static long getWeekTimeMillis(String week){
		return TimeUtils.getWeekTimeMillis(week);
	}
	
	/**
	 * 计算月
	 * @param week : 年加月，如："201801"
	 * @return
	 */
	public static long getMonthTimeMillis(String week){
		if(TextUtils.isEmpty(week)){
			return 0;
		}
		if(6 != week.length()){
			return 0;
		}
		
		// The last two digits are a month here: "201801" gives 2018 and 1.
		int beginYear = Integer.valueOf(week.substring(0, 4));
		int beginweek = Integer.valueOf(week.substring(4, 6));
		
		// Months outside 1..12 give 0, the same as empty or wrong-length input.
		if(beginweek > 12){
			return 0;
		}
		if(beginweek < 1){
			return 0;
		}
		
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, hence beginweek - 1. Time-of-day fields keep the current
		// clock time, so the result is not midnight.
		c.set(beginYear, beginweek - 1, 1);
		return c.getTimeInMillis();
	}
	
	public static long getWeekTimeMillis(int year,int week){
		return TimeUtils.getWeekTimeMillis(year, week);
	}
	
	/**
	 * Counts weeks like getYearsWeekTime but returns only the week number, and 1 for a
	 * late-December week that belongs to the next year. There is no zero check, so time 0 is
	 * counted like any other instant.
	 */
	public static int getWeeks(long time){
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(time);
		final int maxday = ca.getActualMaximum(Calendar.DAY_OF_YEAR); 
		int target = ca.get(Calendar.DAY_OF_YEAR);// 目标日期在一年中的第几天 
		ca.set(Calendar.DAY_OF_YEAR, 1); // 将日期设置到该年1月1日 
		int day_off = ca.get(Calendar.DAY_OF_WEEK); // 得到1月1日是星期几 
		int mum = 1; // 用来计算天数 
		int weeks = 1; // 一年至少一周 
		while (mum <= maxday) { 
			if (day_off != 2) { // 1月1日不是周一 
				mum += (day_off != 1 ? 7 - day_off + 2 : 1) - 1; // 第一周的最后一天 
				if (mum >= target) { // 如果满足目标日期要求，则退出 
					if (mum > maxday) { // 如果超过该年实际天数，说明是来年的第一周 
						return 1;
					}
					break; 
				}
				day_off = 2; 
			} else { 
				mum += 6; // 从周一开始加到周日 
				if (mum >= target) { 
					if (mum > maxday) { // 如果超过该年实际天数，说明是来年的第一周 
						return 1;
					}
					break; 
				}
			} 
			mum++;
			weeks++; // 不满足情况下，该年周数加一 
		}
		return weeks;
	}
	
	/**
	 * Compares the year-week keys, so dates on both sides of New Year in one Monday-to-Sunday week
	 * match. Two zero times both give "" and also count as the same week.
	 */
	public static boolean isInSameWeek(long time1, long time2){
		if(getYearsWeekTime(time1).equals(getYearsWeekTime(time2))){
			return true;
		}
		return false;
	}
	
	public static String getStatisticTitle(Activity activity){
		return getStatisticTitle(WUtils.getFunId(activity));
	}
	
	public static String getStatisticTitle(String funId){
		// The title is the function's name followed by the statistics label.
		return FunUtils.getFunName(funId, null) + WUtils.getString(R.string.statistics);
	}
	
	public static Bundle buildNewAddBundle(){
		Bundle bundle = new Bundle();
		// isNewAdd reads this "new_add" flag back from the launching intent and falls back to
		// false when it is absent.
		bundle.putBoolean("new_add", true);
		return bundle;
	}
	
	public static boolean isNewAdd(Activity activity){
		return activity.getIntent().getBooleanExtra("new_add", false);
	}
	
	public static Bundle buildSingleWorkReportBundle(String id,String sjr_xm,String time){
		Bundle bundle = new Bundle();
		bundle.putString("reports_id", id);
		// WorkReportViewPagerActivityGroup reads this "name" key for its page titles.
		bundle.putString("name", sjr_xm);
		bundle.putString("reports_date", time);
		return bundle;
	}
}
