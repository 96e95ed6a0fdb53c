package com.garbenor.utils;

import java.util.Calendar;

/**
 * Day, week (Monday to Sunday), month and quarter arithmetic on epoch milliseconds in the default
 * time zone. A "first day" is its 00:00:00.000, a "last day" its 23:59:59.999.
 */
public class DateUtils {
	
	/**
	 * Per-thread calendars for callers; the methods here use a calendar of their own, so a
	 * caller's calendar keeps its state across calls.
	 */
	public static final ThreadLocal<Calendar> ThreadLocalCalendar = new ThreadLocal<Calendar>(){
		@Override
		protected Calendar initialValue() {
			return Calendar.getInstance();
		}
	};
	
	/**
	 * A second calendar for callers who need two at once.
	 */
	public static final ThreadLocal<Calendar> ThreadLocalCalendar2 = new ThreadLocal<Calendar>(){
		@Override
		protected Calendar initialValue() {
			return Calendar.getInstance();
		}
	};
	
	/**
	 * All the methods here share this one calendar per thread. Each result must be read before the
	 * next calendar() call resets it.
	 */
	private static final ThreadLocal<Calendar> InnerCalendar = new ThreadLocal<Calendar>(){
		@Override
		protected Calendar initialValue() {
			return Calendar.getInstance();
		}
	};
	
	/**
	 * Used only for the second time of a two-time comparison.
	 */
	private static final ThreadLocal<Calendar> InnerCalendar2 = new ThreadLocal<Calendar>(){
		@Override
		protected Calendar initialValue() {
			return Calendar.getInstance();
		}
	};
	
	/**
	 * Returns the thread's shared calendar, which the next call overwrites.
	 */
	private static Calendar calendar(long time){
		Calendar c = InnerCalendar.get();
		c.setTimeInMillis(time);
		return c;
	}
	
	/**
	 * Sets the calendar to 00:00:00.000 of its day.
	 */
	public static void toDayStart(Calendar c){
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}
	
	/**
	 * Sets the calendar to 23:59:59.999 of its day.
	 */
	public static void toDayEnd(Calendar c){
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
	}
	
	public static boolean isDateDayEqual(long time1,long time2){
		Calendar c1 = calendar(time1);
		Calendar c2 = InnerCalendar2.get();
		c2.setTimeInMillis(time2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && 
				c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}
	
	public static boolean isInSameMonth(long time1,long time2){
		Calendar c1 = calendar(time1);
		Calendar c2 = InnerCalendar2.get();
		c2.setTimeInMillis(time2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && 
				c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
	}
	
	/**
	 * Weeks start on Monday, so a Sunday and the Monday after it are in different weeks.
	 */
	public static boolean isInSameWeek(long time1,long time2){
		return getWeekFirstDay(time1) == getWeekFirstDay(time2);
	}
	
	public static boolean isToday(long time){
		return isDateDayEqual(time, System.currentTimeMillis());
	}
	
	public static boolean isYestoday(long time){
		return isDateDayEqual(time, getTimePrevDay(System.currentTimeMillis()));
	}
	
	public static boolean isInCurrentYear(long time){
		// The year is read before the second calendar() call, because both calls use the same
		// calendar.
		final int year = calendar(System.currentTimeMillis()).get(Calendar.YEAR);
		return calendar(time).get(Calendar.YEAR) == year;
	}
	
	/**
	 * 00:00:00.000 of the day holding the time.
	 */
	public static long getTodayFirstTime(long time){
		Calendar c = calendar(time);
		toDayStart(c);
		return c.getTimeInMillis();
	}
	
	/**
	 * 23:59:59.999 of the day holding the time.
	 */
	public static long getTodayEndTime(long time){
		Calendar c = calendar(time);
		toDayEnd(c);
		return c.getTimeInMillis();
	}
	
	public static long getTimeNextDay(long time){
		return add(time, Calendar.DAY_OF_MONTH, 1);
	}
	
	public static long getTimePrevDay(long time){
		return add(time, Calendar.DAY_OF_MONTH, -1);
	}
	
	public static long getPrevWeek(long time){
		// Moves back exactly 7 days.
		return add(time, Calendar.WEEK_OF_YEAR, -1);
	}
	
	/**
	 * A day missing from the target month is clamped: January 31 gives the last day of February.
	 */
	public static long getTimeNextMonth(long time){
		return add(time, Calendar.MONTH, 1);
	}
	
	public static long getTimePrevMonth(long time){
		return add(time, Calendar.MONTH, -1);
	}
	
	private static long add(long time,int field,int amount){
		Calendar c = calendar(time);
		c.add(field, amount);
		return c.getTimeInMillis();
	}
	
	/**
	 * Monday 00:00 of the week holding the time.
	 */
	public static long getWeekFirstDay(long time){
		Calendar c = calendar(time);
		// Sunday is day 1 in Calendar, the last day of the week here.
		final int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// Example: Wednesday (4) moves by Monday (2) minus 4, which is -2 days. Sunday (1) moves
		// by -6.
		c.add(Calendar.DAY_OF_MONTH, dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek);
		toDayStart(c);
		return c.getTimeInMillis();
	}
	
	/**
	 * Sunday 23:59:59.999 of the week holding the time.
	 */
	public static long getWeekLastDay(long time){
		// From Monday 00:00, six days on is Sunday.
		Calendar c = calendar(getWeekFirstDay(time));
		c.add(Calendar.DAY_OF_MONTH, 6);
		toDayEnd(c);
		return c.getTimeInMillis();
	}
	
	public static long getMonthFirstDay(long time){
		Calendar c = calendar(time);
		c.set(Calendar.DAY_OF_MONTH, 1);
		toDayStart(c);
		return c.getTimeInMillis();
	}
	
	public static long getMonthLastDay(long time){
		Calendar c = calendar(time);
		// The month's real length, for example 28 or 29 for February.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		toDayEnd(c);
		return c.getTimeInMillis();
	}
	
	public static long getQuarterFirstDay(long time){
		Calendar c = calendar(time);
		// The day is set to 1 before the month, so May 31 does not roll over when moved to a
		// 30-day month. Month index 4 (May) gives 4 / 3 * 3 = 3 (April).
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
		toDayStart(c);
		return c.getTimeInMillis();
	}
	
	public static long getQuarterLastDay(long time){
		Calendar c = calendar(time);
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Month index 4 gives 5 (June). Because the day is already 1, getActualMaximum measures
		// June.
		c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3 + 2);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		toDayEnd(c);
		return c.getTimeInMillis();
	}
}
