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
 * 功能的登记处：
 * 程序启动时按名字加载各FunctionConfiguration类，让它们的静态块调用WQApplication.registerFunctionInfo；
 * 按功能id查配置、功能名和功能id插件；保存登录返回的首页功能文件夹。
 */
public class FunctionManager {

	/**
	 * 在静态块里登记自己的功能配置类。缺少的类（其他版本的功能）跳过。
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

	private static final MultiValueMap<String, FunIdBasePlugin> sMapFunIdToPlugins = new MultiValueMap<String, FunIdBasePlugin>();

	public static synchronized FunctionManager getInstance(){
		if(instance == null){
			instance = new FunctionManager();
		}
		return instance;
	}

	private FunctionManager(){
	}

	/**
	 * 加载所有功能配置类，运行它们的静态块。
	 */
	public void loadFunctionConfigurations(){
		ClassLoader loader = FunctionManager.class.getClassLoader();
		for(String name : FunctionConfigurationClassNames){
			try {
				Class.forName(name, true, loader);
			} catch (ClassNotFoundException e) {
				WUtils.logd("FunctionManager", "no function configuration " + name);
			}
		}
	}

	/**
	 * 没有功能id或没有登记这个功能时（如从主界面的标签直接打开的列表）用默认配置。
	 */
	public static FunctionConfiguration getFunctionConfiguration(String funId){
		FunctionInfo fi = WQApplication.getFunctionInfo(funId);
		return fi == null ? sDefaultConfiguration : fi.getFunctionConfiguration();
	}

	/**
	 * 默认配置没有起始界面，也就没有按类名前缀找的填写、详情界面（这样的列表自己打开详情）。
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
			sMapFunIdToPlugins.put(funId, plugin);
		}
	}

	public static void unregisterFunIdPlugin(String funId,FunIdBasePlugin plugin){
		synchronized (sMapFunIdToPlugins) {
			sMapFunIdToPlugins.removeMapping(funId, plugin);
		}
	}

	/**
	 * 登记在这个功能id下、属于cls的插件，按登记顺序；没有时为空列表。
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getFunIdPlugins(String funId,Class<T> cls){
		List<T> list = new ArrayList<T>();
		synchronized (sMapFunIdToPlugins) {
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
	 * 第一个符合的插件，没有时为null。
	 */
	public static <T> T getSingleFunIdPlugins(String funId,Class<T> cls){
		List<T> list = getFunIdPlugins(funId, cls);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 界面的标题：打开时带的"title"，否则是功能名。
	 */
	public String getFunName(Activity activity){
		String title = activity.getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			return title;
		}
		return getFunName(WUtils.getFunId(activity), null);
	}

	/**
	 * 功能登记的名称；没有登记时用登录返回的首页文件夹里的名称，再没有时为defaultName。
	 */
	public String getFunName(String funId,String defaultName){
		FunctionInfo fi = WQApplication.getFunctionInfo(funId);
		if(fi != null){
			String name = fi.getFunctionConfiguration().getShowName();
			if(TextUtils.isEmpty(name) && fi.mNameId != 0){
				name = WQApplication.getApplication().getString(fi.mNameId);
			}
			if(!TextUtils.isEmpty(name)){
				return name;
			}
		}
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
	 * 保存登录返回的首页文件夹。
	 */
	public void setFunFolders(JSONArray folders){
		WQSharedPreferenceDefine.setStringValue(Key_FunFolders, folders == null ? "" : folders.toString());
	}

	private List<FunFolder> readFunFolders(){
		String value = WQSharedPreferenceDefine.getStringValue(Key_FunFolders, "");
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
	 * 在后台读出首页文件夹，在主线程交给listener。
	 */
	public void asyncLoadFunFolders(final FunFolderLoadListener listener){
		WQApplication.runOnBackground(new Runnable() {
			@Override
			public void run() {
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
	 * 功能介绍（功能市场）的名称，登录没有返回时为空串。
	 */
	public String getFunIntroName(){
		return WQSharedPreferenceDefine.getStringValue(Key_FunIntroName, "");
	}

	public String getFunIntroUrl(){
		return WQSharedPreferenceDefine.getStringValue(Key_FunIntroUrl, "");
	}
}
