package com.garbenor.waiqing.utils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Date formats: SimpleDateFormat is cached by pattern (one per thread, as SimpleDateFormat is not
 * thread safe). format takes seconds, parseTime returns milliseconds. Names: Bars separate by "-",
 * Splash by "/", Dot by ".", Direct not at all; Character and those without prefix use the Chinese
 * year/month/day.
 */
public class DateFormatUtils {

	/**
	 * Each thread has its own map, so a SimpleDateFormat is never shared between threads. Cached
	 * formats live as long as the thread.
	 */
	private static final ThreadLocal<HashMap<String, SimpleDateFormat>> sFormats = 
			new ThreadLocal<HashMap<String, SimpleDateFormat>>(){
		@Override
		protected HashMap<String, SimpleDateFormat> initialValue() {
			return new HashMap<String, SimpleDateFormat>();
		}
	};

	public static SimpleDateFormat getDateFormat(String pattern){
		HashMap<String, SimpleDateFormat> map = sFormats.get();
		SimpleDateFormat sdf = map.get(pattern);
		if(sdf == null){
			// The default locale is read once per thread and pattern. A later locale change does
			// not reach formats already cached.
			sdf = new SimpleDateFormat(pattern, Locale.getDefault());
			map.put(pattern, sdf);
		}
		// The same object is returned to later callers on this thread, so callers must not change
		// its pattern or time zone.
		return sdf;
	}

	/**
	 * time is in seconds.
	 */
	public static String format(long time,SimpleDateFormat sdf){
		// Seconds to milliseconds, for example 90 gives 90000.
		return sdf.format(time * 1000);
	}

	/**
	 * Parses by the pattern into milliseconds; 0 when parsing fails.
	 */
	public static long parseTime(String text,SimpleDateFormat sdf){
		try {
			// A null text also ends in 0. So 0 means failure, and the epoch itself cannot be told
			// apart.
			return sdf.parse(text).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	public static long parseTime(String text,String pattern){
		return parseTime(text, getDateFormat(pattern));
	}

	public static SimpleDateFormat getYM(){
		return getDateFormat("yyyy年M月");
	}

	public static SimpleDateFormat getYMd(){
		return getDateFormat("yyyy年M月d日");
	}

	public static SimpleDateFormat getYMdHm(){
		return getDateFormat("yyyy年M月d日 HH:mm");
	}

	public static SimpleDateFormat getMd(){
		return getDateFormat("M月d日");
	}

	public static SimpleDateFormat getMdHm(){
		return getDateFormat("M月d日 HH:mm");
	}

	public static SimpleDateFormat getHm(){
		return getDateFormat("HH:mm");
	}

	public static SimpleDateFormat getHms(){
		return getDateFormat("HH:mm:ss");
	}

	public static SimpleDateFormat getBarsYM(){
		return getDateFormat("yyyy-MM");
	}

	public static SimpleDateFormat getBarsYMd(){
		return getDateFormat("yyyy-MM-dd");
	}

	public static SimpleDateFormat getBarsYMdHm(){
		return getDateFormat("yyyy-MM-dd HH:mm");
	}

	public static SimpleDateFormat getBarsYMdHms(){
		return getDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public static SimpleDateFormat getBarsMd(){
		return getDateFormat("MM-dd");
	}

	public static SimpleDateFormat getBarsMdHm(){
		return getDateFormat("MM-dd HH:mm");
	}

	public static SimpleDateFormat getSplashYMd(){
		return getDateFormat("yyyy/MM/dd");
	}

	public static SimpleDateFormat getDotMd(){
		return getDateFormat("MM.dd");
	}

	public static SimpleDateFormat getDirectYM(){
		return getDateFormat("yyyyMM");
	}

	public static SimpleDateFormat getDirectYMd(){
		return getDateFormat("yyyyMMdd");
	}

	public static String formatBarsYMdHm(long time){
		return format(time, getBarsYMdHm());
	}

	public static String formatBarsYMdHms(long time){
		return format(time, getBarsYMdHms());
	}

	public static String formatCharacterYMdHm(long time){
		return format(time, getYMdHm());
	}

	public static String formatMd(long time){
		return format(time, getMd());
	}

	public static String formatMdHm(long time){
		return format(time, getMdHm());
	}
}
