package com.garbenor.waiqing.function;

import android.app.Activity;
import android.text.TextUtils;

import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.model.LoginResult.FunFolder;
import com.garbenor.waiqing.model.LoginResult.FunItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.map.MultiValueMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registry of the functions: at start it loads each FunctionConfiguration class by name, whose
 * static block calls WQApplication.registerFunctionInfo; it looks up configurations, function names
 * and function id plugins by function id, and keeps the home page's function folders from the login
 * answer.
 */
public class FunctionManager {

	/**
	 * The function configuration classes that register themselves in their static blocks. Missing
	 * classes (other versions' functions) are skipped.
	 */
	static final String[] FunctionConfigurationClassNames = {
		"com.garbenor.socialgov.casex.CaseFunctionConfiguration",
		"com.garbenor.socialgov.basedata.BaseDataFunctionConfiguration",
		"com.garbenor.socialgov.patriotic.PatrioticFunctionConfiguration",
		"com.garbenor.socialgov.masses.MassesFunctionConfiguration",
		"com.garbenor.party.PartyFunctionConfiguration",
		"com.garbenor.socialgov.mine.ServiceFunctionConfiguration",
		"com.garbenor.socialgov.publicity.PublicityFunctionConfiguration",
		"com.garbenor.socialgov.reform.ReformFunctionConfiguration",
	};

	public static interface FunFolderLoadListener{
		public void onFunFolderLoaded(List<FunFolder> list);
	}

	private static final String Key_FunFolders = "fun_folders";
	private static final String Key_FunIntroName = "fun_intro_name";
	private static final String Key_FunIntroUrl = "fun_intro_url";

	private static FunctionManager instance;

	/**
	 * Several plugins per function id. Every access below locks on this map, since plugins may
	 * register from any thread.
	 */
	private static final MultiValueMap<String, FunIdBasePlugin> sMapFunIdToPlugins = new MultiValueMap<String, FunIdBasePlugin>();

	/**
	 * Synchronized, so threads calling it together still get a single instance.
	 */
	public static synchronized FunctionManager getInstance(){
		if(instance == null){
			instance = new FunctionManager();
		}
		return instance;
	}

	private FunctionManager(){
	}

	/**
	 * Loads all function configuration classes, which runs their static blocks.
	 */
	public void loadFunctionConfigurations(){
		ClassLoader loader = FunctionManager.class.getClassLoader();
		for(String name : FunctionConfigurationClassNames){
			try {
				// initialize set to true runs the static block. Only a missing class is skipped;
				// an error thrown from a static block is not caught here.
				Class.forName(name, true, loader);
			} catch (ClassNotFoundException e) {
				WUtils.logd("FunctionManager", "no function configuration " + name);
			}
		}
	}

	/**
	 * Without a function id, or when the function is not registered (e.g. a list opened straight
	 * from a main screen tab), the default configuration is used.
	 */
	public static FunctionConfiguration getFunctionConfiguration(String funId){
		FunctionInfo fi = WQApplication.getFunctionInfo(funId);
		// An unregistered function id falls back to the default configuration.
		return fi == null ? sDefaultConfiguration : fi.getFunctionConfiguration();
	}

	/**
	 * The default configuration has no start screen, hence no fill or detail screens found by class
	 * name prefix (such lists open their details themselves).
	 */
	private static final FunctionConfiguration sDefaultConfiguration = new FunctionConfiguration(null, null){
		@Override
		public Class<?> getFillActivityClass(){
			return null;
		}

		@Override
		public Class<?> getDetailActivityClass(){
			return null;
		}
	};

	public static void registerFunIdPlugin(String funId,FunIdBasePlugin plugin){
		synchronized (sMapFunIdToPlugins) {
			// put appends to the id's list, so registering the same plugin twice lists it twice.
			sMapFunIdToPlugins.put(funId, plugin);
		}
	}

	public static void unregisterFunIdPlugin(String funId,FunIdBasePlugin plugin){
		synchronized (sMapFunIdToPlugins) {
			// Removes only this plugin; the id's other plugins stay.
			sMapFunIdToPlugins.removeMapping(funId, plugin);
		}
	}

	/**
	 * Plugins of cls registered under this function id, in registration order; an empty list when
	 * none.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getFunIdPlugins(String funId,Class<T> cls){
		// Copied while holding the lock, so callers can walk the result without it.
		List<T> list = new ArrayList<T>();
		synchronized (sMapFunIdToPlugins) {
			// A null function id gives an empty list.
			Collection<FunIdBasePlugin> plugins = funId == null ? null : sMapFunIdToPlugins.getCollection(funId);
			if(plugins != null){
				for(FunIdBasePlugin plugin : plugins){
					if(cls.isInstance(plugin)){
						list.add((T)plugin);
					}
				}
			}
		}
		return list;
	}

	/**
	 * The first matching plugin; null when none.
	 */
	public static <T> T getSingleFunIdPlugins(String funId,Class<T> cls){
		List<T> list = getFunIdPlugins(funId, cls);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Title of a screen: the "title" it was opened with, else the function name.
	 */
	public String getFunName(Activity activity){
		String title = activity.getIntent().getStringExtra("title");
		// A null or empty title falls back to the function name.
		if(!TextUtils.isEmpty(title)){
			return title;
		}
		return getFunName(WUtils.getFunId(activity), null);
	}

	/**
	 * The name the function registered; when not registered, the name in the home page folders of
	 * the login answer, else defaultName.
	 */
	public String getFunName(String funId,String defaultName){
		FunctionInfo fi = WQApplication.getFunctionInfo(funId);
		if(fi != null){
			String name = fi.getFunctionConfiguration().getShowName();
			// The configuration's show name comes first, then the string resource; an mNameId of 0
			// means no resource.
			if(TextUtils.isEmpty(name) && fi.mNameId != 0){
				name = WQApplication.getApplication().getString(fi.mNameId);
			}
			if(!TextUtils.isEmpty(name)){
				return name;
			}
		}
		// Each folder is checked before its children; the first match in stored order wins.
		for(FunFolder folder : readFunFolders()){
			if(TextUtils.equals(folder.fun_id, funId) && !TextUtils.isEmpty(folder.name)){
				return folder.name;
			}
			for(FunItem item : folder.getChilds()){
				if(TextUtils.equals(item.fun_id, funId) && !TextUtils.isEmpty(item.name)){
					return item.name;
				}
			}
		}
		return defaultName;
	}

	/**
	 * Keeps the home page folders of the login answer.
	 */
	public void setFunFolders(JSONArray folders){
		// null overwrites the folders a previous login stored.
		WQSharedPreferenceDefine.setStringValue(Key_FunFolders, folders == null ? "" : folders.toString());
	}

	private List<FunFolder> readFunFolders(){
		String value = WQSharedPreferenceDefine.getStringValue(Key_FunFolders, "");
		// A value that cannot be parsed gives no folders; entries that are not JSON objects are
		// skipped.
		JSONArray ja = WUtils.safeToJsonArray(value);
		if(ja == null){
			return Collections.emptyList();
		}
		List<FunFolder> list = new ArrayList<FunFolder>();
		for(int index = 0;index < ja.length();++index){
			JSONObject jo = ja.optJSONObject(index);
			if(jo != null){
				list.add(new FunFolder(jo));
			}
		}
		return list;
	}

	/**
	 * Reads the home page folders in the background and hands them to listener on the main thread.
	 */
	public void asyncLoadFunFolders(final FunFolderLoadListener listener){
		WQApplication.runOnBackground(new Runnable() {
			@Override
			public void run() {
				// Read off the main thread. The list is never null, so the listener can use it as
				// is.
				final List<FunFolder> list = readFunFolders();
				WQApplication.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						listener.onFunFolderLoaded(list);
					}
				});
			}
		});
	}

	public void setFunIntro(String name,String url){
		WQSharedPreferenceDefine.setStringValue(Key_FunIntroName, name);
		WQSharedPreferenceDefine.setStringValue(Key_FunIntroUrl, url);
	}

	/**
	 * Name of the function introduction (function market); an empty string when the login gave
	 * none.
	 */
	public String getFunIntroName(){
		return WQSharedPreferenceDefine.getStringValue(Key_FunIntroName, "");
	}

	public String getFunIntroUrl(){
		return WQSharedPreferenceDefine.getStringValue(Key_FunIntroUrl, "");
	}
}
