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

import com.garbenor.common.NetworkManager;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 外勤框架的Application：登记功能（FunctionInfo）、解析登录结果（用户、单位服务器、可用功能）、
 * 功能未读数、登录页的选择和退出登录。
 */
public class WQApplication extends XApplication{

	/**
	 * 没有登录页拦截时打开的登录页：社会治理的角色选择页。
	 */
	static final String DefaultLoginClassName = "com.garbenor.socialgov.login.SelectTypeLoginActivity";

	/**
	 * 地图与定位的实现（高德）：加载该类即向XMap登记。
	 */
	static final String MapCreatorClassName = "com.garbenor.map.impl.gd.GDMapCreator";

	/**
	 * 定位时是否需要位置描述。
	 */
	public static boolean mIsNeedDesc = true;

	private static final LinkedHashMap<String, FunctionInfo> sMapIdToFunctionInfo = new LinkedHashMap<String, FunctionInfo>();

	private static final HashMap<String, Integer> sMapIdToAvatar = new HashMap<String, Integer>();

	private static final List<WifiChangeReceiver.INetworkChangeListener> sWifiListeners = new ArrayList<WifiChangeReceiver.INetworkChangeListener>();

	private static ServerInfo sServerInfo;

	private static boolean sLoginRunning;

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate() {
		super.onCreate();
		URLUtils.initServer();
		try {
			Class.forName(MapCreatorClassName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		AndroidEventManager eventManager = AndroidEventManager.getInstance();
		// 社会治理版本的登录请求由巡防的登录Runner完成（加密账号密码，首次登录要求改密码）
		eventManager.registerEventRunner(WQEventCode.HTTP_Login, new XFLoginRunner());
		eventManager.registerEventRunner(WQEventCode.HTTP_GetAuth, new GetAuthRunner());
		GetUserDetailRunner detailRunner = new GetUserDetailRunner();
		eventManager.registerEventRunner(WQEventCode.HTTP_GetUserDetail, detailRunner);
		eventManager.registerEventRunner(URLUtils.UserDetail, detailRunner);
		eventManager.registerEventRunner(WQEventCode.HTTP_GetLocateInfo, new GetLocateRunner());

		addManager(new FunLaunchIntercepter());
		addManager(DraftManager.getInstance());
		addManager(HttpCacheManager.getInstance());
		addManager(new WQMessageRecentChatProvider());
		addManager(SyncRecentChatManager.getInstance());

		NetworkManager.getInstance().addNetworkListener(new WifiChangeReceiver());

		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				for(BootShutdownPlugin plugin : getManagers(BootShutdownPlugin.class)){
					plugin.onBootShutdown();
				}
			}
		}, new IntentFilter(Intent.ACTION_SHUTDOWN));

		FunctionManager.getInstance().loadFunctionConfigurations();
		// 21: the login screen that LoginConflictActivity opens once the user confirms
		ActivityType.registerActivityClass(21, getLoginClass());
	}

	/**
	 * 登记一个功能；登记后立即加载它的插件（除非已被过滤）。
	 */
	public static void registerFunctionInfo(int nameId,int icon,int folderIcon,FunctionConfiguration fc){
		FunctionInfo fi = new FunctionInfo(fc.getFunId(), nameId, icon, folderIcon, fc);
		synchronized (sMapIdToFunctionInfo) {
			sMapIdToFunctionInfo.put(fc.getFunId(), fi);
		}
		if(!filterFunction(fc.getFunId())){
			fc.load();
		}
	}

	/**
	 * 没有登记时为null。
	 */
	public static FunctionInfo getFunctionInfo(String funId){
		synchronized (sMapIdToFunctionInfo) {
			return funId == null ? null : sMapIdToFunctionInfo.get(funId);
		}
	}

	/**
	 * 按登记顺序返回所有功能。
	 */
	public static Collection<FunctionInfo> getFunctionInfos(){
		synchronized (sMapIdToFunctionInfo) {
			return new ArrayList<FunctionInfo>(sMapIdToFunctionInfo.values());
		}
	}

	/**
	 * 类所在包属于哪个功能（FunctionConfiguration的包名），找不到时为null。
	 */
	public static String getFunIdByPackage(Class<?> cls){
		String pkg = cls.getPackage() == null ? "" : cls.getPackage().getName();
		for(FunctionInfo fi : getFunctionInfos()){
			String fcPkg = fi.getFunctionConfiguration().getPackageName();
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
	 * 功能是否不可用：没有购买（登录返回的fun_ids不含它；还没有登录时什么都没有），某个过滤插件过滤了它，
	 * 或者checkRegistered为true而本程序里没有登记这个功能。
	 */
	public static boolean filterFunction(String funId,boolean checkRegistered){
		if(TextUtils.isEmpty(funId)){
			return true;
		}
		if(checkRegistered && getFunctionInfo(funId) == null){
			return true;
		}
		String buyFunIds = WQSharedPreferenceDefine.getStringValue(WQSharedPreferenceDefine.KEY_BuyFunIds, "");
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
		return (int)UserSharedPreferenceDefine.getLongValue(unreadKey(funId), 0);
	}

	public static int getFunctionSubUnread(String funId){
		return (int)UserSharedPreferenceDefine.getLongValue(subUnreadKey(funId), 0);
	}

	private static void setFunctionUnread(String funId,int count){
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
		NewNoticeNotificationManager.getInstance().onSubUnreadChanged(funId, count);
		AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_Function_Unread_Changed, funId);
	}

	public static void clearFunctionSubUnread(String funId){
		UserSharedPreferenceDefine.setLongValue(subUnreadKey(funId), 0);
		NewNoticeNotificationManager.getInstance().onSubUnreadChanged(funId, 0);
		AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_Function_Unread_Changed, funId);
	}

	/**
	 * 文件夹里所有可用功能的未读数之和。
	 */
	public static int getAllUnread(List<LoginResult.FunItem> items){
		int count = 0;
		if(items != null){
			for(LoginResult.FunItem item : items){
				if(!filterFunction(item.fun_id)){
					count += getFunctionUnread(item.fun_id) + getFunctionSubUnread(item.fun_id);
				}
			}
		}
		return count;
	}

	/**
	 * 登录页：第一个登录页拦截给出的类，没有时是默认的登录页。
	 */
	public static Class<?> getLoginClass(){
		for(LoginActivity.LoginActivityLunchInterrupt interrupt : getManagers(LoginActivity.LoginActivityLunchInterrupt.class)){
			Class<?> cls = interrupt.abtainlaunchLoginActivity();
			if(cls != null){
				return cls;
			}
		}
		try {
			return Class.forName(DefaultLoginClassName);
		} catch (ClassNotFoundException e) {
			return LoginActivity.class;
		}
	}

	/**
	 * 从非界面的上下文打开登录页，关掉它上面的界面；已在最上面的登录页保留（收到新的Intent），
	 * 它的输入和登录失败次数不丢。
	 */
	public static void launchLoginNewTask(){
		getApplication().startActivity(SystemUtils.createSingleTaskIntent(getApplication(), getLoginClass()));
	}

	/**
	 * 退出登录：清掉服务器信息，断开IM、忘记密码并释放当前用户的数据。账号保留，登录页可预填。
	 * 会等待IM断开，不要在主线程调用。
	 */
	public static void logout(){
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
	 * 把登录返回写入本地：用户信息、单位服务器、购买的功能、模块列表；重新加载功能的插件，
	 * 再交给各LoginResultHandlePlugin。
	 */
	public static void parseLoginResult(LoginResult result,boolean isAutoLogin){
		// 自己的名字：IM发出的消息带上它（nick），对方据此显示
		VCardProvider.getInstance().putName(result.uid, result.name);
		WQSharedPreferenceDefine.setStringValue(WQSharedPreferenceDefine.KEY_HomeName, result.home_name);
		setLeader(result.is_leader);
		if(!TextUtils.isEmpty(result.com_name)){
			WQSharedPreferenceDefine.setStringValue(WQSharedPreferenceDefine.KEY_CompanyName, result.com_name);
		}
		WQSharedPreferenceDefine.setStringValue(WQSharedPreferenceDefine.KEY_BuyFunIds, TextUtils.join(",", result.mFunIds));
		if(result.mModuleList != null){
			WQSharedPreferenceDefine.setStringValue("module_list", result.mModuleList.toString());
		}
		if(!TextUtils.isEmpty(result.mServerInfo.url) || !TextUtils.isEmpty(result.mServerInfo.imurl)){
			setServerInfo(result.mServerInfo);
			ServerInfo.save(result.mServerInfo);
			// 扫码登录电脑端、网页里都按这个单位 id 核对
			WQSharedPreferenceDefine.setStringValue("com_id", result.mServerInfo.com_id);
		}
		FunctionManager.getInstance().setFunFolders(result.mFolders);
		FunctionManager.getInstance().setFunIntro(result.fun_intro_name, result.fun_intro_url);
		for(FunctionInfo fi : getFunctionInfos()){
			FunctionConfiguration fc = fi.getFunctionConfiguration();
			if(filterFunction(fi.getId())){
				fc.unLoad();
			}else{
				fc.load();
			}
		}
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
	 * 当前单位的服务器信息：先取内存中的；没有且request为true时，用保存的账号和IM保存的密码
	 * 同步地自动登录一次（在主线程调用时不登录）：新进程还没有登录给的会话，登录同时带回服务器信息。
	 * 仍然没有时取保存的，都没有时为null。
	 */
	public static ServerInfo requestGetServerInfo(boolean request){
		if(sServerInfo == null && request && Looper.myLooper() != Looper.getMainLooper()){
			String user = WQSharedPreferenceDefine.getStringValue("httpuser", null);
			String[] userAndPwd = new String[2];
			if(!TextUtils.isEmpty(user) && IMKernel.canLogin(userAndPwd)){
				AndroidEventManager.getInstance().runEvent(WQEventCode.HTTP_Login, user, userAndPwd[1], true);
			}
		}
		if(sServerInfo == null){
			sServerInfo = ServerInfo.read();
		}
		return sServerInfo;
	}

	/**
	 * 服务器上某个地址的完整url。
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
	 * 首页标题，登录返回没有给时用应用名。
	 */
	public static String getHomeName(){
		String name = WQSharedPreferenceDefine.getStringValue(WQSharedPreferenceDefine.KEY_HomeName, null);
		if(TextUtils.isEmpty(name)){
			name = getApplication().getString(R.string.app_name);
		}
		return name;
	}

	public static boolean isChinaEnvironment(){
		return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
	}

	/**
	 * 最近会话里非人员会话（如通知、反馈）的头像。
	 */
	public static void registeUserAvactor(String id,int resId){
		sMapIdToAvatar.put(id, resId);
	}

	/**
	 * 没有登记时为0。
	 */
	public static int getUserAvactor(String id){
		Integer resId = sMapIdToAvatar.get(id);
		return resId == null ? 0 : resId;
	}

	public static void setThumbBitmap(ImageView iv,String url,int defaultResId){
		setBitmap(iv, url, defaultResId);
	}

	/**
	 * obj可以是地址字符串或本地文件。
	 */
	public static void setThumbBitmap(ImageView iv,Object obj,int defaultResId){
		setBitmap(iv, obj == null ? null : obj.toString(), defaultResId);
	}

	/**
	 * 在主线程执行；已在主线程时直接执行。
	 */
	public static void runOnUIThread(Runnable r){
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
	 * 参数：功能id；返回Auth。
	 */
	private static class GetAuthRunner extends XHttpRunner{
		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams params = new RequestParams();
			params.add("fun_id", (String)event.getParamAtIndex(0));
			JSONObject jo = doPost(event, URLUtils.Auth, params);
			event.addReturnParam(new Auth(jo));
			event.setSuccess(true);
		}
	}

	/**
	 * 参数：用户id（可选的HashMap附加参数）；返回UserDetail。
	 */
	private static class GetUserDetailRunner extends XHttpRunner{
		@SuppressWarnings("unchecked")
		@Override
		public void onEventRun(Event event) throws Exception {
			HashMap<String, String> map = event.findParam(HashMap.class);
			RequestParams params = map == null ? new RequestParams() : new RequestParams(map);
			String uid = event.findParam(String.class);
			if(uid != null){
				params.add("uid", uid);
			}
			JSONObject jo = doPost(event, URLUtils.UserDetail, params);
			UserDetail detail = JsonParseUtils.buildObject(UserDetail.class, jo);
			VCardProvider.getInstance().putVCard(detail);
			event.addReturnParam(detail);
			event.addReturnParam(jo);
			event.setSuccess(true);
		}
	}
}
