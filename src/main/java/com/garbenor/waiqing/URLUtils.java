/*
 * Keeps the list of selectable server prefixes and the relative endpoint paths, and builds a full
 * url by joining the selected prefix with a path. A static block registers three servers that
 * share one NormalServerHandler. initServer activates the handler for the startup prefix.
 * switchServer moves to the next entry, saves its index and moves the install callback from the
 * old handler to the new one. addServer and removeServer change the list and the prefix-to-handler
 * map together. An index that cannot be resolved falls back to the first entry, so the list must
 * not be empty.
 */
package com.garbenor.waiqing;

import com.garbenor.core.NameObject;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class URLUtils {

	/**
	 * Registered servers in selection order; a position in this list is the index that
	 * switchServer saves under the servertype preference and that getHttpPerfix resolves.
	 */
	static List<NameObject> serverUrls = new ArrayList<NameObject>();
	
	/**
	 * Callbacks for a server prefix becoming active or inactive; onServerInstalled receives the
	 * prefix that was activated.
	 */
	public static interface ServerChangeHandler{
		void onServerInstalled(String startFix);
		void onServerUnInstalled();
	}
	
	/**
	 * Handler installed most recently, kept so that switchServer can uninstall it before
	 * installing the next one; it is null when the active prefix has no handler.
	 */
	static ServerChangeHandler lastServerHandler;
	
	/**
	 * Maps a prefix, as returned by getId, to its handler; a prefix added with a null handler has
	 * no entry, so activating it calls no callback.
	 */
	static HashMap<String, ServerChangeHandler> mapPrefixToHandler = new HashMap<String, ServerChangeHandler>();
	
	static{
		// One handler instance serves all three entries, so switching between them uninstalls and
		// then reinstalls the same object.
		NormalServerHandler handler = new NormalServerHandler();
		addServer("http://prod.server.example/app", "正式服务器", handler);
		addServer("http://test.server.example/app", "测试服务器", handler);
		addServer("http://upgrade.server.example/app", "升级服务器", handler);
	}
	
	/**
	 * Activates the startup prefix: in debug builds the one at the current server type index,
	 * falling back to the first entry, otherwise always the first entry. It calls
	 * onServerUnInstalled on no earlier handler and only replaces lastServerHandler when a handler
	 * is found.
	 */
	public static void initServer(){
		String httpPerfix;
		if(SystemUtils.isDebug()){
			httpPerfix = getHttpPerfix(WUtils.getServerType());
		}else{
			httpPerfix = serverUrls.get(0).getId();
		}
		ServerChangeHandler handler = mapPrefixToHandler.get(httpPerfix);
		if(handler != null){
			lastServerHandler = handler;
			handler.onServerInstalled(httpPerfix);
		}
	}
	
	/**
	 * Moves to the next server and wraps past the end: with three entries and current type 2,
	 * nextIndex 3 becomes 0. The index is saved under the servertype preference before the
	 * handlers change. Then the old handler is uninstalled, the new one installed, and a toast
	 * names the chosen entry. Debug mode is not checked here.
	 */
	public static void switchServer(){
		int serverCount = serverUrls.size();
		int nextIndex = WUtils.getServerType() + 1;
		if(nextIndex >= serverCount){
			nextIndex = 0;
		}
		SharedPreferenceDefine.setIntValue("servertype", nextIndex);
		NameObject no = serverUrls.get(nextIndex);
		
		if(lastServerHandler != null)
			lastServerHandler.onServerUnInstalled();
		lastServerHandler = mapPrefixToHandler.get(no.getId());
		if(lastServerHandler != null)
			lastServerHandler.onServerInstalled(no.getId());
		
		ToastManager.getInstance(XApplication.getApplication()).show("已切换到" + no.getName());
	}
	
	/**
	 * Inserts at the given position and shifts later entries, so saved indexes above it now point
	 * at different servers. An index past the list size throws IndexOutOfBoundsException. Adding a
	 * url again creates a second list entry and replaces its map entry.
	 */
	public static void addServer(String url,String name,ServerChangeHandler handler,int index){
		serverUrls.add(index, new NameObject(url,name));
		if(handler != null)
			mapPrefixToHandler.put(url, handler);
	}
	
	/**
	 * Appends, so the new server takes the next free index.
	 */
	public static void addServer(String url,String name,ServerChangeHandler handler){
		serverUrls.add(new NameObject(url,name));
		if(handler != null)
			mapPrefixToHandler.put(url, handler);
	}
	
	/**
	 * Matching relies on NameObject equality with an instance built from the url alone, and
	 * List.remove drops only the first match; the handler mapping is removed only when a list
	 * entry was.
	 */
	public static void removeServer(String url){
		if(serverUrls.remove(new NameObject(url))){
			mapPrefixToHandler.remove(url);
		}
	}

	/**
	 * Resolves the index through WUtils.getItem; when that gives null the first entry's prefix is
	 * used instead, and an empty list makes get(0) throw.
	 */
	public static String getHttpPerfix(int serverType){
		NameObject no = WUtils.getItem(serverType, serverUrls);
		if(no == null)
			no = serverUrls.get(0);
		return no.getId();
	}
	
	/**
	 * Joins with no separator, so each path must start with a slash, as every path constant here
	 * does: the prefix plus "/index/login" for Login.
	 */
	public static String getCompleteUrl(String subUrl){
		return getHttpPerfix(WUtils.getServerType()) + subUrl;
	}
	
	/**
	 * Fixed value that ignores the selected server type.
	 */
	public static String getHostUrl(){
		return "http://host.server.example/app";
	}
	
	/**
	 * Relative paths passed to getCompleteUrl. Fields without final can be reassigned at runtime,
	 * which changes the url that every later caller builds.
	 */
	public static String CheckUpdate = "/update/update";
	public static String Login = "/index/login";
	public static String UploadFile = "/common/upfile/upload";
	public static String UserDetail = "/index/info";
			
	public static String Org = "/message/branch";
	public static String OrgSearch = "/message/searchpeople";
	public static String AddAddressBooks = "/message/colleagueadd";

	public static String DeleteAddressBooks = "/message/colleaguedel";
	public static String InternalAddressBooks = "/message/colleaguelist";
	
	public static String SettingModifyAvatar = "/setting/avatar";
	public static String SettingModifyPsk = "/setting/pwd";
	public static String Setting = "/setting/push";
	public static String Auth = "/index/auth";
	public static String ManageReportSetList = "/chart/manage/get";
	public static String ManageReportSet = "/chart/manage/save";
	public static String ManageReport = "/manage/home";
	/**
	 * Letter case and leading segments vary among these paths, such as /Locus/ beside /locus/ and
	 * some under /loc/. Each is appended exactly as written, so its spelling is what gets
	 * requested.
	 */
	public static String LocusRealTimeLocate = "/loc/locus/onlinelocate";
	public static String LocusTrack = "/Locus/Track";
	public static String LocusHistory = "/locus/history";
	public static final String LocusReport = "/locus/excptrack";
	
	public static final String BusinessAnalyze = "/fun/analyze";
	public static final String TaskNotify = "/task/notice";
	public static final String TaskList = "/task/list";
	public static final String TaskAdd = "/task/add";
	public static final String TaskDetail = "/task/det";
	public static final String TaskMsgGet = "/task/newreply";
	public static final String TaskSummaryAddOrModify = "/task/addsummarize";;
	public static final String TaskSummaryList = "/task/finishlist";
	public static final String TaskSummaryDetail = "/task/finishdet";
	public static final String TaskDel = "/task/del";
	public static final String TaskSummaryComment = "/task/addsummacomm";;
	public static final String TaskSummaryCommentDel = "/task/delsummacomm";
	
	public static final String UploadUnusual = "/locus/upstatus";
	public static final String AgreeLocus = "/locus/agree";
	public static final String NoticeBulletin = "/message/noticelist";
	
	public static final String SecurityGuide = "/fun/security";
	public static final String ExperienceCenter = "/fun/expenter";
	public static final String SaveDraft = "/visit/draft";
	public static final String CheckInRecord = "/attendance/month";
	public static final String CheckInRecordExplain = "/attendance/explain";
	public static final String CheckInRecordDayDetail = "/attendance/daydet";

	public static final String DailyData = "/workreport/dailydata";
	public static final String WeeklyData = "/workreport/weeklydata";
	public static final String MonthlyData = "/workreport/monthlydata";
	public static final String GetLocateInfo = "/index/location";
	public static final String GetDakaInfo = "/attendance/timeparam";
	public static final String Daka = "/attendance/clockin";

	public static final String GetUserLocation = "/locus/getpoint";
	public static final String LocusOffDutySummary = "/Locus/OffdutySummary";
	public static final String LocusOffDutyDetail = "/Locus/OffdutyDet";
	public static String LocusUserOffDutyDetail = "/loc/Locus/HistoryOffdutyDet";
	public static String LocusOffDutyList = "/loc/locus/offdutynotification";
	public static String LocusOffDutyClear = "/loc/locus/clearoffdutynotice";
	public static final String SubmitVerifyCode = "/experience/login";
	public static final String GetVerifyCode = "/experience/code";
		
	public static final String OfflineRecordDownload = "/offline/downclientorder";
	public static final String OfflineGoodsDownload = "/offline/downgoods";
	public static final String OfflineStoreDownload = "/offline/downpatrol";
	public static final String OfflineClientDownload = "/offline/downclient";
	public static final String PatrolUpload = "/offline/uppatrol";
	public static final String Leader = "/index/leader";
	public static final String SearchSubordinate = "/index/searchsubordinate";
	public static final String Subordinate = "/index/subordinate";
	public static final String LocusSendLocateRequst = "/Locus/Location";
	public static final String LocusGetLocateResult = "/Locus/LocationStatus";
	public static String LocusGetFence = "/loc/Locus/GetFence";

	public static String CreateGroup = "/common/group/Create";
	public static String AddGroupMember = "/common/group/invit";
	public static final String LocusTrackAnalysis = "/loc/Locus/LocationAnalyse";
	
	public static String SetAvoidDisturb = "/common/BaseData/SetAvoidDisturb";
	public static String GetAvoidDisturbList = "/common/BaseData/GetAvoidDisturbList";
	
	// 网页登录
	public static String WebLogin ="/web/manage/login";
	
	public static String GetSafetyPackages = "/common/enter/safetypackage";
	public static String GetSafetyConfig = "/common/enter/safetyconfig";
	
	/**
	 * 获取部门老板url
	 */
	public static final String UserDirectLeader ="/common/companyBiz/GetDirectLeader";
	
	/**
	 * 定位业务列表
	 */
	public static final String LocusBusinessList ="/loc/Locus/BusinessList";
	
	public static final String LocusPowerList="/loc/Locus/Powerlist";
	
	public static final String LocusOrg ="/Locus/Branch";

	public static final String LocusRealTimeLocationFix = "/loc/locus/onlinefix";
	
	public static final String UploadTimelyLocation = "/locus/online";
	
	public static final String UploadLocation = "/locus/timeupload";

	public static final String Opauth = "/index/opauth";
	
	public static final String FunIntro = "/fun/intro";
	
	public static final String HasExperience = "/experience/hasenter";
	
	public static final String UploadFunTime = "/experience/funtime";
	
	public static final String Guidance = "/index/guidance";
	
	/**
	 * The leave, travel and cost groups share the action suffixes add, update, detail, list,
	 * approve, del and gettype; the restitution group uses adds and details instead.
	 */
	public static final String LeaveAdd = "/leave/add";
	public static final String LeaveModify = "/leave/update";
	public static final String LeaveDetail = "/leave/detail";
	public static final String LeaveList = "/leave/list";
	public static final String LeaveApprove = "/leave/approve";
	public static final String LeaveDelete = "/leave/del";
	public static final String LeaveGetType = "/leave/gettype";
	
	public static final String TravelAdd = "/travel/add";
	public static final String TravelModify = "/travel/update";
	public static final String TravelDetail = "/travel/detail";
	public static final String TravelList = "/travel/list";
	public static final String TravelApprove = "/travel/approve";
	public static final String TravelDelete = "/travel/del";
	public static final String TravelGetType = "/travel/gettype";

	/**
	 * Work report adds put add before the period name, and the period lists put list after it.
	 */
	public static final String MonthlyAdd = "/workreport/addmonthly";
	public static final String DailyAdd = "/workreport/adddaily";
	public static final String WeeklyAdd = "/workreport/addweekly";
	public static final String GetMonthly = "/workreport/monthlylist";
	public static final String GetDaily = "/workreport/dailylist";
	public static final String GetWeekly = "/workreport/weeklylist";
	public static final String WorkReportSetUser = "/workreport/setuser";
	public static final String WorkReportBranch = "/workreport/branch";
	public static final String WorkReportStatistic = "/workreport/statistics";
	public static final String WorkReportCommList = "/workreport/commlist";
	public static final String WorkReportAddComm = "/workreport/addcomm";
	public static final String WorkReportDelComm = "/workreport/delcomm";
	public static final String WorkReportMsgGet = "/workreport/commmsg";
	public static final String WorkReportNotify = "/workreport/notice";

	public static final String NoticeBulletinDetail = "/message/getnotice";
	
	
	public static final String ApplyFeesAdd = "/cost/add";
	public static final String ApplyFeesList = "/cost/list";
	public static final String ApplyFeesGetType = "/cost/gettype";
	public static final String ApplyFeesDetail = "/cost/detail";
	public static final String ApplyFeesModify = "/cost/update";
	public static final String ApplyFeesApprove = "/cost/approve";
	public static final String ApplyFeesDelete = "/cost/del";
	public static final String ReimbursementAdd = "/restitution/adds";
	public static final String ReimbursementList = "/restitution/list";
	public static final String ReimbursementGetType = "/restitution/gettype";
	public static final String ReimbursementDetail = "/restitution/details";
	public static final String ReimbursementApprove = "/restitution/approve";
	public static final String ReimbursementDelete = "/restitution/del";
	
	public static final String Feedback = "/QuestionFeedback/Sendmsg";

	
	public static final String GetServer = "/special/getapi";
	public static final String GetLanguagePack = "/index/getLanguagePack";
	public static final String GetChatRecord = "/message/gethistory";
	public static final String GetCustomFields = "/index/field";
	public static final String SycnChat = "/message/sync";
	
	/**
	 * 考勤
	 */
	public static final String DakaMonthSummary="/attendance/monthstat";
	public static final String DakaDayDetail="/attendance/day";
	public static final String DakaUserMonthRecord="/attendance/monthusers";
	public static final String DakaUserMonthDetail="/attendance/monthuser";
	public static final String DakaExceptionDay="/attendance/exceptionday";
	
}
