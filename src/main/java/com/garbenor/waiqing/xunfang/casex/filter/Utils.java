/*
 * Static helpers for the filter screens: emptiness checks, number parsing that falls back to a
 * default, formatting of second-based timestamps, file name and extension extraction, readable
 * byte sizes, setting view visibility by id, and finding the top of an activity chain. EXTRA_TITLE
 * is the title key that SelectListActivity both reads and returns.
 */
package com.garbenor.waiqing.xunfang.casex.filter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	public static final String EXTRA_TITLE = "extra_title";
	public static final int CODE_REFRESH = 80000;
	public static final int CODE_FINISH = 90000;
	
	public static boolean isEmpty(String data){
		// Whitespace-only strings and the exact texts "null" and "NULL" count as empty; "Null"
		// does not.
		return TextUtils.isEmpty(data) || TextUtils.isEmpty(data.trim()) || "null".equals(data) || "NULL".equals(data);
	}
	
	public static long parseLong(String data,long def){
		if(!TextUtils.isEmpty(data)){
			try {
				// Any parse failure, including overflow or text like "1.5", returns def.
				long d = Long.parseLong(data);
				return d;
			} catch (Exception e) {
			}	
		}
		return def;
	}
	
	public static double parseDouble(String data,double def){
		if(!TextUtils.isEmpty(data)){
			try {
				double d = Double.parseDouble(data);
				return d;
			} catch (Exception e) {
			}	
		}
		return def;
	}
	
	public static String getSimpleFormatDate(long time){
		return getFormatDate("yyyy-MM-dd", time);
	}
	public static String getSimpleFormatDate(String time){
		return getFormatDate("yyyy-MM-dd", time);
	}
	public static String getDetailFormatDate(long time){
		return getFormatDate("yyyy-MM-dd HH:mm", time);
	}
	public static String getDetailFormatDate(String time){
		return getFormatDate("yyyy-MM-dd HH:mm", time);
	}
	public static String getFormatDate(String format,long time){
		// time is in seconds and is multiplied by 1000; zero, a negative value or an empty format
		// returns the number as text, so 0 gives "0".
		if(!TextUtils.isEmpty(format) && time > 0){
			SimpleDateFormat sdf = new SimpleDateFormat(format,Locale.CHINA);
			return sdf.format(new Date(time*1000));
		}
		return String.valueOf(time);
	}
	
	public static String getFormatDate(String format,String time){
		if(!TextUtils.isEmpty(format) && !TextUtils.isEmpty(time)){
			// Unparseable text becomes 0 here and so comes back as "0".
			return getFormatDate(format, parseLong(time, 0));
		}
		return time;
	}
	
	public static String getFileExt(String filePath){
		String fileName = "";
		if(!TextUtils.isEmpty(filePath)){
			int index = filePath.lastIndexOf(".");
			if(index > 0){
				// Requires a dot after the first character and an extension of at most five
				// characters: "file.jpeg" gives "jpeg", but "file.config" gives "".
				if(index > filePath.length()-6){
					fileName = filePath.substring(index+1);
				}
			}
		}
		return fileName;
	}
	
	/**
	 * @param size size in bytes
	 */
	public static String formatFileSize(long size){
		String s;
		if(size < 1024){
			s = size+"B";
		}else{
			// Each unit step divides by 1024; for example 1536 gives "1.5K", and anything from
			// 1024M up is shown in G.
			float fsize = size/1024.0f;
			if(fsize < 1024.0f){
				s = String.format(Locale.CHINA, "%.1fK", fsize);
			}else{
				fsize = fsize/1024.0f;
				if(fsize < 1024.0f){
					s = String.format(Locale.CHINA, "%.1fM", fsize);
				}else{
					fsize = fsize/1024.0f;
					s = String.format(Locale.CHINA, "%.1fG", fsize);
				}
			}
		}
		return s;
	}
	
	public static String getFileName(String filePath){
		String name = "";
		if(!TextUtils.isEmpty(filePath)){
			int index = filePath.lastIndexOf("/");
			// A path with no slash, or whose only slash is the first character, as in "/a.txt",
			// gives "".
			if(index > 0){
				name = filePath.substring(index+1);
			}
		}
		return name;
	}
	
	public static boolean isEmptyOrZero(String score){
		return TextUtils.isEmpty(score) || "0".equals(score);
	}

	public static void setVisibility(Activity activity,int resId,int visibility) {
		if(activity != null){
			View view = activity.findViewById(resId);
			if(view != null)
				view.setVisibility(visibility);
		}
	}

	public static boolean isImageFile(String filePath) {
		if(!TextUtils.isEmpty(filePath)){
			String temp = filePath.toLowerCase();
			if(temp.endsWith(".jpg") || temp.endsWith(".jpeg") ||
					temp.endsWith(".gif") || temp.endsWith(".png")){
				return true;
			}
		}
		return false;
	}
	
	public static Context getRootContext(Context context){
		if(context instanceof Activity){
			Activity a = (Activity)context;
			// Walks getParent up to the outermost activity that hosts this one.
			while(a.getParent() != null){
				a = a.getParent();
			}
			return a;
		}
		return context;
	}

}
