/*
 * A single shared instance hooks location-tracking features into several app extension points. Its
 * constructor registers the fence-warning recent-chat id with an avatar and a notify provider, and
 * registers itself as the function filter for ids "4", "5" and "0". Custom-scheme URLs and taps on
 * that recent chat open native screens. Fence-warning IM notices become recent-chat messages, with
 * UnreadTag rows in XDB tracking which warning uids were already delivered. A location-permission
 * value, kept in memory and in shared preferences and updated by login results or push notices,
 * hides all those functions while it is 0.
 */
package com.garbenor.waiqing.ui.locus;

import android.app.Activity;
import android.os.Bundle;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.module.HttpLoginListener;
import com.garbenor.im.XMessage;
import com.garbenor.im.recentchat.RecentChat;
import com.garbenor.im.recentchat.RecentChatLaunchPlugin;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.im.recentchat.XMessageRecentChatProvider;
import com.garbenor.im.ui.IMGlobalSetting;
import com.garbenor.im.ui.LocalAvatar;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.LoginResultHandlePlugin;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.WQUserSharedPreferenceDefine;
import com.garbenor.waiqing.function.FunctionFilterPlugin;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.im.IMNotice;
import com.garbenor.waiqing.im.IMNoticePlugin;
import com.garbenor.waiqing.im.SimpleMessageNotifyProvider;
import com.garbenor.waiqing.model.LoginResult;
import com.garbenor.waiqing.settings.FunctionMessageNotifyUIPlugin;
import com.garbenor.waiqing.settings.SettingNewMessageNotifyActivity;
import com.garbenor.waiqing.ui.WebUrlOverridePlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.RealtimeReviewLocusTabActivity;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.SubordinateDistributeLocusTabActivity;
import com.garbenor.waiqing.ui.managereport.ManageReportSetActivity;
import com.garbenor.waiqing.ui.managereport.ManageReportSetPlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import org.json.JSONObject;

public class LocusManager implements WebUrlOverridePlugin,
		IMNoticePlugin,
		ManageReportSetPlugin,
		RecentChatLaunchPlugin,
		LoginResultHandlePlugin,
		HttpLoginListener,
		FunctionMessageNotifyUIPlugin,
		FunctionFilterPlugin,LocusBusinessUIPlugin,LocusBusinessNamePlugin{
	
	/**
	 * Created when the class loads; the constructor can already read RecentChatId because that
	 * field is a compile-time String constant and is inlined, not assigned later.
	 */
	private static LocusManager instance = new LocusManager();
	
	public static LocusManager getInstance(){
		return instance;
	}
	
	/**
	 * -1 marks "not loaded yet"; getLocAuth replaces it from preferences on first use, and login
	 * results or notices overwrite it.
	 */
	private int mLocAuth = -1;
	
	private LocusManager(){
		RecentChatManager.getInstance().registerConstantId(RecentChatId);
		LocalAvatar.registerAvatarResId(RecentChatId, R.drawable.default_avatar_warning);
		FunctionManager.registerFunIdPlugin("4", this);
		FunctionManager.registerFunIdPlugin("5", this);
		FunctionManager.registerFunIdPlugin("0", this);
		
		XMessageRecentChatProvider.registerMessageNotifyProvider(RecentChatId, 
				new SimpleMessageNotifyProvider("push_fence_warning"));
	}
	
	@Override
	public boolean onOverrideUrlLoading(Activity activity, String url) {
		// Prefix checks, so extra query text after these prefixes still matches; returns true once
		// a native screen is launched and false for any other URL.
		if(url.startsWith("xbwq://navigate.native.history_analyzee")){
			SystemUtils.launchActivity(activity, OffDutyStatisticTabActivity.class);
			return true;
		}else if(url.startsWith("xbwq://navigate.native.offduty")){
			SystemUtils.launchActivity(activity, RealtimeReviewLocusTabActivity.class);
			return true;
		}else if(url.startsWith("xbwq://navigate.native.online")){
			SystemUtils.launchActivity(activity, SubordinateDistributeLocusTabActivity.class);
			return true;
		}else if(url.startsWith("xbwq://navigate.native.track")){
			// Track and mileage open the same tab screen and differ only in the "page" extra: 1
			// here, 0 for mileage.
			Bundle bundle = new Bundle();
			bundle.putInt("page", 1);
			SystemUtils.launchActivity(activity, UserTrackAnalysisTabActivity.class,bundle);
			return true;
		}else if(url.startsWith("xbwq://navigate.native.mileage")){
			Bundle bundle = new Bundle();
			bundle.putInt("page", 0);
			SystemUtils.launchActivity(activity, UserTrackAnalysisTabActivity.class,bundle);
			return true;
		}else if(url.equals("xbwq://navigate.native.history_track")){
			SystemUtils.launchActivity(activity, LocusOrgActivity.class);
			return true;
		}
		
		return false;
	}


	/**
	 * Null means unread; it is loaded lazily from user preferences with default true, then kept in
	 * memory.
	 */
	private Boolean mOffDutyStatisticHasToday;
	public boolean isOffDutyStatisticHasToday() {
		if(mOffDutyStatisticHasToday == null){
			mOffDutyStatisticHasToday = WQUserSharedPreferenceDefine.getBoolValue(
					"offduty_statistic",true);
		}
		return mOffDutyStatisticHasToday;
	}
	
	@Override
	public void onHttpLogined(Event event, JSONObject jsonObj) {
		// Only the presence of the checked key in the login JSON matters, not its value. The
		// result is not written back to preferences, so after a restart the stored preference
		// applies until the next login.
		mOffDutyStatisticHasToday = !jsonObj.has("fuck_today");
	}
	
	@Override
	public void onHandleLoginResult(LoginResult result, boolean relogin) {
		// Persisted under "locauth" as well so getLocAuth returns the same value after a restart
		// without a new login.
		mLocAuth = result.loc_auth;
		WQSharedPreferenceDefine.setIntValue("locauth", mLocAuth);
	}

	@Override
	public boolean isFilterFunction(String funId) {
		// funId is ignored: every function id registered in the constructor is filtered or shown
		// together.
		return getLocAuth() == 0;
	}
	
	public void setLocAuth(int locAuth){
		mLocAuth = locAuth;
		WQSharedPreferenceDefine.setIntValue("locauth", mLocAuth);
	}

	// 0表示没有权限,相关功能会被过滤
	public int getLocAuth() {
		// With no stored value the default 0 applies, so on a fresh install the location functions
		// stay hidden until a login or notice sets the value.
		if(mLocAuth == -1){
			mLocAuth = WQSharedPreferenceDefine.getIntValue("locauth", 0);
		}
		return mLocAuth;
	}
	
	/**
	 * One key shared by the recent-chat registration, avatar, notify provider, the user id of
	 * generated messages and clearUnread.
	 */
	static final String RecentChatId = "fenceWarning";
	@Override
	public boolean onLaunchRecentChat(BaseActivity activity,
			RecentChat recentchat) {
		if(RecentChatId.equals(recentchat.getId())){
			SystemUtils.launchActivity(activity, FenceWarningActivity.class);
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * An XDB row keyed by a warning uid; its existence means that warning has already been
	 * delivered once.
	 */
	private static class UnreadTag extends IDObject{
		private static final long serialVersionUID = 1L;
		public UnreadTag(String id) {
			super(id);
		}
	}
	
	/**
	 * Filled from the notice JSON by JsonParseUtils; time is in seconds, as it is multiplied by
	 * 1000 for the message send time.
	 */
	private static class FenceWarning{
		String name;
		long time;
		String uid;
	}
	
	/**
	 * The unread count is cleared at once on the calling thread, while all UnreadTag rows are
	 * deleted later on a background thread.
	 */
	public void clearUnread(){
		//消息清零
		RecentChatManager.getInstance().clearUnreadMessageCount(RecentChatId);	
		
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				XDB.getInstance().deleteAll(UnreadTag.class, true);
			}
		});
		
	}

	@Override
	public void onAddSetItem(ManageReportSetActivity activity) {
		// Three set items are registered under the keys "online", "location" and "onduty".
		activity.registerSetItem("online", R.drawable.main_icon_radar, 
				activity.getString(R.string.locus_staff_distribution));
		activity.registerSetItem("location", R.drawable.main_icon_2_track, 
				activity.getString(R.string.locus_report));
		activity.registerSetItem("onduty", R.drawable.main_icon_fence, 
				activity.getString(R.string.locus_onduty));
	}
	
	
	@Override
	public void buildNotifyUIBuilder(SettingNewMessageNotifyActivity.NotifyUIBuilder builder) {
		// The key matches the SimpleMessageNotifyProvider registered in the constructor, so this
		// setting controls fence-warning notifications.
		builder.addInfoItem("push_fence_warning",R.string.locus_receive_fence_warning_msg)
			.setSortKey(30);
	}

	@Override
	public void onHandleIMNotice(IMNotice imnotice) {
		if("fence_warning".equals(imnotice.mType)){
			try{
				// Any parse or database exception is caught below and printed, and the notice is
				// dropped without a message.
				FenceWarning warning = JsonParseUtils.buildObject(FenceWarning.class, new JSONObject(imnotice.mContent));
				
				XMessage msg = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), -1);
				msg.setUserId(RecentChatId);
				msg.setUserName(WUtils.getString(R.string.fence_warning));
				// Content is the warning name, a comma, the relative time from getTimeShow, then a
				// fixed resource string.
				msg.setContent(warning.name + "," + getTimeShow(warning.time) + 
						WUtils.getString(R.string.locus_realtimereview_offwork));
				msg.setSendTime(warning.time * 1000);
				// The first notice for a uid finds no tag and is unread, and a tag is then
				// inserted. A repeated notice with the same uid is marked read, so it does not
				// raise the count again.
				msg.setReaded(null != XDB.getInstance().readById(warning.uid, UnreadTag.class,true));
				
				if(!msg.isReaded()){
					XDB.getInstance().updateOrInsert(new UnreadTag(warning.uid), true);
				}
				
				// Passing the message through the HandleRecentChat event makes it appear under the
				// fence-warning recent chat.
				AndroidEventManager.getInstance().runEvent(EventCode.HandleRecentChat, msg);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if("locauthchange".equals(imnotice.mType)){
			// The new permission value arrives as the notice subtype string.
			int locauth = SystemUtils.safeParseInt(imnotice.mSubType);
			// The value is persisted and the function UI refreshed only when it actually changes,
			// so repeated identical notices do nothing.
			if(getLocAuth() != locauth){
				setLocAuth(locauth);
				AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_UpdateFunctionUI);
			}
		}
	}
	

	/**
	 * time is in seconds: DateUtils gets milliseconds while DateFormatUtils gets the raw seconds.
	 * A time from today gives the today label plus hour and minute, yesterday gets the yesterday
	 * label, and older times get the month-day format.
	 */
	private String getTimeShow(long time){
		long ms = time*1000;
		if(DateUtils.isToday(ms)){
			return WUtils.getString(R.string.today) + DateFormatUtils.format(time, DateFormatUtils.getHm());
		}else if(DateUtils.isYestoday(ms)){
			return WUtils.getString(R.string.yesterday) + DateFormatUtils.format(time, DateFormatUtils.getHm());
		}else{
			return DateFormatUtils.format(time, DateFormatUtils.getBarsMd());
		}
	}

	/**
	 * These business UI hooks return fixed values whatever item, id or group they receive.
	 */
	@Override
	public int getListModeIcon(BusinessInfo businessInfo) {
		return R.drawable.track_timeline_phone;
	}

	@Override
	public String getBusinessName(String id) {
		return WUtils.getString(R.string.locus_change_phone);
	}

	@Override
	public int getMapMarkerTextSelectColor(BusinessInfo businessinfo) {
		return 0xff868686;
	}

	@Override
	public int getMapMarkerResId(BusinessInfo businessinfo) {
		return R.drawable.selector_track_map2_grey;
	}

	@Override
	public boolean canLaunchDetail(String id,BusinessDataGroup group) {
		return true;
	}

	@Override
	public int getGroupDataIcon(BusinessDataGroup group) {
		return 0;
	}
}
