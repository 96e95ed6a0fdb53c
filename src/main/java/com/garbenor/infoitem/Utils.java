/*
 * Static helpers that turn raw field values into display text: timestamps to minute precision, and
 * "1"/"2" codes to localized strings.
 */
package com.garbenor.infoitem;

import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

public class Utils {
	
	public static String formatTime(long time){		
		return DateFormatUtils.format(time, DateFormatUtils.getDateFormat("yyyy-MM-dd HH:mm"));
	}
	
	public static String formatYes(String data){
		// Any value other than "1", null included, shows as "no".
		return WUtils.getString("1".equals(data) ? R.string.yes : R.string.no);
	}

	public static String safeString(String value){
		return value != null ? value : "";
	}
	
	public static String formatSex(String sex){
		if("1".equals(sex)){
			return WUtils.getString(R.string.case_sex_1);
		}else if("2".equals(sex)){
			return WUtils.getString(R.string.case_sex_2);
		}else{
			// Null or any other code gives an empty string.
			return "";
		}
		
	}
}
