package com.garbenor.waiqing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garbenor.bughelper.UploadDumpFileManager;
import com.garbenor.common.NetworkManager;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.waiqing.im.SyncRecentChatManager;
import com.garbenor.waiqing.im.WQMessageRecentChatProvider;
import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.LoginActivity;
import com.garbenor.waiqing.function.FunLaunchIntercepter;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.FunctionFilterPlugin;
import com.garbenor.waiqing.function.FunctionInfo;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.http.HttpCacheManager;
import com.garbenor.waiqing.locate.GetLocateRunner;
import com.garbenor.waiqing.model.Auth;
import com.garbenor.waiqing.model.LoginResult;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.model.UserDetail;
import com.garbenor.waiqing.ui.a.draft.DraftManager;
import com.garbenor.waiqing.xunfang.XFLoginRunner;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Application of the field-work framework: registers the functions (FunctionInfo), parses the login
 * result (user, unit server, usable functions), keeps the functions' unread counts, picks the login
 * screen and logs out.
 */
public class WQApplication extends XApplication{

	/**
	 * The login screen opened when no login screen interrupt answers: social governance's role
	 * chooser.
	 */
	static final String DefaultLoginClassName = "com.garbenor.socialgov.login.SelectTypeLoginActivity";

	/**
	 * Map and location implementation (AMap): loading the class registers it with XMap.
	 */
	static final String MapCreatorClassName = "com.garbenor.map.impl.gd.GDMapCreator";

	/**
	 * Whether locating needs a location description.
	 */
	public static boolean mIsNeedDesc = true;

	/**
	 * Registration order is kept; getFunctionInfos and FavoritesComparator rely on it. Guarded by
	 * its own lock.
	 */
	private static final LinkedHashMap<String, FunctionInfo> sMapIdToFunctionInfo = new LinkedHashMap<String, FunctionInfo>();

	private static final HashMap<String, Integer> sMapIdToAvatar = new HashMap<String, Integer>();

	private static final List<WifiChangeReceiver.INetworkChangeListener> sWifiListeners = new ArrayList<WifiChangeReceiver.INetworkChangeListener>();

	private static ServerInfo sServerInfo;

	private static boolean sLoginRunning;

	/**
	 * Bound to the main Looper, so posted Runnables run on the UI thread whichever thread posts
	 * them.
	 */
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate() {
		super.onCreate();
		URLUtils.initServer();
		try {
			// Loaded only for its static registration. A missing class just logs a trace.
			Class.forName(MapCreatorClassName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		AndroidEventManager eventManager = AndroidEventManager.getInstance();
		// The social governance version's login request is done by the patrol login Runner
		// (encrypts account and password, asks for a new password on the first login)
		eventManager.registerEventRunner(WQEventCode.HTTP_Login, new XFLoginRunner());
		eventManager.registerEventRunner(WQEventCode.HTTP_GetAuth, new GetAuthRunner());
		GetUserDetailRunner detailRunner = new GetUserDetailRunner();
		// One runner serves both codes, so both requests share the same parsing and VCard update.
		eventManager.registerEventRunner(WQEventCode.HTTP_GetUserDetail, detailRunner);
		eventManager.registerEventRunner(URLUtils.UserDetail, detailRunner);
		eventManager.registerEventRunner(WQEventCode.HTTP_GetLocateInfo, new GetLocateRunner());
		eventManager.registerEventRunner(EventCode.HTTP_PostFile, new PostFileRunner());

		addManager(new FunLaunchIntercepter());
		addManager(DraftManager.getInstance());
		addManager(HttpCacheManager.getInstance());
		addManager(new WQMessageRecentChatProvider());
		// Uploads the log files that the server's dumpFile notice names.
		addManager(UploadDumpFileManager.getInstance());
		addManager(SyncRecentChatManager.getInstance());

		NetworkManager.getInstance().addNetworkListener(new WifiChangeReceiver());

		// Registered on the application context and never unregistered, so it lives as long as the
		// process.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				for(BootShutdownPlugin plugin : getManagers(BootShutdownPlugin.class)){
					plugin.onBootShutdown();
				}
			}
		}, new IntentFilter(Intent.ACTION_SHUTDOWN));

		FunctionManager.getInstance().loadFunctionConfigurations();
		// 21: the login screen that LoginConflictActivity opens once the user confirms.
		ActivityType.registerActivityClass(21, getLoginClass());
	}

	/**
	 * Registers a function; its plugins are loaded at once (unless it is filtered out).
	 */
	public static void registerFunctionInfo(int nameId,int icon,int folderIcon,FunctionConfiguration fc){
		FunctionInfo fi = new FunctionInfo(fc.getFunId(), nameId, icon, folderIcon, fc);
		synchronized (sMapIdToFunctionInfo) {
			// Registering a funId again replaces its FunctionInfo; the LinkedHashMap keeps the
			// first insertion position.
			sMapIdToFunctionInfo.put(fc.getFunId(), fi);
		}
		// Bought functions come from the last stored login. With none stored, nothing loads here,
		// and parseLoginResult loads the functions after login.
		if(!filterFunction(fc.getFunId())){
			fc.load();
		}
	}

	/**
	 * null when not registered.
	 */
	public static FunctionInfo getFunctionInfo(String funId){
		synchronized (sMapIdToFunctionInfo) {
			return funId == null ? null : sMapIdToFunctionInfo.get(funId);
		}
	}

	/**
	 * All functions in the order they were registered.
	 */
	public static Collection<FunctionInfo> getFunctionInfos(){
		synchronized (sMapIdToFunctionInfo) {
			// Returns a copy, so callers can iterate while other threads register functions.
			return new ArrayList<FunctionInfo>(sMapIdToFunctionInfo.values());
		}
	}

	/**
	 * The function whose package (the FunctionConfiguration's package name) holds the class; null
	 * when none does.
	 */
	public static String getFunIdByPackage(Class<?> cls){
		String pkg = cls.getPackage() == null ? "" : cls.getPackage().getName();
		for(FunctionInfo fi : getFunctionInfos()){
			String fcPkg = fi.getFunctionConfiguration().getPackageName();
			// Matches the package itself or a subpackage; the "." keeps "a.b" from matching
			// "a.bc". The first match in registration order wins.
			if(!TextUtils.isEmpty(fcPkg) && (pkg.equals(fcPkg) || pkg.startsWith(fcPkg + "."))){
				return fi.getId();
			}
		}
		return null;
	}

	public static boolean filterFunction(String funId){
		return filterFunction(funId, true);
	}

	/**
	 * Whether a function is unusable: the unit did not buy it (the login's fun_ids lack it; before
	 * any login nothing is bought), a filter plugin filtered it, or checkRegistered is true and this
	 * program does not register the function.
	 */
	public static boolean filterFunction(String funId,boolean checkRegistered){
		// A null or empty id is always unusable.
		if(TextUtils.isEmpty(funId)){
			return true;
		}
		if(checkRegistered && getFunctionInfo(funId) == null){
			return true;
		}
		// The default "" splits to [""], which holds no non-empty id, so before any login every
		// function is filtered.
		String buyFunIds = WQSharedPreferenceDefine.getStringValue(WQSharedPreferenceDefine.KEY_BuyFunIds, "");
		// Each comma item must match exactly: "12" is not found in "112,3".
		if(!Arrays.asList(buyFunIds.split(",")).contains(funId)){
			return true;
		}
		for(FunctionFilterPlugin plugin : FunctionManager.getFunIdPlugins(funId, FunctionFilterPlugin.class)){
			if(plugin.isFilterFunction(funId)){
				return true;
			}
		}
		return false;
	}

	private static String unreadKey(String funId){
		return "fun_unread_" + funId;
	}

	private static String subUnreadKey(String funId){
		return "fun_subunread_" + funId;
	}

	public static int getFunctionUnread(String funId){
		// Stored as long, returned as int.
		return (int)UserSharedPreferenceDefine.getLongValue(unreadKey(funId), 0);
	}

	public static int getFunctionSubUnread(String funId){
		return (int)UserSharedPreferenceDefine.getLongValue(subUnreadKey(funId), 0);
	}

	private static void setFunctionUnread(String funId,int count){
		// Clamped at 0, so reducing a count of 0 leaves it at 0.
		UserSharedPreferenceDefine.setLongValue(unreadKey(funId), Math.max(0, count));
		AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_Function_Unread_Changed, funId);
	}

	public static void addFunctionUnread(String funId){
		setFunctionUnread(funId, getFunctionUnread(funId) + 1);
	}

	public static void reduceFunctionUnread(String funId){
		setFunctionUnread(funId, getFunctionUnread(funId) - 1);
	}

	public static void clearFunctionUnread(String funId){
		setFunctionUnread(funId, 0);
	}

	public static void addFunctionSubUnread(String funId){
		int count = getFunctionSubUnread(funId) + 1;
		UserSharedPreferenceDefine.setLongValue(subUnreadKey(funId), count);
		// Unlike the plain unread count, sub unread changes also update the system notification.
		NewNoticeNotificationManager.getInstance().onSubUnreadChanged(funId, count);
		AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_Function_Unread_Changed, funId);
	}

	public static void clearFunctionSubUnread(String funId){
		UserSharedPreferenceDefine.setLongValue(subUnreadKey(funId), 0);
		NewNoticeNotificationManager.getInstance().onSubUnreadChanged(funId, 0);
		AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_Function_Unread_Changed, funId);
	}

	/**
	 * Sum of the unread counts of all usable functions in the folder.
	 */
	public static int getAllUnread(List<LoginResult.FunItem> items){
		int count = 0;
		if(items != null){
			for(LoginResult.FunItem item : items){
				// Filtered functions are left out even if they still have stored counts.
				if(!filterFunction(item.fun_id)){
					count += getFunctionUnread(item.fun_id) + getFunctionSubUnread(item.fun_id);
				}
			}
		}
		return count;
	}

	/**
	 * Login screen: the class of the first login screen interrupt, else the default login screen.
	 */
	public static Class<?> getLoginClass(){
		for(LoginActivity.LoginActivityLunchInterrupt interrupt : getManagers(LoginActivity.LoginActivityLunchInterrupt.class)){
			// The first non-null answer wins; an interrupt that returns null passes on to the
			// next.
			Class<?> cls = interrupt.abtainlaunchLoginActivity();
			if(cls != null){
				return cls;
			}
		}
		try {
			return Class.forName(DefaultLoginClassName);
		} catch (ClassNotFoundException e) {
			// Fallback when the social governance login class is not on the classpath.
			return LoginActivity.class;
		}
	}

	/**
	 * Opens the login screen from a context that is no screen and closes the screens above it; a
	 * login screen already on top stays (it gets the new Intent) and keeps its input and its count
	 * of failed logins.
	 */
	public static void launchLoginNewTask(){
		getApplication().startActivity(SystemUtils.createSingleTaskIntent(getApplication(), getLoginClass()));
	}

	/**
	 * Logs out: clears the server information, disconnects IM, forgets the password and releases
	 * the current user's data. The account stays for the login screen to fill in. Waits for IM to
	 * disconnect; do not call it on the main thread.
	 */
	public static void logout(){
		// Memory is cleared before storage, so a following requestGetServerInfo cannot reload the
		// old info from either.
		setServerInfo(null);
		ServerInfo.delete();
		IMKernel.logout();
	}

	public static void setLoginRunning(boolean running){
		sLoginRunning = running;
	}

	public static boolean isLoginRunning(){
		return sLoginRunning;
	}

	/**
	 * Stores the login answer: user information, unit server, bought functions, module list;
	 * reloads the functions' plugins, then hands it to each LoginResultHandlePlugin.
	 */
	public static void parseLoginResult(LoginResult result,boolean isAutoLogin){
		// One's own name: messages sent over IM carry it (nick), by which the other side shows it.
		VCardProvider.getInstance().putName(result.uid, result.name);
		WQSharedPreferenceDefine.setStringValue(WQSharedPreferenceDefine.KEY_HomeName, result.home_name);
		setLeader(result.is_leader);
		// An empty com_name keeps the company name stored earlier.
		if(!TextUtils.isEmpty(result.com_name)){
			WQSharedPreferenceDefine.setStringValue(WQSharedPreferenceDefine.KEY_CompanyName, result.com_name);
		}
		// Overwritten on every login, so functions no longer bought are unloaded in the loop
		// below.
		WQSharedPreferenceDefine.setStringValue(WQSharedPreferenceDefine.KEY_BuyFunIds, TextUtils.join(",", result.mFunIds));
		if(result.mModuleList != null){
			WQSharedPreferenceDefine.setStringValue("module_list", result.mModuleList.toString());
		}
		// Server info is replaced only when the answer names a server. Otherwise the previous info
		// stays in memory and in storage.
		if(!TextUtils.isEmpty(result.mServerInfo.url) || !TextUtils.isEmpty(result.mServerInfo.imurl)){
			setServerInfo(result.mServerInfo);
			ServerInfo.save(result.mServerInfo);
			// Logging in to the desktop by scanning and the web pages check against this unit id.
			WQSharedPreferenceDefine.setStringValue("com_id", result.mServerInfo.com_id);
		}
		FunctionManager.getInstance().setFunFolders(result.mFolders);
		FunctionManager.getInstance().setFunIntro(result.fun_intro_name, result.fun_intro_url);
		// Must run after KEY_BuyFunIds is written, because filterFunction reads it. Each function
		// is loaded or unloaded to match the new list.
		for(FunctionInfo fi : getFunctionInfos()){
			FunctionConfiguration fc = fi.getFunctionConfiguration();
			if(filterFunction(fi.getId())){
				fc.unLoad();
			}else{
				fc.load();
			}
		}
		// Plugins run last, so they see the stored values and the reloaded functions.
		for(LoginResultHandlePlugin plugin : getManagers(LoginResultHandlePlugin.class)){
			plugin.onHandleLoginResult(result, isAutoLogin);
		}
	}

	public static void setServerInfo(ServerInfo info){
		sServerInfo = info;
	}

	public static ServerInfo requestGetServerInfo(){
		return requestGetServerInfo(true);
	}

	/**
	 * The current unit's server information: the one in memory; when none and request is true, logs
	 * in once synchronously with the saved account and the password IM saved (not when called on the
	 * main thread): a new process has no session from a login yet, and the login brings the server
	 * information back too. When still none, the saved one; null when neither exists.
	 */
	public static ServerInfo requestGetServerInfo(boolean request){
		// Skipped on the main thread, because the login runs synchronously and would block the UI.
		if(sServerInfo == null && request && Looper.myLooper() != Looper.getMainLooper()){
			String user = WQSharedPreferenceDefine.getStringValue("httpuser", null);
			// canLogin fills this array; index 1 holds the password.
			String[] userAndPwd = new String[2];
			if(!TextUtils.isEmpty(user) && IMKernel.canLogin(userAndPwd)){
				AndroidEventManager.getInstance().runEvent(WQEventCode.HTTP_Login, user, userAndPwd[1], true);
			}
		}
		if(sServerInfo == null){
			// Falls back to storage and caches the result in memory for later calls.
			sServerInfo = ServerInfo.read();
		}
		return sServerInfo;
	}

	/**
	 * The full url of an address on the server.
	 */
	public static String requestUrl(String subUrl){
		return URLUtils.getCompleteUrl(subUrl);
	}

	public static boolean isLeader(){
		return WQSharedPreferenceDefine.getBooleanValue(WQSharedPreferenceDefine.KEY_IsLeader, false);
	}

	public static void setLeader(boolean leader){
		WQSharedPreferenceDefine.setBooleanValue(WQSharedPreferenceDefine.KEY_IsLeader, leader);
	}

	/**
	 * Title of the home page; the app name when the login answer gives none.
	 */
	public static String getHomeName(){
		String name = WQSharedPreferenceDefine.getStringValue(WQSharedPreferenceDefine.KEY_HomeName, null);
		if(TextUtils.isEmpty(name)){
			name = getApplication().getString(R.string.app_name);
		}
		return name;
	}

	public static boolean isChinaEnvironment(){
		// Compares the language only, so zh_CN, zh_TW and zh_HK all count.
		return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
	}

	/**
	 * Avatar of recent chats that are not with people (e.g. notices, feedback).
	 */
	public static void registeUserAvactor(String id,int resId){
		sMapIdToAvatar.put(id, resId);
	}

	/**
	 * 0 when not registered.
	 */
	public static int getUserAvactor(String id){
		Integer resId = sMapIdToAvatar.get(id);
		return resId == null ? 0 : resId;
	}

	public static void setThumbBitmap(ImageView iv,String url,int defaultResId){
		setBitmap(iv, url, defaultResId);
	}

	/**
	 * obj may be an address string or a local file.
	 */
	public static void setThumbBitmap(ImageView iv,Object obj,int defaultResId){
		// obj's toString is used as the address; a null obj passes a null address.
		setBitmap(iv, obj == null ? null : obj.toString(), defaultResId);
	}

	/**
	 * Runs on the main thread; at once when already there.
	 */
	public static void runOnUIThread(Runnable r){
		// On the main thread the Runnable runs before this returns; from other threads it is
		// queued.
		if(Looper.myLooper() == Looper.getMainLooper()){
			r.run();
		}else{
			sMainHandler.post(r);
		}
	}

	public static boolean checkExternalStorageAvailable(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void addWifiListener(WifiChangeReceiver.INetworkChangeListener l){
		synchronized (sWifiListeners) {
			// Adding the same listener twice is ignored.
			if(!sWifiListeners.contains(l)){
				sWifiListeners.add(l);
			}
		}
	}

	public static void removeWifiListener(WifiChangeReceiver.INetworkChangeListener l){
		synchronized (sWifiListeners) {
			sWifiListeners.remove(l);
		}
	}

	public static void notifyAllListener(final boolean isOpen){
		final List<WifiChangeReceiver.INetworkChangeListener> list;
		synchronized (sWifiListeners) {
			// Copied under the lock. Callbacks then run outside it, and listeners may add or
			// remove themselves during a callback without a ConcurrentModificationException.
			list = new ArrayList<WifiChangeReceiver.INetworkChangeListener>(sWifiListeners);
		}
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				for(WifiChangeReceiver.INetworkChangeListener l : list){
					l.onWifiChange(isOpen);
				}
			}
		});
	}

	/**
	 * Parameter: function id; returns Auth.
	 */
	private static class GetAuthRunner extends XHttpRunner{
		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams params = new RequestParams();
			// Parameter 0 must be the String function id; any other type fails the cast.
			params.add("fun_id", (String)event.getParamAtIndex(0));
			JSONObject jo = doPost(event, URLUtils.Auth, params);
			event.addReturnParam(new Auth(jo));
			event.setSuccess(true);
		}
	}

	/**
	 * Parameters: file type (pic, voice, video, avatar ...), local path; returns the file's url and thumbnail url.
	 */
	private static class PostFileRunner extends XHttpRunner{
		@Override
		public void onEventRun(Event event) throws Exception {
			Object type = event.getParamAtIndex(0);
			RequestParams params = new RequestParams();
			// Both parameters are required: the type's toString and the String cast of the path
			// fail without them.
			params.add("type", type.toString());
			params.put("file", new File((String)event.getParamAtIndex(1)));
			JSONObject jo = doPost(event, URLUtils.UploadFile, params);
			// getString makes a missing url throw, which fails the event. thumburl is optional and
			// is "" when absent.
			event.addReturnParam(jo.getString("url"));
			event.addReturnParam(jo.optString("thumburl"));
			event.setSuccess(true);
		}
	}

	/**
	 * Parameter: user id (optional HashMap of extra parameters); returns UserDetail.
	 */
	private static class GetUserDetailRunner extends XHttpRunner{
		@SuppressWarnings("unchecked")
		@Override
		public void onEventRun(Event event) throws Exception {
			// Parameters are found by type, not position, so the map and the uid may come in
			// either order. Without a String, no uid is sent.
			HashMap<String, String> map = event.findParam(HashMap.class);
			RequestParams params = map == null ? new RequestParams() : new RequestParams(map);
			String uid = event.findParam(String.class);
			if(uid != null){
				params.add("uid", uid);
			}
			JSONObject jo = doPost(event, URLUtils.UserDetail, params);
			UserDetail detail = JsonParseUtils.buildObject(UserDetail.class, jo);
			// Cached in VCardProvider before returning, so later lookups see the new details.
			VCardProvider.getInstance().putVCard(detail);
			event.addReturnParam(detail);
			// The raw JSON is returned second, for callers that need fields outside UserDetail.
			event.addReturnParam(jo);
			event.setSuccess(true);
		}
	}
}
