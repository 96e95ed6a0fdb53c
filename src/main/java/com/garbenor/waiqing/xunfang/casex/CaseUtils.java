/*
 * Static helpers that turn coded case values into display text, join id collections for requests,
 * and pass boolean flags through an activity's Intent. Codes are compared as strings, so a null or
 * unknown code falls to a fixed default instead of throwing. The status text and colour helpers
 * use the same case_status strings, which keeps a plain label and a coloured view in step.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garbenor.core.IDObject;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.Collection;

import org.json.JSONArray;

public class CaseUtils {

	/**
	 * Maps status codes "1" to "6" to their labels; any other code, null included, shows the label
	 * for "1".
	 */
	public static String formatStatus(String status){
		if ("1".equals(status)) {
			return WUtils.getString(R.string.case_status_1);
		}else if ("2".equals(status)) {
			return WUtils.getString(R.string.case_status_2);
		}else if ("3".equals(status)) {
			return WUtils.getString(R.string.case_status_3);
		}else if ("4".equals(status)) {
			return WUtils.getString(R.string.case_status_4);
		}else if ("5".equals(status)) {
			return WUtils.getString(R.string.case_status_5);
		}else if ("6".equals(status)) {
			return WUtils.getString(R.string.case_status_6);
		}
		return WUtils.getString(R.string.case_status_1);
	}
	
	/**
	 * Only "2" and "3" have their own labels; everything else, including null and "1", gets the
	 * first verify-status label.
	 */
	public static String formatVerifyStatus(String status){
		if ("2".equals(status)) {
			return WUtils.getString(R.string.case_verify_status_2);
		}else if ("3".equals(status)) {
			return WUtils.getString(R.string.case_verify_status_3);
		}
		return WUtils.getString(R.string.case_verify_status_1);
	}
	
	/**
	 * Prefixes the verify label with the given name and a space, so name "A" with status "3" gives
	 * "A " followed by the status-3 label; a null name prints as "null".
	 */
	public static String formatVerifyStatus(String numberName,String status){
		return numberName+" "+formatVerifyStatus(status);
	}
	
	
	
	/**
	 * A String passes through unchanged; a Collection is joined with commas, taking Strings as
	 * they are and IDObjects by getId and skipping any other element. Only appended items add a
	 * comma, so deleting the last character removes exactly the trailing one: "7" and a user with
	 * id "9" give "7,9". Any other input type, or null, yields "".
	 */
	public static String buildHttpIds(Object ids){
		StringBuilder builder = new StringBuilder();
		if(ids instanceof String){
			builder.append(ids);
		}else if(ids instanceof Collection){
			try{
				for(Object obj : (Collection<?>)ids){
					if(obj instanceof String){
						builder.append((String)obj).append(",");
					}else if(obj instanceof IDObject){
						builder.append(((IDObject)obj).getId()).append(",");
					}
				}
				if(builder.length() > 0){
					builder.deleteCharAt(builder.length() - 1);
				}
			}catch (Exception e) {
			}
		}
		return builder.toString();
	}
	
	/**
	 * Same element rules as buildHttpIds, but each id becomes its own array entry instead of being
	 * joined; an unsupported input gives an empty array.
	 */
	public static JSONArray toJsonArrayId(Object ids){
		JSONArray jsonarray = new JSONArray();
		if(ids instanceof String){
			jsonarray.put(ids);
		}else if(ids instanceof Collection){
			try{
				for(Object obj : (Collection<?>)ids){
					if(obj instanceof String){
						jsonarray.put((String)obj);
					}else if(obj instanceof IDObject){
						jsonarray.put(((IDObject)obj).getId());
					}
				}
			}catch (Exception e) {
			}
		}
		return jsonarray;
	}
	
	/**
	 * Sets both colour and label for codes "1" to "6"; unlike formatStatus there is no default, so
	 * any other code leaves the view's previous text and colour in place.
	 */
	public static void formatStatusColor(TextView textView,String status){
		if ("1".equals(status)) {
			SystemUtils.setTextColorResId(textView, R.color.case_status_color1);
			textView.setText(R.string.case_status_1);
		}else if ("2".equals(status)) {
			SystemUtils.setTextColorResId(textView, R.color.case_status_color2);
			textView.setText(R.string.case_status_2);
		}else if ("3".equals(status)) {
			SystemUtils.setTextColorResId(textView, R.color.case_status_color3);
			textView.setText(R.string.case_status_3);
		}else if ("4".equals(status)) {
			SystemUtils.setTextColorResId(textView, R.color.case_status_color4);
			textView.setText(R.string.case_status_4);
		}else if ("5".equals(status)) {
			SystemUtils.setTextColorResId(textView, R.color.case_status_color5);
			textView.setText(R.string.case_status_5);
		}else if ("6".equals(status)) {
			SystemUtils.setTextColorResId(textView, R.color.case_status_color6);
			textView.setText(R.string.case_status_6);
		}
	}
	
	/**
	 * Writes into the activity's current Intent, so later isBoolean calls on the same activity
	 * read this flag.
	 */
	public static void setBoolean(Activity activity,String key,boolean val){
		setBoolean(activity.getIntent(), key, val);
	}
	
	public static void setBoolean(Intent intent,String key,boolean val){
		intent.putExtra(key, val);
	}
	
	/**
	 * A key that was never set reads as false.
	 */
	public static boolean isBoolean(Activity activity,String key){
		return activity.getIntent().getBooleanExtra(key, false);
	}
	
	/**
	 * Unknown or null codes give an empty string, so the caller shows nothing.
	 */
	public static String formatSex(String sex){
		if("1".equals(sex)){
			return WUtils.getString(R.string.case_sex_1);
		}else if("2".equals(sex)){
			return WUtils.getString(R.string.case_sex_2);
		}
		return "";
	}
	
	public static String formatTime(long times){
		return DateFormatUtils.format(times, DateFormatUtils.getDateFormat("yyyy-MM-dd HH:mm"));
	}
	
	/**
	 * Only "1" counts as yes; null or any other value shows no.
	 */
	public static String formatYes(String yes){
		return WUtils.getString("1".equals(yes)
    			? R.string.yes : R.string.no);
	}
	
	/**
	 * Turns null into an empty string so the text can be concatenated without printing "null".
	 */
	public static String safeString(String text){
		return text == null ? "" : text;
	}
}
