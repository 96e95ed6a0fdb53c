package com.garbenor.utils;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garbenor.core.XApplication;
import com.garbenor.im.ui.ActivityType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Helpers for launching screens, sizes, views, text input, the network and the device.
 */
public class SystemUtils {
	
	/**
	 * Extra holding the class names of plugins a launched activity registers.
	 */
	public static final String EXTRA_INPUT_PLUGIN_CLASS_NAMES = "input_plugin_class_names";
	
	public static int dipToPixel(Context context,float dip){
		// Adding 0.5 rounds to the nearest pixel before the cast truncates, e.g. 3dp at density
		// 1.5 is 4.5, giving 5.
		return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, 
				context.getResources().getDisplayMetrics()) + 0.5f);
	}
	
	public static View inflate(Context context,int layoutId){
		// With no root, the layout_ attributes of the layout's root are not applied; the caller
		// gives layout params when it adds the view.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
	
	public static void setTextColorResId(TextView tv,int colorResId){
		// A color state list keeps a selector's pressed and disabled colors; a plain color
		// resource works as well.
		tv.setTextColor(tv.getResources().getColorStateList(colorResId));
	}
	
	public static void setPaddingLeft(View view,int left){
		view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
	}
	
	public static void setPaddingBottom(View view,int bottom){
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
	}
	
	public static void launchActivity(Activity activity,Class<?> cls){
		launchActivity(activity, cls, null);
	}
	
	public static void launchActivity(Activity activity,Class<?> cls,Bundle bundle){
		Intent intent = new Intent(activity, cls);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}
	
	public static void launchActivityClearTop(Activity activity,Class<?> cls,Bundle bundle){
		Intent intent = new Intent(activity, cls);
		// With both flags an existing instance is brought up with the new intent instead of being
		// created again.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}
	
	public static void launchActivityForResult(Activity activity,Class<?> cls,int requestCode){
		launchActivityForResult(activity, cls, null, requestCode);
	}
	
	public static void launchActivityForResult(Activity activity,Class<?> cls,Bundle bundle,int requestCode){
		Intent intent = new Intent(activity, cls);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Launches with the id in the "id" extra.
	 */
	public static void launchIDActivity(Activity activity,Class<?> cls,String id){
		Intent intent = new Intent(activity, cls);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}
	
	/**
	 * Launches with the id and name in the "id" and "name" extras.
	 */
	public static void launchIDAndNameActivity(Activity activity,Class<?> cls,String id,String name){
		Intent intent = new Intent(activity, cls);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}
	
	/**
	 * Goes to the launcher's home screen; the app stays in the background.
	 */
	public static void launchHome(Context context){
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is needed because the context need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * An intent that brings the activity to the top of a task of its own, dropping the
	 * activities above it.
	 */
	public static Intent createSingleTaskIntent(Context context,Class<?> cls){
		Intent intent = new Intent(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
	
	public static void addPluginClassName(Bundle bundle,Class<?> cls){
		ArrayList<String> names = bundle.getStringArrayList(EXTRA_INPUT_PLUGIN_CLASS_NAMES);
		if(names == null){
			names = new ArrayList<String>();
		}
		// Appends to the names already there; adding the same class twice lists it twice.
		names.add(cls.getName());
		// Put back because a newly created list is not yet held by the bundle.
		bundle.putStringArrayList(EXTRA_INPUT_PLUGIN_CLASS_NAMES, names);
	}
	
	public static void addPluginClassName(Intent intent,Class<?> cls){
		ArrayList<String> names = intent.getStringArrayListExtra(EXTRA_INPUT_PLUGIN_CLASS_NAMES);
		if(names == null){
			names = new ArrayList<String>();
		}
		names.add(cls.getName());
		intent.putStringArrayListExtra(EXTRA_INPUT_PLUGIN_CLASS_NAMES, names);
	}
	
	/**
	 * The plugin class names the activity was launched with; empty when there are none.
	 */
	public static List<String> getInputPluginClassNames(Activity activity){
		ArrayList<String> names = activity.getIntent().getStringArrayListExtra(EXTRA_INPUT_PLUGIN_CLASS_NAMES);
		if(names == null){
			// The empty list cannot be added to.
			return Collections.emptyList();
		}
		return names;
	}
	
	/**
	 * Destroys a child activity of the group started under the id.
	 */
	@SuppressWarnings("deprecation")
	public static void destroy(ActivityGroup group,String id){
		// True also finishes the child activity.
		group.getLocalActivityManager().destroyActivity(id, true);
	}
	
	public static String getTrimText(TextView tv){
		return tv.getText().toString().trim();
	}
	
	/**
	 * Keeps line breaks out of the edit text, so Enter adds nothing.
	 */
	public static void filterEnterKey(EditText et){
		addEditTextInputFilter(et, new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Returning null keeps the typed text as it is; a copy is built only when a line
				// break is present, e.g. pasted "a\nb" becomes "ab".
				for(int i = start;i < end;++i){
					char c = source.charAt(i);
					if(c == '\n' || c == '\r'){
						StringBuilder sb = new StringBuilder();
						for(int j = start;j < end;++j){
							char ch = source.charAt(j);
							if(ch != '\n' && ch != '\r'){
								sb.append(ch);
							}
						}
						return sb.toString();
					}
				}
				return null;
			}
		});
	}
	
	public static void addEditTextLengthFilter(EditText et,int maxLength){
		addEditTextInputFilter(et, new InputFilter.LengthFilter(maxLength));
	}
	
	/**
	 * Adds the filter after the filters the edit text already has.
	 */
	public static void addEditTextInputFilter(EditText et,InputFilter filter){
		InputFilter[] old = et.getFilters();
		InputFilter[] filters = new InputFilter[old == null ? 1 : old.length + 1];
		if(old != null){
			System.arraycopy(old, 0, filters, 0, old.length);
		}
		// Filters run in array order, each on the output of the one before, so the order of calls
		// decides which filter sees the raw input.
		filters[filters.length - 1] = filter;
		et.setFilters(filters);
	}
	
	/**
	 * True when the name contains the key, ignoring case, or the initials of its pinyin start
	 * with the key (so "zs" finds 张三).
	 */
	public static boolean nameFilter(String name,String key){
		// An empty key matches every name; a null name matches no other key.
		if(TextUtils.isEmpty(key)){
			return true;
		}
		if(name == null){
			return false;
		}
		String lowerKey = key.toLowerCase(Locale.getDefault());
		if(name.toLowerCase(Locale.getDefault()).contains(lowerKey)){
			return true;
		}
		// Only a prefix of the initials matches: "zs" finds 张三 but "s" does not.
		return PinyinUtils.getFirstSpell(name).startsWith(lowerKey);
	}
	
	public static int safeParseInt(String s){
		try{
			// Null, blank, non-numeric and out-of-range input all give 0, the same as a real "0".
			return Integer.parseInt(s.trim());
		}catch(Exception e){
			return 0;
		}
	}
	
	public static long safeParseLong(String s){
		try{
			return Long.parseLong(s.trim());
		}catch(Exception e){
			return 0;
		}
	}
	
	public static boolean isArrayContain(Object[] array,Object item){
		if(array != null){
			for(Object o : array){
				// Compares with equals, and a null item matches a null element.
				if(o == null ? item == null : o.equals(item)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * True for a debuggable build of the app.
	 */
	public static boolean isDebug(){
		return (XApplication.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
	public static String getVersionName(Context context){
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
	
	/**
	 * A meta-data value of the application's manifest entry, or null.
	 */
	public static String getMetaValue(Context context,String key){
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if(ai.metaData != null){
				Object value = ai.metaData.get(key);
				// Meta-data can hold numbers or booleans; String.valueOf gives their text, e.g.
				// 100 gives "100".
				return value == null ? null : String.valueOf(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getPhoneModel(){
		return Build.MODEL;
	}
	
	public static int getStatusBarHeight(){
		Context context = XApplication.getApplication();
		// Looked up by name among the platform's resources; 0 when there is no such dimension.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
	
	public static boolean isNetworkAvailable(Context context){
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		// Says a network is connected, not that the internet can be reached through it.
		return ni != null && ni.isConnected();
	}
	
	public static boolean isWifi(Context context){
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		// Checks only the type, so it is also true while a Wi-Fi network is still connecting.
		return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
	}
	
	/**
	 * True when the mobile connection goes through a WAP access point (a proxy is needed).
	 */
	public static boolean isWapNet(){
		ConnectivityManager cm = (ConnectivityManager)XApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		if(ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE){
			String extra = ni.getExtraInfo();
			// On mobile networks the extra info holds the access point name, matched by the
			// substring "wap".
			return extra != null && extra.toLowerCase(Locale.getDefault()).contains("wap");
		}
		return false;
	}
	
	public static boolean isGPSEnable(Context context){
		LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public static boolean isAirplaneOn(Context context){
		// Settings.Global needs API 17 or later.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}
	
	/**
	 * The app's folder on external storage, or its files folder when there is none.
	 */
	public static String getExternalPath(Context context){
		File dir = context.getExternalFilesDir(null);
		// The external folder is null while shared storage is unavailable.
		if(dir == null){
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath();
	}
	
	/**
	 * The app's cache folder on external storage, or its internal cache folder when there is none.
	 */
	public static String getExternalCachePath(Context context){
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 
				context.getExternalCacheDir() : null;
		if(dir == null){
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath();
	}
	
	/**
	 * Calls the number at once when the app may place calls, else opens the dialer with it.
	 */
	public static void callPhone(Context context,String phone){
		// ACTION_CALL without CALL_PHONE throws a SecurityException, so the dialer is used then.
		final boolean canCall = context.checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE) 
				== PackageManager.PERMISSION_GRANTED;
		Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		if(!(context instanceof Activity)){
			// Starting an activity from a context that is not an activity needs NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	/**
	 * Opens the chat with a user.
	 */
	public static void launchSingleChat(Activity activity,String userId){
		ActivityType.launchChatActivity(activity, ActivityType.SingleChat, userId, null);
	}
	
	public static void copyToClipBoard(Context context,String text){
		ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}
	
	/**
	 * Opens the system installer for an apk file.
	 */
	public static void install(Context context,File apk){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Lets the installer read the file behind the uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(FileUriUtils.getUri(context, apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * Shows the popup over the middle of a list row; when the row is near the bottom of the list
	 * it is shown above the row instead of below.
	 */
	public static void showPopupWindowByListItem(PopupWindow pw,AbsListView listView,View itemView){
		View content = pw.getContentView();
		// The content has not been laid out before it is first shown, so it is measured to the
		// size it wants.
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		final int popupHeight = content.getMeasuredHeight();
		int[] location = new int[2];
		itemView.getLocationOnScreen(location);
		int[] listLocation = new int[2];
		listView.getLocationOnScreen(listLocation);
		int x = location[0] + (itemView.getWidth() - content.getMeasuredWidth()) / 2;
		int y = location[1] + itemView.getHeight() / 2;
		// When the popup would pass the list's bottom, it is moved up by its height. E.g. a row at
		// 900 of height 100 gives y 950; with a 300 high popup and a list bottom at 1100, 1250 >
		// 1100, so y becomes 650.
		if(y + popupHeight > listLocation[1] + listView.getHeight()){
			y -= popupHeight;
		}
		pw.showAtLocation(listView, Gravity.NO_GRAVITY, x, y);
	}
	
	public static byte[] objectToByteArray(Object obj) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		// Closing flushes the stream's buffer; without it the bytes would be incomplete.
		oos.close();
		return baos.toByteArray();
	}
	
	/**
	 * The object read back from objectToByteArray's bytes; null for null, or for bytes that no
	 * longer read as an object (e.g. after its class changed).
	 */
	public static Object byteArrayToObject(byte[] bytes){
		if(bytes == null){
			return null;
		}
		try{
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			try{
				return ois.readObject();
			}finally{
				ois.close();
			}
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	public static String throwableToString(Throwable t){
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		// The writer is flushed so the whole trace is in the string.
		pw.flush();
		return sw.toString();
	}
	
	/**
	 * A public or declared method of the class or its superclasses, or null.
	 */
	public static Method getMethod(Class<?> cls,String name,Class<?>... parameterTypes){
		for(Class<?> c = cls;c != null;c = c.getSuperclass()){
			try {
				// getDeclaredMethod sees every access level but only the methods of that class, so
				// superclasses are walked; the lowest class wins, so an override comes before the
				// method it overrides.
				Method method = c.getDeclaredMethod(name, parameterTypes);
				// Lets private and protected methods be invoked.
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
			}
		}
		return null;
	}
	
	/**
	 * The class given as the single type argument of a generic base class somewhere above cls,
	 * e.g. Item for class ItemAdapter extends SetBaseAdapter&lt;Item&gt;; null when it is not
	 * given as a class.
	 */
	public static Class<?> getSingleGenericClass(Class<?> cls,Class<?> baseClass){
		for(Class<?> c = cls;c != null && c != Object.class;c = c.getSuperclass()){
			Type type = c.getGenericSuperclass();
			if(type instanceof ParameterizedType){
				ParameterizedType pt = (ParameterizedType)type;
				// The first generic superclass whose raw type is baseClass or a subclass of it
				// decides.
				if(pt.getRawType() == baseClass || baseClass.isAssignableFrom((Class<?>)pt.getRawType())){
					Type[] args = pt.getActualTypeArguments();
					if(args.length > 0){
						// A type variable argument, as in Foo<T> extends Base<T>, matches neither
						// branch and the search goes on upward.
						if(args[0] instanceof Class){
							return (Class<?>)args[0];
						}
						if(args[0] instanceof ParameterizedType){
							// A parameterized argument gives its raw class, e.g. List for
							// List<String>.
							return (Class<?>)((ParameterizedType)args[0]).getRawType();
						}
					}
				}
			}
		}
		return null;
	}
	
	public static Bitmap getVideoThumbnail(String path){
		// Null when no thumbnail can be made.
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}
	
	/**
	 * Decodes the file scaled down by a power of two so that it is no smaller than the given size.
	 */
	public static Bitmap decodeSampledBitmapFromFilePath(String path,int reqWidth,int reqHeight){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds pass reads only the size, no pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		if(reqWidth > 0 && reqHeight > 0){
			// Halves while both halved sides still reach the request: 4000x3000 for 1000x700 gives
			// 4, decoding 1000x750. A size of 0 or less decodes at full size.
			while(options.outWidth / (sampleSize * 2) >= reqWidth && 
					options.outHeight / (sampleSize * 2) >= reqHeight){
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
