/*
 * Holds the setup of one function module: its id, start activity, flags and providers set through
 * chained setters, plus app-level and per-function-id plugins. load() runs onLoad once, and onLoad
 * registers the collected plugins with XApplication and FunctionManager; unLoad() undoes that.
 * Plugins added while onLoad runs go to separate collections that unLoad empties, while those
 * added at other times are kept for the next load. Activity classes for the list, fill, detail,
 * draft and find screens are found by reflection from a class-name prefix. That prefix comes from
 * setReflectPrefix or is derived from the start activity's name.
 */
package com.garbenor.waiqing.function;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Creator;
import com.garbenor.core.InterfaceHelper;
import com.garbenor.core.PluginHelper;
import com.garbenor.core.XApplication;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQUIProvider;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.Find2Activity;
import com.garbenor.waiqing.locate.RemoteUIPlugin;
import com.garbenor.waiqing.ui.a.customfields.CustomFieldsHandler;
import com.garbenor.waiqing.ui.a.draft.DraftHandler;
import com.garbenor.waiqing.ui.a.draft.DraftSimpleHandler;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFillItemHandler;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FindStyle;
import com.garbenor.waiqing.ui.a.filteritem.FindStyleVersion2;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.map.MultiValueMap;

public class FunctionConfiguration {
	
	public static final String FUN_COMMON_HTTP_PARAM_EXTRA = "fun_common_http_param";
	
	private String mFunId;
	private Class<?> mStartActivityClass;
	/**
	 * Plugins added outside onLoad; they survive unLoad so the next load registers them again.
	 */
	private List<AppBaseListener> mAppManagers;
	/**
	 * Plugins added while onLoad runs; unLoad empties this list so a later onLoad can add them
	 * again without duplicates.
	 */
	private List<AppBaseListener> mAppManagersInOnLoad;
	private MultiValueMap<String, FunIdBasePlugin> mFunIdManagers;
	private MultiValueMap<String, FunIdBasePlugin> mFunIdManagersInOnLoad;
	private boolean mIsLoaded;
	private boolean mIsInOnLoad;
	
	private String mReflectPrefix;
	private Class<?> mFindActivityClass;

	private int mSimpleRemoteUINameId;
	private int mShortNameId;
	
	private InterfaceHelper<Object> mInterfaceHelper;
	private PluginHelper<Object> mPlugins;
	
	private String mPackageName;
	private boolean mHasDraft;
	private boolean mIsSaveDbByFunId;
	private boolean mHasAnalysis;
	private boolean mUseSimpleRemoteUI;
	
	private Class<?> mListPhotoItemLaunchClass;
	private Creator<FindStyle, Void> mFindStyleCreator;
	
	private UrlProvider mUrlProvider;
	private PhotoFillItemHandler.ChoosePictureProvider mChoosePictureProvider;
	
	public FunctionConfiguration(String id,Class<?> startActivityClass) {
		mFunId = id;
		mStartActivityClass = startActivityClass;
	}
	
	/**
	 * Only empties the list; managers already handed to XApplication stay registered there.
	 */
	public void clearAppPlugin(){
		if(mAppManagers != null){
			mAppManagers.clear();
		}
	}
	
	/**
	 * 使用此方法配置插件后
	 * 在load中会自动将其注册到{@link XApplication}中
	 */
	public void manageAppPlugin(AppBaseListener manager){
		List<AppBaseListener> managers;
		// The target list depends on whether onLoad is running, which lets unLoad drop plugins
		// that onLoad itself added.
		if(mIsInOnLoad){
			if(mAppManagersInOnLoad == null){
				mAppManagersInOnLoad = new ArrayList<AppBaseListener>();
			}
			managers = mAppManagersInOnLoad;
		}else{
			if(mAppManagers == null){
				mAppManagers = new ArrayList<AppBaseListener>();
			}
			managers = mAppManagers;
		}
		managers.add(manager);
		// Once loaded, load will not run again, so a late plugin must be registered right away.
		if(mIsLoaded){
			XApplication.addManager(manager);
		}
	}
	
	public void manageFunIdPlugin(String funId,FunIdBasePlugin fip){
		MultiValueMap<String, FunIdBasePlugin> managers;
		if(mIsInOnLoad){
			if(mFunIdManagersInOnLoad == null){
				mFunIdManagersInOnLoad = new MultiValueMap<>();
			}
			managers = mFunIdManagersInOnLoad;
		}else{
			if(mFunIdManagers == null){
				mFunIdManagers = new MultiValueMap<>();
			}
			managers = mFunIdManagers;
		}
		// The multi-value map lets one function id hold several plugins.
		managers.put(funId, fip);
		if(mIsLoaded){
			FunctionManager.registerFunIdPlugin(funId, fip);
		}
	}
	
	public final void load(){
		// Repeated calls do nothing until unLoad resets the flag.
		if(mIsLoaded == false){
			mIsLoaded = true;
			
			mIsInOnLoad = true;
			onLoad();
			mIsInOnLoad = false;
		}
	}
	
	/**
	 * 在此方法中使用操作plugin进行ui或者逻辑处理
	 * 此方法将在初始化该模块{@link FunctionConfiguration#load()}时调用
	 * 当plugin状态改变后会进行注册或者反注册
	 * @see #unLoad()
	 */
	protected void onLoad(){
		// mIsLoaded is already true here, so this plugin goes to the in-onLoad list and is
		// registered at once by manageAppPlugin.
		if(mUseSimpleRemoteUI){
			manageAppPlugin(onCreateRemoteUIPlugin(mFunId, mSimpleRemoteUINameId));
		}
		// Only the outside-onLoad collections need registering here; plugins added during onLoad
		// were registered as they were added.
		loadAppManagers(mAppManagers);
		loadFunIdManagers(mFunIdManagers);
	}
	
	protected RemoteUIPlugin onCreateRemoteUIPlugin(String funId,int nameId){
		return new SimpleRemoteUIManager(funId,nameId);
	}
	
	public final void unLoad(){
		if(mIsLoaded){
			// The flag is cleared before onUnLoad, so plugins managed from there are stored but
			// not registered.
			mIsLoaded = false;
			onUnLoad();
			
			if(mAppManagersInOnLoad != null){
				mAppManagersInOnLoad.clear();
			}
			if(mFunIdManagersInOnLoad != null){
				mFunIdManagersInOnLoad.clear();
			}
		}
	}
	
	/**
	 * 使用前提为{@link #onLoad()}中增加plugin的时候有进行状态修改
	 * 主要用于取消注册
	 */
	public void onUnLoad(){
		// Both collections are unregistered, because plugins from either one were registered while
		// loaded.
		unloadAppManagers(mAppManagers);
		unloadAppManagers(mAppManagersInOnLoad);
		unloadFunIdManagers(mFunIdManagers);
		unloadFunIdManagers(mFunIdManagersInOnLoad);
	}
	
	private void loadAppManagers(List<AppBaseListener> apls){
		if(apls != null){
			for(AppBaseListener apl : apls){
				XApplication.addManager(apl);
			}
		}
	}
	
	private void unloadAppManagers(List<AppBaseListener> apls){
		if(apls != null){
			for(AppBaseListener apl : apls){
				XApplication.removeManager(apl);
			}
		}
	}
	
	private void loadFunIdManagers(MultiValueMap<String, FunIdBasePlugin> managers){
		if(managers != null){
			for(String funId : managers.keySet()){
				Collection<FunIdBasePlugin> col = managers.getCollection(funId);
				if(col != null){
					for(FunIdBasePlugin fip : col){
						FunctionManager.registerFunIdPlugin(funId, fip);
					}
				}
			}
		}
	}
	
	private void unloadFunIdManagers(MultiValueMap<String, FunIdBasePlugin> managers){
		if(managers != null){
			for(String funId : managers.keySet()){
				Collection<FunIdBasePlugin> col = managers.getCollection(funId);
				if(col != null){
					for(FunIdBasePlugin fip : col){
						FunctionManager.unregisterFunIdPlugin(funId, fip);
					}
				}
			}
		}
	}
	
	/**使用此方法设置反射的相关类名
	 * 如prefix为com.test.activity.fun.order_xxx
	 * 则反射的具体类名为com.test.activity.fun.order_xxxActivity
	 */
	public FunctionConfiguration setReflectPrefix(String reflectPrefix){
		mReflectPrefix = reflectPrefix;
		
		// 最后一个点之前的部分作为包名
		int i = mReflectPrefix.lastIndexOf(".");
		if(i >= 0){
			String pkgName = mReflectPrefix.substring(0, i);
			Package pkg  = Package.getPackage(pkgName);
			if(pkg != null){
				setPackageName(pkg.getName());
			}
		}
		
		return this;
	}
	
	public FunctionConfiguration setShowNameId(int shortNameId){
		mShortNameId = shortNameId;
		return this;
	}
	
	public String getShowName(){
		// Zero means no name resource was set, so an empty string is returned instead of a
		// resource lookup.
		if(mShortNameId == 0){
			return "";
		}
		
		return WUtils.getString(mShortNameId);
	}
	
	public FunctionConfiguration setPackageName(String packageName){
		mPackageName = packageName;
		return this;
	}
	
	public FunctionConfiguration setHasDraft(boolean draft){
		mHasDraft = draft;
		return this;
	}
	
	public FunctionConfiguration setIsSaveDbByFunId(boolean save){
		mIsSaveDbByFunId = save;
		return this;
	}
	
	public FunctionConfiguration setHasAnalysis(boolean analysis){
		mHasAnalysis = analysis;
		return this;
	}
	
	public boolean hasAnalysis(){
		return mHasAnalysis;
	}
	
	public FunctionConfiguration setUseSimpleRemoteUI(boolean use,int nameId){
		mUseSimpleRemoteUI = use;
		mSimpleRemoteUINameId = nameId;
		return this;
	}
	
	public FunctionConfiguration setUrlProvider(UrlProvider urlProvider){
		mUrlProvider = urlProvider;
		return this;
	}
	
	public FunctionConfiguration setListPhotoItemLaunchClass(Class<?> clazz){
		mListPhotoItemLaunchClass = clazz;
		return this;
	}
	
	public FunctionConfiguration setChoosePictureProvider(PhotoFillItemHandler.ChoosePictureProvider provider){
		mChoosePictureProvider = provider;
		return this;
	}
	
	public String getFunId(){
		return mFunId;
	}
	
	public UrlProvider getUrlProvider(){
		return mUrlProvider;
	}
	
	public Class<?> getListPhotoItemLaunchClass(){
		return mListPhotoItemLaunchClass;
	}
	
	public PhotoFillItemHandler.ChoosePictureProvider getChoosePictureProvider(){
		return mChoosePictureProvider;
	}
	
	public final List<FilterItem> createFilterItems(BaseActivity activity){
		List<FilterItem> items = new ArrayList<FilterItem>();
		onCreateFilterItems(activity, items);
		
		// Items from plugins for this function id are appended after the ones the subclass
		// creates.
		Collection<AddFilterFunPlugin> plugins = FunctionManager.getFunIdPlugins(getFunId(), AddFilterFunPlugin.class);
		
		for(AddFilterFunPlugin p : plugins){
			p.onAddFilterItems(activity, items);
		}
		
		return items;
	}
	
	public Class<?> getStartActivityClass(){
		return mStartActivityClass;
	}
	
	// -----build activity class------
	public FunctionConfiguration setFindActivityClass(Class<?> findClass){
		mFindActivityClass = findClass;
		return this;
	}
	
	public final Class<?> getListActivityClass(String funId){
		return onBuildListActivityClass(funId);
	}
	
	public final Class<?> getListActivityClass(){
		// Passes a null function id; the default build ignores the id anyway.
		return getListActivityClass(null);
	}
	
	protected Class<?> onBuildListActivityClass(String funId){
		try {
			// With prefix "com.test.fun.order_xxx" this loads "com.test.fun.order_xxxActivity". A
			// missing class prints the exception and returns null, and the sibling getters below
			// behave the same way.
			return Class.forName(getReflectPrefix() + "Activity");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public Class<?> getFillActivityClass(){
		try {
			return Class.forName(getReflectPrefix() + "FillActivity");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public Class<?> getDetailActivityClass(){
		try {
			return Class.forName(getReflectPrefix() + "DetailActivity");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public Class<?> getDetailTabActivityClass(){
		try {
			return Class.forName(getReflectPrefix() + "DetailTabActivity");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public Class<?> getFindActivityClass(){
		// Order of choice: the explicitly set class, then prefix + "FindActivity" by reflection,
		// then Find2Activity. Only the explicit class and the fallback are stored in the field.
		if(mFindActivityClass == null){
			try {
				return Class.forName(getReflectPrefix() + "FindActivity");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(mFindActivityClass == null){
			mFindActivityClass = Find2Activity.class;
		}
		return mFindActivityClass;
	}
	
	public Class<?> getDraftClass(){
		try {
			// The draft class name is the prefix itself, with no suffix.
			return Class.forName(getReflectPrefix());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String getReflectPrefix(){
		// Without an explicit prefix, one is derived from the start activity's class name.
		if(TextUtils.isEmpty(mReflectPrefix)){
			return getActivityClassPrefix(getStartActivityClass());
		}
		return mReflectPrefix;
	}
	
	String getActivityClassPrefix(Class<?> clazz){
		String clazzName = clazz.getName();
		String pkgName = clazz.getPackage().getName();
		
		String filter = FunUtils.getPackageLastName(pkgName);
		// If the filter were "order" and the class com.x.fun.order.OrderActivity, the last match
		// falls in the lowercased class name and gives "com.x.fun.order.Order". For
		// com.x.order.MainActivity the match ends the package name, so that branch cuts at
		// "Activity" and gives "com.x.order.Main".
		int index = clazzName.toLowerCase(Locale.getDefault()).lastIndexOf(filter);
		if(index >= 0){
			String dPkgName = clazzName.substring(0, index + filter.length());
			if(!dPkgName.equals(pkgName)){
				return dPkgName;
			}else{
				int i = clazzName.lastIndexOf("Activity");
				if(i >= 0){
					return clazzName.substring(0, i);
				}
				
				return null;
			}
		}else{
			// Without a match, the prefix is the name before its last "Activity". A class name
			// lacking "Activity" yields null.
			int i = clazzName.lastIndexOf("Activity");
			if(i >= 0){
				return clazzName.substring(0, i);
			} 
			
			return null;
		}
	}
	
	public String getPackageName(){
		if(TextUtils.isEmpty(mPackageName)){
			// Derived lazily from the start activity's package and cached; setReflectPrefix may
			// have set it earlier.
			mPackageName = mStartActivityClass.getPackage().getName();
		}
		return mPackageName;
	}
	
	public boolean hasDraft(){
		return mHasDraft;
	}
	
	public boolean isSaveDbByFunId(){
		return mIsSaveDbByFunId;
	}
	
	public DraftHandler createDraftHandler(){
		DraftSimpleHandler handler = new DraftSimpleHandler();
		// The function id is attached only when the database is to be saved per function.
		if(isSaveDbByFunId()){
			handler.setFunId(getFunId());
		}
		return handler;
	}
	
	// --dispatch launch detail activity
	public final void launchActivity(Activity context,Class<?> clazz,Bundle bundle){
		// The bundle goes through onInitLaunchBundle, so the started screen always receives
		// fun_id.
		SystemUtils.launchActivity(context, clazz, onInitLaunchBundle(bundle));
	}
	
	public final void launchDetailActivity(Activity context,Bundle bundle){
		onLaunchDetailActivity(context, onInitLaunchBundle(bundle));
	}
	
	/**
	 * Override point for subclasses; when no detail class is found, nothing is launched.
	 */
	protected void onLaunchDetailActivity(Activity context,Bundle bundle){
		Class<?> clazz = getDetailActivityClass();
		if(clazz != null){
			SystemUtils.launchActivity(context, clazz, bundle);
		}
	}
	
	public void launchDetailTabActivity(Activity context,Bundle bundle){
		Class<?> clazz = getDetailTabActivityClass();
		if(clazz != null){
			SystemUtils.launchActivity(context, clazz, onInitLaunchBundle(bundle));
		}
	}
	
	protected Bundle onInitLaunchBundle(Bundle bundle){
		// A null bundle is replaced by a new one, and any existing fun_id is overwritten with this
		// configuration's id.
		if(bundle == null){
			bundle = new Bundle();
		}
		
		bundle.putString("fun_id", mFunId);
		return bundle;
	}
	
	// ----- findstyle
	
	public FunctionConfiguration setFindStyleCreator(Creator<FindStyle, Void> creator){
		mFindStyleCreator = creator;
		return this;
	}
	
	public FindStyle getFindStyle(){
		Creator<FindStyle, Void> creator = mFindStyleCreator;
		// The style comes from this configuration's creator, else the provider-wide one.
		// FindStyleVersion2 is used when there is no creator or it returns null.
		if(creator == null){
			creator = WQUIProvider.getInstance().getFindStyleCreator();
		}
		
		FindStyle findStyle = null;
		if(creator != null){
			findStyle = creator.createObject(null);
		}
		
		if(findStyle == null){
			findStyle = new FindStyleVersion2();
		}
		
		return findStyle;
	}
	
	// --interface helper
	
	public InterfaceHelper<Object> getInterfaceHelper(){
		if(mInterfaceHelper == null){
			mInterfaceHelper = new InterfaceHelper<Object>();
		}
		return mInterfaceHelper;
	}
	
	// ----plugin helper
	
	public void addFunCommonHttpParamProvider(FunCommonHttpParamProvider provider){
		getPlugins().addManager(provider);
	}
	
	public Collection<FunCommonHttpParamProvider> getFunCommonHttpParamProviders(){
		if(mPlugins == null){
			// Returns an empty set without creating the plugin helper.
			return Collections.emptySet();
		}
		return mPlugins.getManagers(FunCommonHttpParamProvider.class);
	}
	
	private PluginHelper<Object> getPlugins(){
		if(mPlugins == null){
			mPlugins = new PluginHelper<Object>();
		}
		return mPlugins;
	}
	
	/**
	 * Empty hooks for subclasses to add detail fields, fill fields, filter items or custom field
	 * handling.
	 */
	public void onCreateDetailFieldsItem(DetailActivity activity){
		
	}
	
	public void onCreateFillFieldsItem(FillActivity activity){
		
	}
	
	public void onCreateFilterItems(BaseActivity activity,List<FilterItem> items){
		
	}
	
	public void onInitCustomFieldsHandler(CustomFieldsHandler handler){
		
	}
}
