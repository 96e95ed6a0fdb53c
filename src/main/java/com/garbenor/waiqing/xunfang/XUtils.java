/*
 * Static helpers for the inspection screens. They format durations and timestamps, fill a
 * related-event card with its photo strip, text or voice clip, and read device serials through
 * reflection on android.os.SystemProperties. They also read flags from shared preferences or a
 * settings content provider, and build red draft labels. The methods keep no state of their own:
 * the photo strip caches its adapter on the view itself, and getX1SN tries getX1CSN before its own
 * property.
 */
package com.garbenor.waiqing.xunfang;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.adapter.SquarePhotoAdapter;
import com.garbenor.waiqing.adapter.wrapper.PhotoNumberAdapterWrapper;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.TimeUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

public class XUtils {

	/**
	 * Takes a duration in seconds and joins the nonzero hour, minute and second parts with their
	 * localized units. For example, 3725 gives hour 1, min 62 (so min%60 is 2) and second 5, shown
	 * as 1 hour 2 minutes 5 seconds. A zero part is left out, so 0 returns an empty string, and so
	 * does any negative input. Hours are not capped: 90000 shows 25 hours.
	 */
	public static String getDisTimeShow(long time) {
		  if(time<0) {
		   return "";
		  }
		  long second = time%60;
		  long min = time/60;
		  long hour = min/60;
		  StringBuilder sb=new StringBuilder();
		  if (hour>0) {
		    sb.append(hour+WUtils.getString(R.string.hour));
		  }
		  if (min%60>0) {
		    sb.append(min%60+WUtils.getString(R.string.fenzhong));
		  }
		  if (second>0) {
		    sb.append(second+WUtils.getString(R.string.second));
		  }
		  return sb.toString();
	}
	
	/**
	 * Settings provider address queried by isFromChinaRelease; getSettingValue and
	 * getSettingBoolean pass the same address as a literal.
	 */
	static final String AppSettings = "content://com.garbenor.xdeamon.appsettings.AppSettingsContentProvider/appsettings";
	
	/**
	 * A null event hides the whole card, and a deleted event shows only the deletion notice. Any
	 * other event shows its name and time, a photo strip and either its text or its voice clip,
	 * and opens its detail screen when tapped.
	 */
	public static void updateRelatedEventView(View viewGroup,RelatedEvent event,SimplePlayVoiceActivityPlugin playVoicePlugin){
		if(event == null){
			viewGroup.setVisibility(View.GONE);
		}else{
			viewGroup.setVisibility(View.VISIBLE);
			SimpleViewHolder holder = SimpleViewHolder.get(viewGroup);
			if(event.is_del){
				holder.show(R.id.tvDeleteInfo);
				holder.hide(R.id.tvRelativeTime);
				holder.hide(R.id.lvPhotos);
				holder.hide(R.id.tvContent);
				holder.hide(R.id.viewVoice);
				// Removing the listener stops a card that was bound earlier to a live event from
				// still opening that event's detail.
				viewGroup.setOnClickListener(null);
			}else{
				viewGroup.setOnClickListener(new RelatedEventClickListener(event));
				holder.hide(R.id.tvDeleteInfo);
				holder.show(R.id.tvRelativeTime);
				holder.show(R.id.lvPhotos);
				holder.setText(R.id.tvRelativeTime,WUtils.getString(R.string.xunfang_related_event_time, event.name,TimeUtils.formatTime(event.time)));
				updateLimitPhoto((LinearListView) holder.findView(R.id.lvPhotos), event.pics);
				TextView tvContent = (TextView) holder.findView(R.id.tvContent);
				View viewVoice = holder.findView(R.id.viewVoice);
				
				// Photos take priority: when the event has any picture, text and voice are hidden,
				// and only an event without pictures shows them.
				if (event.pics != null && event.pics.size() > 0) {
					tvContent.setVisibility(View.GONE);
					viewVoice.setVisibility(View.GONE);
				} else {
					// Text longer than 30 characters is cut to its first 30 plus an ellipsis, so
					// 45 characters become 33. The shortened text is stored back into
					// event.content.
					if(event.content.length() > 30){
						final int nMax = 30;
						event.content = event.content.substring(0,nMax)+"...";
					}
					WUtils.setTextEmptyGone(tvContent, event.content, tvContent);
					WUtils.updateHttpVoiceUI(playVoicePlugin, viewVoice, event.voice);
				}
			}
		}
	}
	
	/**
	 * Holds the bound event; a tap opens the detail screen of the XunFangManager.FunId_JQ
	 * function, passing the event id under the key id.
	 */
	private static class RelatedEventClickListener implements View.OnClickListener{
		
		RelatedEvent mRelatedEvent;
		
		public RelatedEventClickListener(RelatedEvent mRelatedEvent) {
			super();
			this.mRelatedEvent = mRelatedEvent;
		}
		
		@Override
		public void onClick(View v) {
			// The cast requires the card to have an Activity as its context; any other context
			// throws ClassCastException.
			Activity activity = (Activity) v.getContext();
			FunUtils.launchDetailActivity(activity, XunFangManager.FunId_JQ, new BundleBuilder().putString("id", mRelatedEvent.getId()).build());
		}
	}
	
	/**
	 * The adapter chain is built once per view and kept in the view tag under the lvPhotos id, so
	 * later calls only swap the URL list. The count wrapper is given a show limit of 4, in a
	 * 4-column grid with 6dp spacing and 1dp padding.
	 */
	public static void updateLimitPhoto(LinearListView lvPhotos,List<String> listUrl){
		SquarePhotoAdapter photoAdapter = (SquarePhotoAdapter) lvPhotos.getTag(R.id.lvPhotos);
		if(photoAdapter == null){
			photoAdapter = new SquarePhotoAdapter();
			PhotoNumberAdapterWrapper photoNumberAdapterWrapper = new PhotoNumberAdapterWrapper(photoAdapter);
			photoNumberAdapterWrapper.setLimitShowCount(4);
			lvPhotos.setAdapter(new GridAdapterWrapper(photoNumberAdapterWrapper,4)
										.setHorizontalSpace(WUtils.dipToPixel(6))
										.setOnGridItemClickListener(new XFPhotoClickListener())
										.setPadding(WUtils.dipToPixel(1)));
			lvPhotos.setTag(R.id.lvPhotos, photoAdapter);
		}
		// Runs on every call, including the first, so a freshly built adapter also receives the
		// list.
		photoAdapter.replaceAll(listUrl);
	}
	
	public static boolean isOnlyLoadDraft(Activity activity){
		return activity.getIntent().getBooleanExtra("only_load_draft", false);
	}
	
    public static void setTranslucentActivity(Activity activity){
    }
    
    /**
     * Only a TextView back button is changed: its compound drawables are cleared and its text is
     * set from the resource with two leading spaces. Any other view is left as it is.
     */
    public static void setTitleBackText(View viewBack,int resIdBackText){
    	if(viewBack instanceof TextView){
    		TextView tvBack = (TextView) viewBack;
    		tvBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    		tvBack.setText("  " + tvBack.getContext().getString(resIdBackText));
    	}
    }

	/**
	 * Reads the stable.sys.msnno property through SystemProperties.getStable by reflection, trims
	 * it and keeps at most the first 10 characters. An empty value or any reflection exception
	 * gives an empty string.
	 */
	public static String getX1CSN() {
		String sn = "";
		try {
			Class<?> systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			Method getMethod = systemPropertiesClass.getDeclaredMethod(
					"getStable", String.class);
			getMethod.setAccessible(true);
			sn = (String) getMethod.invoke(null, "stable.sys.msnno");
			if (TextUtils.isEmpty(sn)) {
				return "";
			}
			sn = sn.trim();
			// x1机型SN长度为10
			if (sn.length() >= 10) {
				return sn.substring(0, 10);
			} else {
				return sn;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 使用反射机制获取android.os.SystemProperties类的get方法
	public static String getX1SN() {
		// A serial from getX1CSN wins when present. Otherwise gsm.serial is read through
		// SystemProperties.get, with the same trim, 10-character cut and empty-string fallback.
		String x1SN = getX1CSN();
		if (!TextUtils.isEmpty(x1SN)) {
			return x1SN;
		}
		String sn = "";
		try {
			Class<?> systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			Method getMethod = systemPropertiesClass.getDeclaredMethod("get",
					String.class);
			getMethod.setAccessible(true);
			sn = (String) getMethod.invoke(null, "gsm.serial");
			if (TextUtils.isEmpty(sn)) {
				return "";
			}
			sn = sn.trim();

			// x1机型SN长度为10
			if (sn.length() >= 10) {
				return sn.substring(0, 10);
			} else {
				return sn;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * The preference stores a hide flag, so it is negated, and an unset key yields true.
	 */
	public static boolean isWaterPhotoUseName() {
		// 默认为显示
		return !WQSharedPreferenceDefine.getBooleanValue("water_no_name", false);
	}
	
	public static boolean isWaterPhotoUsePhone() {
		// 默认为显示
		return !WQSharedPreferenceDefine.getBooleanValue("water_no_phone", false);
	}

	/**
	 * Like the two checks that follow, this is a plain preference flag that is false until set.
	 */
	public static boolean isShowDuCha() {
		return WQSharedPreferenceDefine.getBooleanValue("show_manage", false);
	}
	
	public static boolean isShowDaka() {
		return WQSharedPreferenceDefine.getBooleanValue("is_presence", false);
	}
	
	public static boolean isForceAlarmtype() {
		return WQSharedPreferenceDefine.getBooleanValue("is_force_alarmtype", false);
	}

	/**
	 * Looks up the row named region and returns false only when its first value is exactly
	 * Overseas. A null cursor, no row, any other value or an exception while reading all give
	 * true.
	 */
	public static boolean isFromChinaRelease(ContentResolver contentResolver) {

		Uri uri = Uri.parse(AppSettings);
		String[] projection = new String[] { "value" };
		String selection = "name like ?";
		String[] selectionArgs = new String[] { "region" };
		Cursor cur = contentResolver.query(uri, projection, selection,
				selectionArgs, null);
		if ((cur != null) && cur.moveToFirst()) {
			try {
				String region = cur.getString(0);
				if ("Overseas".equals(region)) {
					return false;
				} else {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if ((cur != null) && !cur.isClosed()) {
					cur.close();
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns the "value" column for the given setting name, or null when no row matches. query
	 * may return null, in which case null is returned.
	 */
	public static String getSettingValue(String name){
    	// A fresh cursor sits before its first row, so moveToNext reads the first match and
    	// ignores any others. A non-null cursor is closed whether or not a row was found.
    	Cursor result = WQApplication.getApplication().getContentResolver().query(
    						Uri.parse("content://com.garbenor.xdeamon.appsettings.AppSettingsContentProvider/appsettings"),
				    		new String[]{"value"}, 
				    		"name = ?", new String[]{name}, null);
    	
      	String retString = null;
      	if(result != null && result.moveToNext()){
      		retString = result.getString(0);
      	}
		if((result != null) && !result.isClosed()){
			result.close();
		}
      	return retString;
	}
	
	  public static String getSettingBoolean(String name){
	    
	    	
	    	// Same lookup as getSettingValue, but it reads the switch_on column as a string; the
	    	// result is null when no row matches or the query returns null.
	    	Cursor result = WQApplication.getApplication().getContentResolver().query(
	    								Uri.parse("content://com.garbenor.xdeamon.appsettings.AppSettingsContentProvider/appsettings"),
	    								new String[]{"switch_on"}, 
	    								"name = ?", new String[]{name}, null);
	    	
	      	String retString = null;
	      	if(result != null && result.moveToNext()){
	      		retString = result.getString(0);
	      	}
			if((result != null) && !result.isClosed()){
				result.close();
			}
	      	return retString;
	}
	  
	  /**
	   * 格式化字符串的格式为MM-dd HH:mm或者yyyy-MM-dd HH:mm
	   * @param secondTime 格式为秒
	   */
	  public static String formatCharacterYMdHm(long secondTime){
		  // Seconds become milliseconds. A time in the current year is shown as MM-dd HH:mm and
		  // any other as yyyy-MM-dd HH:mm. Any Throwable during formatting is printed and leaves
		  // the empty string.
		  long mils = secondTime*1000;
		  String timeStr = "";
			try {
				if(DateUtils.isInCurrentYear(mils)){
					timeStr = DateFormatUtils.getDateFormat("MM-dd HH:mm").format(new Date(mils));
				}else{
					timeStr = DateFormatUtils.getDateFormat("yyyy-MM-dd HH:mm").format(new Date(mils));
				}
				
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return timeStr;
	  }
	  
	  public static SpannableStringBuilder buildDraftShowString(int resId){
		  return buildDraftShowString(WUtils.getString(resId));
	  }
	  
	  public static SpannableStringBuilder buildDraftShowString(String draftType){
		  SpannableStringBuilder sb = new SpannableStringBuilder();
		  sb.append("[").append(draftType).append(WUtils.getString(R.string.draft)).append("]");
		  int length = sb.length();
		  ForegroundColorSpan fcs = new ForegroundColorSpan(XApplication.getApplication().getResources().getColor(R.color.red));
		  sb.setSpan(fcs, 0, length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		  // The space is appended after the span is set, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the
		  // span from growing, so the space and anything a caller appends stay uncolored.
		  sb.append(" ");
		  return sb;
	  }
	  
	  public static boolean is887Device(){
		  // Build fields are written to the debug log on every call, before the check.
		  VedioLiveDebugLog.write(android.os.Build.MANUFACTURER + "  " + android.os.Build.DEVICE + " " + android.os.Build.HARDWARE + " " + android.os.Build.BRAND);
		  String device = android.os.Build.DEVICE;
		  String brand = android.os.Build.BRAND;
		  // True only when device and brand both equal these exact, case-sensitive values.
		  return ("r887b".equals(device) && "TOKIE".equals(brand));
	  }
}
