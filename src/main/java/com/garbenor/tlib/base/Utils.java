/*
 * Static helpers shared across screens. They parse numbers, dates and JSON leniently, returning
 * defaults or null instead of throwing. They also set text and views with fallback defaults,
 * format file names and sizes, and clean image URLs before loading. One entry point starts video
 * capture after a camera permission check. Two pieces of static state are shared process-wide: the
 * local-id counter, and an LRU cache of resource-name lookups.
 */
package com.garbenor.tlib.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.permission.PermissionManager;
import com.garbenor.tlib.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    public static final int CODE_REFRESH = 80000;
    public static final int CODE_FINISH = 90000;

    public static final String EXTRA_TITLE = "extra_title";

    public static final String ACTIVITY_RESULT = "activity_result";

    /**
     * Counter behind createLocalId. Being atomic, concurrent callers never receive the same number
     * within one process run.
     */
    private static AtomicInteger sLocalId = new AtomicInteger(0);

    /**
     * Maps resource names to ids for getResourceId, holding at most 128 entries. Reflection
     * therefore runs once per name until the entry is evicted.
     */
    private static LruCache<String, Integer> sNameToIdCache = new LruCache<>(128);

    public static final String LOCAL_ID_PREFIX = "local_id_";

    /**
     * Yields local_id_1, local_id_2 and so on. The counter restarts at zero with each process, so
     * ids are unique only within one run.
     */
    public static String createLocalId() {
        return LOCAL_ID_PREFIX + sLocalId.incrementAndGet();
    }

    /**
     * Matches the prefix anywhere in the string, not only at its start, so "x_local_id_3" also
     * counts as local.
     */
    public static boolean isLocalId(String id) {
        return id != null && id.contains(LOCAL_ID_PREFIX);
    }

    /**
     * Treats null, empty, whitespace-only and the literal strings null, NULL, [] and {} as empty,
     * so server placeholders count as no value. Other casings such as Null are not caught.
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()) || "null".equals(text) || "NULL".equals(text) || "[]".equals(text) || "{}".equals(text);
    }

    /**
     * Returns the default for null, empty or non-integer input; "1.5" or " 7" both fall back
     * because Long.parseLong rejects them.
     */
    public static long parseLong(String num, long defaultValue) {
        long ret = defaultValue;
        if (!TextUtils.isEmpty(num)) {
            try {
                ret = Long.parseLong(num);
            } catch (Exception e) {

            }
        }
        return ret;
    }

    /**
     * Returns the default for null, empty or unparsable input instead of throwing.
     */
    public static double parseDouble(String num, double defaultValue) {
        double ret = defaultValue;
        if (!TextUtils.isEmpty(num)) {
            try {
                ret = Double.parseDouble(num);
            } catch (Exception e) {

            }
        }
        return ret;
    }

    public static String getSimpleFormatDate(long date) {
        return getFormatDate("yyyy-MM-dd", date);
    }

    public static String getSimpleFormatDate(String date) {
        return getFormatDate("yyyy-MM-dd", date);
    }

    public static String getDetailFormatDate(long date) {
        return getFormatDate("yyyy-MM-dd HH:mm", date);
    }

    public static String getDetailFormatDate(String date) {
        return getFormatDate("yyyy-MM-dd HH:mm", date);
    }

    /**
     * The date is in seconds and is scaled by 1000 for Date. For example, 86400 is one day after
     * the epoch, printed in the device's default time zone. An empty pattern gives an empty
     * string, while a malformed non-empty pattern throws here.
     */
    public static String getFormatDate(String pattern, long date) {
        String ret = "";
        if (!TextUtils.isEmpty(pattern)) {
            ret = new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(date * 1000));
        }
        return ret;
    }

    /**
     * Parses the text as whole seconds. If parsing or formatting fails, the original text is
     * returned unchanged, so "abc" comes back as "abc".
     */
    public static String getFormatDate(String pattern, String date) {
        String ret = "";
        if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(date)) {
            try {
                long num = Long.parseLong(date);
                ret = getFormatDate(pattern, num);
            } catch (Exception e) {
                ret = date;
            }
        }
        return ret;
    }

    /**
     * Shows the year only for timestamps outside the current year. Null, empty or "0" give an
     * empty string, and unparsable text is returned as it came.
     */
    public static String getSmartFormatDate(String date) {
        if (isEmptyOrZero(date)) {
            return "";
        }
        try {
            long time = Long.parseLong(date);
            // Inputs of up to 10 digits are taken as seconds and multiplied by 1000. Longer ones,
            // such as 13-digit values, are already milliseconds.
            if (date.length() < 11) {
                time = time * 1000;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int patternYear = calendar.get(Calendar.YEAR);
            // Reuses the same Calendar to read the current year; both years come from the device's
            // default time zone.
            calendar.setTimeInMillis(System.currentTimeMillis());
            int nowYear = calendar.get(Calendar.YEAR);
            if (patternYear == nowYear) {
                return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
            } else {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
            }
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Prefixes "* " and styles only index 0, the star, with the red appearance; the space and the
     * text keep the view's own style. A null text becomes "* null".
     */
    public static SpannableString addRedStarAtHead(String text) {
        SpannableString span;
        span = new SpannableString("* " + text);
        span.setSpan(new TextAppearanceSpan(XApplication.getApplication(),
                R.style.red), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Takes the text after the last dot only when the dot is past index 0 and within the last five
     * characters. For example, "a/b.jpeg" (length 8, dot at 3, 3 > 2) gives jpeg. By the same rule
     * "x.markdown" (dot at 1, not > 4) gives an empty string.
     */
    public static String getFileExt(String filePath) {
        String ext = "";
        if (!TextUtils.isEmpty(filePath)) {
            int loc = filePath.lastIndexOf(".");
            if (loc > 0 && loc > (filePath.length() - 6)) {
                ext = filePath.substring(loc + 1);
            }
        }
        return ext;
    }

    /**
     * Divides by 1024 per step and prints one decimal with the unit letter. So 512 gives 512B,
     * 1536 gives 1.5K and 1048576 gives 1.0M. Anything of 1024G or more stays in G.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        float kbSize = (float) size / 1024f;
        if (kbSize < 1024) {
            return String.format(Locale.CHINA, "%.1fK", kbSize);
        }
        float mbSize = kbSize / 1024f;
        if (mbSize < 1024) {
            return String.format(Locale.CHINA, "%.1fM", mbSize);
        }
        float gbSize = mbSize / 1024f;
        return String.format(Locale.CHINA, "%.1fG", gbSize);
    }

    /**
     * Returns everything after the last slash, keeping any query string. Input with no slash, or
     * only one at index 0, gives an empty string.
     */
    public static String getFileName(String url) {
        String fileName = "";
        if (!TextUtils.isEmpty(url)) {
            int loc = url.lastIndexOf("/");
            if (loc > 0) {
                fileName = url.substring(loc + 1);
            }
        }
        return fileName;
    }

    /**
     * Unlike isEmpty(String), only null, empty and exactly "0" match here; blank text and
     * placeholders such as "null" count as present.
     */
    public static boolean isEmptyOrZero(String text) {
        return TextUtils.isEmpty(text) || "0".equals(text);
    }

    /**
     * Does nothing for a null activity or for an id absent from its layout.
     */
    public static void setVisibility(Activity activity, int resId, int visibility) {
        if (activity != null) {
            View view = activity.findViewById(resId);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Checks only the lower-cased suffix, so "PHOTO.JPG" matches, but a URL with a query after the
     * extension does not.
     */
    public static boolean isImageFile(String filePath) {
        boolean ret = false;
        if (!TextUtils.isEmpty(filePath)) {
            String fliePathLowerCase = filePath.toLowerCase(Locale.CHINA);
            if (fliePathLowerCase.endsWith(".jpg") || fliePathLowerCase.endsWith(".jpeg") || fliePathLowerCase
                    .endsWith(".gif") || fliePathLowerCase.endsWith(".png")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Follows getParent() up to the outermost activity, as for activities hosted inside another;
     * non-activity contexts are returned unchanged.
     */
    public static Context getRootContext(Context context) {
        Context root = context;
        if (context instanceof Activity) {
            Activity temp = (Activity) context;
            Activity parent;
            while ((parent = temp.getParent()) != null) {
                temp = parent;
            }
            root = temp;
        }
        return root;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Null, empty, malformed or "[]" input all count as an empty array.
     */
    public static boolean isEmptyJsonAry(String jsonStr) {
        JSONArray ja = jsonStrToJsonAry(jsonStr);
        return ja == null || ja.length() <= 0;
    }

    /**
     * The resource string is resolved before the check, so the default is looked up even when the
     * text is used.
     */
    public static void setText(TextView tv, String text, int resId) {
        setText(tv, text, WUtils.getString(resId));
    }

    /**
     * Uses the broad isEmpty rule, so "null", "[]" or blank text show the default instead.
     */
    public static void setText(TextView tv, String text, String defaultText) {
        if (tv != null) {
            if (!isEmpty(text)) {
                tv.setText(text);
            } else {
                tv.setText(defaultText);
            }
        }
    }

    /**
     * Copies only entries whose values are non-empty; null or empty values are left out. A null
     * map gives null, and an empty map gives an empty object.
     */
    public static JSONObject mapToJsonObject(Map<String, String> map) {
        if (map != null) {
            Set<String> keySet = map.keySet();
            JSONObject jsonObject = new JSONObject();
            for (String key : keySet) {
                String value = map.get(key);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        jsonObject.put(key, value);
                    } catch (JSONException jsonException) {
                    }
                }
            }
            return jsonObject;
        }
        return null;
    }

    /**
     * Returns null for null, empty or malformed input rather than throwing.
     */
    public static JSONObject jsonStrToJsonObj(String jsonStr) {
        JSONObject ret = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                ret = new JSONObject(jsonStr);
            } catch (JSONException e) {
            }
        }
        return ret;
    }

    /**
     * Returns null for null, empty or malformed input rather than throwing.
     */
    public static JSONArray jsonStrToJsonAry(String jsonStr) {
        JSONArray ret = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                ret = new JSONArray(jsonStr);
            } catch (JSONException e) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Ignores a null object or an empty key. Passing a null value removes the key, as org.json's
     * put does.
     */
    public static void putString(JSONObject jsonObj, String key, String value) {
        if (jsonObj != null && !TextUtils.isEmpty(key)) {
            try {
                jsonObj.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts either a real array or a string holding array text, such as {"ids":"[1,2]"}, parsing
     * the string as a fallback. Returns null when neither form is present.
     */
    public static JSONArray optJSONArray(JSONObject json, String name) {
        JSONArray array = null;
        if (json != null && !TextUtils.isEmpty(name)) {
            array = json.optJSONArray(name);
            if (array == null) {
                array = jsonStrToJsonAry(json.optString(name));
            }
        }
        return array;
    }

    /**
     * Accepts either a nested object or a string holding object text, parsing the string as a
     * fallback. Returns null when neither form is present.
     */
    public static JSONObject optJSONObject(JSONObject json, String name) {
        JSONObject object = null;
        if (json != null && !TextUtils.isEmpty(name)) {
            object = json.optJSONObject(name);
            if (object == null) {
                object = jsonStrToJsonObj(json.optString(name));
            }
        }
        return object;
    }

    /**
     * Each element goes through optString, so numbers become their text form. A missing, malformed
     * or empty array gives null, not an empty list.
     */
    public static List<String> jaStrToList(String value) {
        List<String> ret = null;
        JSONArray ja = jsonStrToJsonAry(value);
        if (ja != null && ja.length() > 0) {
            ret = new ArrayList<String>();
            for (int i = 0; i < ja.length(); i++) {
                ret.add(ja.optString(i));
            }
        }
        return ret;
    }

    /**
     * 根据资源名称，比如R.string.xxxxx，获取对应的资源id，失败返回-1
     */
    public static int getResourceId(String extra) {
        int ret = -1;
        // Only names starting with "R." are tried; anything else, or any failed lookup, leaves -1.
        if (!TextUtils.isEmpty(extra) && extra.startsWith("R.")) {
            Integer cacheId = sNameToIdCache.get(extra);
            if (cacheId != null) {
                ret = cacheId;
            } else {
                try {
                    // For R.string.title the last dot splits off the field title. The class part
                    // R.string becomes R$string, the binary name of the nested class.
                    int index = extra.lastIndexOf(".");
                    String className = extra.substring(0, index).replace(".", "$");
                    String packageName = XApplication.getApplication().getPackageName();
                    String resourceName = extra.substring(index + 1);
                    // The R class is loaded from the application's own package name.
                    Class<?> aClass = Class.forName(packageName + "." + className);
                    Field declaredField = aClass.getDeclaredField(resourceName);
                    declaredField.setAccessible(true);
                    // For a static field the argument to getInt is not used. On failure nothing is
                    // cached, so the same name is retried on the next call.
                    ret = declaredField.getInt(aClass);
                    sNameToIdCache.put(extra, ret);
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }

    private static final String ID_SYSTEM_BAR_HEIGHT = "status_bar_height";

    /**
     * Reads the platform dimension status_bar_height in pixels, returning 0 when the resource is
     * not found.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        int resId = XApplication.getApplication().getResources()
                .getIdentifier(ID_SYSTEM_BAR_HEIGHT, "dimen", "android");
        if (resId > 0) {
            result = XApplication.getApplication().getResources()
                    .getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * Capture starts at once when checkCamera returns true. Otherwise the listener starts it after
     * the permission request succeeds.
     */
    public static void startVideoCaptureActivity(final BaseActivity activity,
                                                 final int requestCode) {
        if (PermissionManager.getInstance()
                .checkCamera(activity, new PermissionManager.SimpleRequestPermissionsListener() {
                    @Override
                    protected void onRequestPermissionsResultOk(
                            BaseActivity activity, String permission) {
                        super.onRequestPermissionsResultOk(activity, permission);
                        internalStartVideoCaptureActivity(activity,
                                requestCode);
                    }
                })) {
            internalStartVideoCaptureActivity(activity, requestCode);
        }
    }

    /**
     * Asks for quality 0, the low setting, with a 60-second limit. If no app can take the intent,
     * a toast reports the failure instead of the exception escaping.
     */
    private static void internalStartVideoCaptureActivity(final Activity activity,
                                                          final int requestCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastManager.getInstance().show(R.string.toast_open_camera_fail);
        }
    }

    /**
     * The directory already ends in a separator, and a random UUID gives each call a new .mp4
     * path. Only the directory is created, not the file.
     */
    public static String generateTempVideoPath() {
        String cacheDir = getVideoCacheDir();
        return cacheDir + UUID.randomUUID() + ".mp4";
    }

    /**
     * Builds the temp_video folder under the external cache path with a trailing separator,
     * creating the directories when they do not exist yet.
     */
    public static String getVideoCacheDir() {
        StringBuilder builder = new StringBuilder();
        builder.append(SystemUtils
                .getExternalCachePath(XApplication.getApplication())).append(File.separator).append("temp_video").append(File.separator);
        File cacheFile = new File(builder.toString());
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        return builder.toString();
    }

    /**
     * Splits the text after the first "?" on "&" and then "=". A bare key maps to an empty string,
     * and a pair with more than one "=" is dropped. For example, "a?x=1&y&z=a=b" gives x=1 and
     * y="". Values are not decoded, and a repeated key keeps the later value. Input with no "?"
     * gives null.
     */
    public static Map<String, String> parseUrlParams(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            String substring = url.substring(url.indexOf("?") + 1, url.length());
            String[] split = substring.split("&");
            if (split != null && split.length > 0) {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < split.length; i++) {
                    String key_value = split[i];
                    String[] split1 = key_value.split("=");
                    if (split1.length == 1) {
                        map.put(split1[0], "");
                    } else if (split1.length == 2) {
                        map.put(split1[0], split1[1]);
                    }
                }
                return map;
            }
        }
        return null;
    }

    /**
     * Decodes the path as UTF-8, keeping it unchanged if decoding fails. It then drops the
     * OSSAccessKeyId, Signature and Expires query parameters before handing the address to
     * XApplication.setBitmap.
     */
    public static void setBitmap(ImageView imageView, String imagePath, int defaultResId) {
        try {
            imagePath = URLDecoder.decode(imagePath, "utf-8");
        } catch (Exception e) {

        }
        Map<String, String> params = parseUrlParams(imagePath);
        if (params != null && !params.isEmpty()) {
            params.remove("OSSAccessKeyId");
            params.remove("Signature");
            params.remove("Expires");
            // Rebuilds from the part before the first "?". The remaining pairs come out in HashMap
            // order, which can differ from the input, and a key with an empty value is written as
            // key=.
            StringBuilder stringBuilder = new StringBuilder(imagePath.substring(0, imagePath
                    .indexOf("?")));
            if (!params.isEmpty()) {
                stringBuilder.append("?");
                boolean first = true;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!first) {
                        stringBuilder.append("&");
                    } else {
                        first = false;
                    }
                    stringBuilder.append(entry.getKey()).append("=").append(entry.getValue());
                }
            }
            imagePath = stringBuilder.toString();
        }
        XApplication.setBitmap(imageView, imagePath, defaultResId);
    }

    public static void setDefaultNoResultText(PullToRefreshActivity pullToRefreshActivity) {
        if (pullToRefreshActivity != null) {
            pullToRefreshActivity.setNoResultText(WUtils.getString(R.string.tlib_no_data));
        }
    }

    /**
     * 判断json中key对应的值是否为1或true
     */
    public static boolean isTrueOrOne(JSONObject json, String key) {
        boolean b = false;
        if (json != null && !TextUtils.isEmpty(key)) {
            // Either test passes: the text form equals "1", or optBoolean reads true, which
            // accepts true or the string "true". So the number 1, "1", true and "TRUE" all give
            // true.
            String one = json.optString(key, "0");
            b = json.optBoolean(key, false);
            if ("1".equals(one) || b) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Clears both the divider drawable and its height so rows sit directly against each other.
     */
    public static void initListView(ListView listView) {
        if (listView != null) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        }
    }


    /**
     * Uses the broad isEmpty rule, so placeholders like "null" or "{}" are replaced by the
     * default.
     */
    public static String getText(String text, String defaultText) {
        if (isEmpty(text)) {
            text = defaultText;
        }
        return text;
    }

    public static String getText(String text, int resId) {
        return getText(text, WUtils.getString(resId));
    }


    /**
     * "true" is matched in any case, but "1" must match exactly; " 1" or "yes" give false.
     */
    public static boolean isTrueOrOne(String state) {
        boolean vaild = false;
        if (state != null && ("1".equals(state) || "true".equals(state.toLowerCase()))) {
            vaild = true;
        }
        return vaild;
    }

    /**
     * Builds a new rounded solid drawable on each call and replaces the view's background. The
     * radius goes through WUtils.dipToPixel before being applied.
     */
    public static void setBackgroundColor(
            View view, int color, int cornerRadius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(WUtils.dipToPixel(cornerRadius));
        bg.setColor(color);
        CompatApi.setBackground(view, bg);
    }

    /**
     * Compares only the base activity of at most 16 running tasks, so an activity stacked above
     * another in a task is not found. A class that resolves to no component also yields false.
     */
    public static boolean isActivityRunning(Context context, Class clazz) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(16);
        ComponentName componentName = new Intent(context, clazz).resolveActivity(context
                .getPackageManager());
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            if (runningTaskInfo.baseActivity.equals(componentName)) {
                return true;
            }
        }
        return false;
    }
}
