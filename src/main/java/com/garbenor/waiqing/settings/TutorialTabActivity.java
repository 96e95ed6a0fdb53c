/*
 * Fetches, through two chained events, the protection apps installed on this device and then the
 * matching tutorial configuration, and builds the tutorial tabs from the result. onCreate
 * registers both runners and listeners, pushes the package request and shows a progress dialog.
 * onEventRunEnd takes the filtered package list, builds device parameters with buildParams and
 * pushes the config request. The config result fills the settings and software lists, which
 * addTabs turns into tabs. RomUtils reads system properties by reflection to name the vendor ROM
 * for those parameters, and the dialog stays open until the second request ends or the first one
 * fails.
 */
package com.garbenor.waiqing.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.http.impl.SimpleBaseRunner;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.TitleTabViewPagerActivityGroup;
import com.garbenor.waiqing.utils.WUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialTabActivity extends TitleTabViewPagerActivityGroup{
	/**
	 * Intent extra with the index of the tab to show first; it is read in receiveIntent but only
	 * applied after the config request has created the tabs.
	 */
	public static final String EXTRA_INIT_PAGE = "init_page";
	/**
	 * Detects vendor ROMs by calling the hidden SystemProperties.get(String) through reflection,
	 * because that class is not public API.
	 */
	public static class RomUtils {
        /***
         * 是否拥有字段
         */
        public static boolean hasField(String name) {
            boolean ret = false;
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method hasWriteSecureSettings = c.getDeclaredMethod("get", String.class);
                String value = (String) hasWriteSecureSettings.invoke(null, name);
                // A property counts as present only when its value is non-empty; any reflection
                // failure is printed and leaves the result false.
                ret = !TextUtils.isEmpty(value);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            return ret;
        }
        /***
         * 获得字段值
         */
        public static String getField(String name){
            // Starts as an empty string, so a reflection failure returns "" rather than null.
            String ret = "";
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method hasWriteSecureSettings = c.getDeclaredMethod("get", String.class);
                ret = (String) hasWriteSecureSettings.invoke(null, name);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            return ret;
        }

        public static boolean isMIUI() {
            return hasField("ro.miui.ui.version.name");
        }

        public static boolean isHuawei(){
            return hasField("ro.build.version.emui");
        }

        public static boolean isLetv(){
            return hasField("ro.letv.release.version");
        }

        @SuppressLint("DefaultLocale")
        public static boolean isQiKU() {
            // This check and isCoolpad share one property and are told apart only by the
            // lowercased brand; buildParams tests this one first.
            return hasField("ro.yulong.version.release") && android.os.Build.BRAND.toLowerCase().equals("qiku");
        }
        public static boolean isVivo(){
            return hasField("ro.vivo.rom");
        }
        public static boolean isOppo(){
            return hasField("ro.build.version.opporom");
        }
        public static boolean isNubia(){
            return hasField("ro.build.nubia.rom.name");
        }
        public static boolean isSmartisan(){
            return hasField("ro.smartisan.version");
        }
        @SuppressLint("DefaultLocale")
		public static boolean isCoolpad(){
            return hasField("ro.yulong.version.release") && !android.os.Build.BRAND.toLowerCase().equals("qiku");
        }
        public static boolean isHtc(){
            return hasField("ro.build.sense.version");
        }
    }

	/**
	 * Protection-app packages that are both returned by the server and installed here; they are
	 * sent as the safety_package parameter of the config request.
	 */
	private List<String> mSafetyPackages = new ArrayList<String>();
	/**
	 * Replaced with the server's phone-settings tutorial entries when the config request succeeds.
	 */
	private List<SafetyDetail> mSafetySettingsList = new ArrayList<SafetyDetail>();
	/**
	 * Replaced with the server's per-app tutorial entries when the config request succeeds.
	 */
	private List<SafetySoftware> mSafetySoftwareList = new ArrayList<SafetySoftware>();
	/**
	 * True only when at least one listed protection app is installed; otherwise no software tab is
	 * added.
	 */
	private boolean mShowSoftwareTab = false;
	/**
	 * False when there is exactly one settings entry, which then gets a single web page tab
	 * instead of a list.
	 */
	private boolean mShowSettingsList = false;
	private int mInitPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		receiveIntent();
		super.onCreate(savedInstanceState);
		
		WUtils.hideView(this, R.id.hlv);
		// Runners and listeners are registered before the first push, so the package result
		// reaches onEventRunEnd, which pushes the config event in turn.
		AndroidEventManager.getInstance().registerEventRunner(URLUtils.GetSafetyPackages, new GetSafetyPackagesRunner());
		AndroidEventManager.getInstance().registerEventRunner(URLUtils.GetSafetyConfig, new GetSafetyConfigRunner());
		
		AndroidEventManager.getInstance().addEventListener(URLUtils.GetSafetyPackages, this);
		AndroidEventManager.getInstance().addEventListener(URLUtils.GetSafetyConfig, this);
		AndroidEventManager.getInstance().pushEvent(URLUtils.GetSafetyPackages);
		// Dismissed in onEventRunEnd, either when the package request fails or when the config
		// request ends.
		showXProgressDialog();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Listeners are removed on destroy, so a result that arrives while stopped is still
		// handled and the tabs are built.
		AndroidEventManager.getInstance().removeEventListener(URLUtils.GetSafetyPackages, this);
		AndroidEventManager.getInstance().removeEventListener(URLUtils.GetSafetyConfig, this);
	}
	
	public static Intent createIntent(Activity act){
		// Opens on the first tab (index 0).
		return createIntent(act, 0);
	}
	public static Intent createIntent(Activity act, int initPage) {
		Intent intent = new Intent(act, TutorialTabActivity.class);
		intent.putExtra(EXTRA_INIT_PAGE, initPage);
		return intent;
	}

	private void receiveIntent() {
		mInitPage = this.getIntent().getIntExtra(EXTRA_INIT_PAGE, 0);
	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baba) {
		super.onInitAttribute(baba);
		baba.mActivityLayoutId = R.layout.activity_viewpager_titletab;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getStringCode().equals(URLUtils.GetSafetyPackages)){
			if(event.isSuccess()){
				mSafetyPackages.clear();
				// Index 1 holds the filtered package list; index 0 is the raw JSON, matching the
				// order in which GetSafetyPackagesRunner adds them.
				mSafetyPackages.addAll((List<String>)event.getReturnParamAtIndex(1));
				if(mSafetyPackages.size() == 0){
					mShowSoftwareTab = false;
				}else {
					mShowSoftwareTab = true;
				}
				// The config request is chained from here, so the dialog stays visible between the
				// two requests.
				AndroidEventManager.getInstance().pushEvent(URLUtils.GetSafetyConfig, buildParams(mSafetyPackages));
			}else{
				dismissXProgressDialog();
				handleEventFail(event);
			}
		}else if(event.getStringCode().equals(URLUtils.GetSafetyConfig)){
			if(event.isSuccess()){
				// Indices 1 and 2 match the order settingsData, softwareData in
				// GetSafetyConfigRunner.
				mSafetySettingsList = (List<SafetyDetail>)event.getReturnParamAtIndex(1);
				mSafetySoftwareList = (List<SafetySoftware>)event.getReturnParamAtIndex(2);
				if(mSafetySettingsList.size() == 1){
					mShowSettingsList = false;
				}else {
					mShowSettingsList = true;
				}
				addTabs();
				initViewPager();
				// The initial page is applied only when there are several tabs and the index is in
				// range; for example, init page 1 with two tabs selects the second tab, while with
				// one tab it is ignored.
				if (mViewPager.getAdapter().getCount() > 1 && mInitPage < mViewPager.getAdapter().getCount()) {
					mViewPager.setCurrentItem(mInitPage);
				}
			}else{
				handleEventFail(event);
			}
			// Dismissed whether the config request succeeds or fails.
			dismissXProgressDialog();
		}
	}
	
	/**
	 * The phone-settings tab always comes first. A software tab follows only if a protection app
	 * is installed: several software entries give a software list, and one entry gives a step list
	 * titled with the app's label when it has several steps, or a web page when it has one.
	 */
	private void addTabs(){
		if(!mShowSettingsList){
			addTab(R.string.tutorial_mobile_tab_title, TutorialWebViewTabActivity.createIntent(this, mSafetySettingsList, 0, null));
		}else{
			addTab(R.string.tutorial_mobile_tab_title, TutorialListActivity.createIntent(this, mSafetySettingsList, null));
		}
		if(mShowSoftwareTab){
			if(mSafetySoftwareList.size()>1){
				addTab(R.string.tutorial_software_tab_title, TutorialSoftwareActivity.createIntent(this, mSafetySoftwareList));
			}else if(mSafetySoftwareList.size()==1){
				if(mSafetySoftwareList.get(0).step.size()>1){
					addTab(R.string.tutorial_software_tab_title, TutorialListActivity.createIntent(this, mSafetySoftwareList.get(0).step, getAppNameByPackageName(mSafetySoftwareList.get(0).packages)));
				}else{
					addTab(R.string.tutorial_software_tab_title, TutorialWebViewTabActivity.createIntent(this, mSafetySoftwareList.get(0).step, 0, null));
				}
			}
		}
	}
	
	private String getAppNameByPackageName(String packageName){
		// Uses the application-wide PackageManager to turn the entry's package name into the
		// user-visible label used as the step list title.
		PackageManager pm = WQApplication.getApplication().getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String appLabel = (String)pm.getApplicationLabel(appInfo);
		return appLabel;
	}
	
	@Override
	protected String getActivityId(int position) {
		// Tab ids are simply the position as a string, e.g. "0" and "1".
		return String.valueOf(position);
	}
	
	/**
	 * Posts the event's HashMap parameter to the package URL and reads the "list" array of package
	 * names. A missing or malformed array is printed and keeps whatever names were read before the
	 * error.
	 */
	public class GetSafetyPackagesRunner extends SimpleBaseRunner{

		public GetSafetyPackagesRunner(){
			super(URLUtils.GetSafetyPackages);
		}
		
		@Override
		public void onEventRun(Event event) throws Exception {
			JSONObject json = doPost(event, mUrl, new RequestParams(event.findParam(HashMap.class)));
			List<String> data = new ArrayList<String>();
			try {
				JSONArray array = json.getJSONArray("list");
				for(int i=0;i<array.length();i++){
					data.add(array.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 本地过滤一遍
			localSafetyFilter(data);
			// Return order matters: the JSON goes at index 0 and the filtered list at index 1,
			// where onEventRunEnd reads it.
			event.addReturnParam(json);
			event.addReturnParam(data);
			event.setSuccess(true);
		}
	}
	
	// 已安装应用+获取到的包名列表进行遍历
	private void localSafetyFilter(List<String> data){
		// Each installed package is tested once, so the result follows the installed order and
		// server duplicates collapse; e.g. server [a, b, c] with b and a installed gives [b, a].
		List<PackageInfo> installedPackages = getPackageManager().getInstalledPackages(0);
		List<String> filterData = new ArrayList<>();
		for (PackageInfo packageInfo : installedPackages) {
			if(data.contains(packageInfo.packageName)){
				filterData.add(packageInfo.packageName);
			}
		}
		// 替代原数据
		data.clear();
		data.addAll(filterData);
	}
	
	/**
	 * Posts the parameters from buildParams and parses "phone_set_list" into SafetyDetail objects
	 * and "safety_list" into SafetySoftware objects. Unlike the package runner, it does not catch
	 * a missing array here.
	 */
	public class GetSafetyConfigRunner extends SimpleBaseRunner{
		
		public GetSafetyConfigRunner(){
			super(URLUtils.GetSafetyConfig);
		}
		
		@Override
		public void onEventRun(Event event) throws Exception {
			JSONObject json = doPost(event, mUrl, new RequestParams(event.findParam(HashMap.class)));
			List<SafetyDetail> settingsData = new ArrayList<SafetyDetail>();
			List<SafetySoftware> softwareData = new ArrayList<SafetySoftware>();
			
			JSONArray settingsArray = json.getJSONArray("phone_set_list");
			JSONArray softwareArray = json.getJSONArray("safety_list");
			for(int i=0;i<settingsArray.length();i++){
				JSONObject obj = settingsArray.getJSONObject(i);
				SafetyDetail detail = new SafetyDetail(obj);
				settingsData.add(detail);
			}
			for(int i=0;i<softwareArray.length();i++){
				JSONObject obj = softwareArray.getJSONObject(i);
				SafetySoftware sfdetail = new SafetySoftware(obj);
				softwareData.add(sfdetail);
			}
			
			// The order JSON, settings, software sets indices 0, 1 and 2 read in onEventRunEnd.
			event.addReturnParam(json);
			event.addReturnParam(settingsData);
			event.addReturnParam(softwareData);
			event.setSuccess(true);
		}
	}
	
	/**
	 * Sends the model, the Android release, a ROM label and the installed package names. The ROM
	 * checks run in a fixed order and the first match wins; an unrecognised ROM falls back to
	 * Build.DISPLAY.
	 */
	private HashMap<String, String> buildParams(List<String> packageNames){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone_model", android.os.Build.MODEL);
		params.put("android_version", String.valueOf(android.os.Build.VERSION.RELEASE));
		if (RomUtils.isMIUI()) {
			params.put("rom", "MIUI " + android.os.Build.VERSION.INCREMENTAL);
		} else if (RomUtils.isHuawei()) {
			params.put("rom", "EMUI " + RomUtils.getField("ro.build.version.emui"));
		} else if (RomUtils.isLetv()) {
			params.put("rom", "EUI " + RomUtils.getField("ro.letv.release.version"));
		} else if (RomUtils.isQiKU()) {
			params.put("rom", "QiKU " + android.os.Build.DISPLAY);
		} else if (RomUtils.isVivo()) {
			String v = RomUtils.getField("ro.vivo.os.build.display.id");
			// The display id is sent unchanged when it already carries the OS name, and prefixed
			// with it otherwise.
			if(v.contains("Funtouch")){
				params.put("rom", v);
			}else {
				params.put("rom", "Funtouch " + v);
			}

		} else if (RomUtils.isOppo()) {
			params.put("rom", "ColorOS " + RomUtils.getField("ro.build.version.opporom"));
		} else if (RomUtils.isNubia()) {
			params.put("rom", "Nubia " + RomUtils.getField("ro.build.rom.id"));
		} else if (RomUtils.isCoolpad()) {
			//酷派
			params.put("rom", "Coolpad " + android.os.Build.DISPLAY);
		} else if (RomUtils.isSmartisan()) {
			//锤子
			params.put("rom", "Smartisan OS " + RomUtils.getField("ro.smartisan.version"));
		} else if (RomUtils.isHtc()) {
			params.put("rom", "HTC Sense " + RomUtils.getField("ro.build.sense.version"));
		} else {
			// 其他国产Android
			params.put("rom", android.os.Build.DISPLAY);
		}
		// Builds a JSON array string by hand, quoting each name and putting commas between them;
		// e.g. [a, b] gives ["a","b"], and an empty list gives [].
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0;i<packageNames.size();i++){
			if(i!=packageNames.size()-1){
				sb.append("\"");
				sb.append(packageNames.get(i));
				sb.append("\"");
				sb.append(",");
			}else{
				sb.append("\"");
				sb.append(packageNames.get(i));
				sb.append("\"");
			}
		}
		sb.append("]");
		params.put("safety_package", sb.toString());
		return params;
	}

	@Override
	public boolean isDirectLoad() {
		return true;
	}

}
