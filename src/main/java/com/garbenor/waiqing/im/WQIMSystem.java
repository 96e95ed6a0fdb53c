/*
 * Adapts the generic IMSystem to this app. onCreate sets the discussion flag, message ids, packet
 * timeout and keep-alive. Before each login the IM host and port come from the fetched server
 * info. Incoming "notice" chat events become IMNotice objects for plugins and listeners, and
 * messages to "support" are sent over HTTP instead of XMPP. A registered runner replaces a chat's
 * stored history with the history fetched over HTTP.
 */
package com.garbenor.waiqing.im;

import android.content.res.Resources;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.im.AllAcceptPacketFilter;
import com.garbenor.im.IMKernel;
import com.garbenor.im.IMLoginInfo;
import com.garbenor.im.IMSystem;
import com.garbenor.im.XMessage;
import com.garbenor.waiqing.TestManager;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.WQUIProvider;
import com.garbenor.waiqing.activity.RoleChangeActivity;
import com.garbenor.waiqing.model.ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageEvent;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WQIMSystem extends IMSystem{

	/**
	 * Both values are milliseconds (2 minutes, 30 seconds), read only in onCreate, so changes must
	 * be made before it runs.
	 */
	public static int PacketNoReceiveTimeout = 1000 * 60 * 2;
	public static int KeepAliveInterval = 1000 * 30;
	
	/**
	 * Values of a notice's "type" attribute; this class acts only on Notice_RoleChange, and every
	 * notice reaches plugins through IMNotice.
	 */
	public static final String Notice_New = "new_notice";//消息通知
	public static final String Notice_Locate = "locate";//请求轨迹
	public static final String Notice_UploadLocation = "uploadlocation";//自反馈
	public static final String Notice_LocateReply = "locatereply";//无轨迹上传
	public static final String Notice_LocateFail = "locatefail";//定位没开启
	public static final String Notice_RoleChange = "rolechange";//角色有变化
	public static final String Notice_LocoAuthChange = "locauthchange";//轨迹权限有变化
	public static final String Notice_LocateStart = "locatestart";//主管找自己
	public static final String Notice_PlanChanged = "pat_plan_change";//计划变动
    public static final String Notice_TaskComment = "task_summa_comm";//任务点评
    public static final String Notice_WorkReportDailyComment = "daily_comm";//日报点评
    public static final String Notice_WorkReportDailyAdd = "daily_add";//发布日报
    public static final String Notice_WorkReportWeekComment = "weekly_comm";//周报点评
    public static final String Notice_WorkReportWeekAdd = "weekly_add";//发布周报
    public static final String Notice_WorkReportMonthComment = "monthly_comm";//月报点评
    public static final String Notice_WorkReportMonthAdd = "monthly_add";//发布月报
	public static final String Notice_FunChanged = "fun_changed";//功能有变化
	public static final String Notice_ExperienceOffline = "expenter_offline";//体验账号时效
    public static final String Notice_FenceWarning = "fence_warning";//围栏注意
    
    /**
     * The first login keeps any cached server info; every later login clears it first.
     */
    private boolean mFirstLogin = true;
	
	@Override
	public void onCreate() {
		super.onCreate();
		DISCUSSION_FLAG = "org";
		mUseMessageId = true;
		org.jivesoftware.smack.SMPacketReader.setPacketNoReceiveTimeout(PacketNoReceiveTimeout);
		SmackConfiguration.setKeepAliveInterval(KeepAliveInterval);
		managerRegisterRunner(EventCode.HTTP_GetChatRecord, new GetChatRecordRunner());
	}
	
	@Override
	protected void onInitLoginInfo() throws Exception {
		super.onInitLoginInfo();
		if(mFirstLogin){
			mFirstLogin = false;
		}else{
			WQApplication.setServerInfo(null);
		}
		ServerInfo serverInfo = WQApplication.requestGetServerInfo();
		// Throwing aborts the login when no server info is available.
		if(serverInfo == null)
			throw new Exception("login fail");
		IMLoginInfo testLoginInfo = TestManager.getInstance().getTestIMLoginInfo();
		// Test login info, when present, replaces everything; otherwise user, password and server
		// are kept and only the IM host and port change.
		if(testLoginInfo == null){
			mLoginInfo = new IMLoginInfo(mLoginInfo.getUser(), mLoginInfo.getPwd(), mLoginInfo.getServer(), 
					serverInfo.imurl, 
					serverInfo.im_port);
		}else{
			mLoginInfo = testLoginInfo;
		}
	}
	
	@Override
	protected void onHandleConnectionClosedOnError() {
		// Cleared so the next login fetches the server info again after a connection error.
		WQApplication.setServerInfo(null);
		super.onHandleConnectionClosedOnError();
	}
	
	@Override
	protected void addLogger() {
		super.addLogger();
		mConnection.addPacketSendingListener(new PacketListener() {
			
			@Override
			public void processPacket(Packet packet) {
				// Only a sent packet that serializes exactly to "<p/>" raises IM_SendPing; all
				// others pass silently.
				if("<p/>".equals(packet.toXML())){
					mEventManager.runEvent(WQEventCode.IM_SendPing);
				}
			}
		}, AllAcceptPacketFilter.getInstance());
	}
	
	@Override
	public Resources getResources() {
		return WQUIProvider.getInstance().createResources(super.getResources());
	}
	
	@Override
	protected void onProcessSingleChatEvent(Chat c,Message message,MessageEvent event) {
		super.onProcessSingleChatEvent(c,message,event);
		if("notice".equals(event.mAttris.getAttributeValue("kind"))){//新消息通知
			String type = event.mAttris.getAttributeValue("type");
			// A role change whose subtype already matches the stored leader flag returns here, so
			// it raises no UI events and no IMNotice.
			if(Notice_RoleChange.equals(type)){
				String role = event.mAttris.getAttributeValue("subtype");
				// Subtype "leader" sets the flag; any other subtype clears it.
				if("leader".equals(role)){
					if(WQApplication.isLeader())
						return;
					WQApplication.setLeader(true);
				}else{
					if(WQApplication.isLeader() == false)
						return;
					WQApplication.setLeader(false);
				}
				mEventManager.runEvent(WQEventCode.Notify_UpdateFunctionUI);
				mEventManager.runEvent(WQEventCode.Notify_RoleChange);
				// Posted to the main thread handler so the activity launch runs there whatever
				// thread delivered the packet.
				XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
					public void run() {
						RoleChangeActivity.launch(WQIMSystem.this);
					}
				});
			}
			String nickname = org.jivesoftware.smack.util.AttributeHelper.of(message).getAttributeValue("nick");
			// The participant's suffix is removed, and the nickname comes from the message's
			// "nick" attribute.
			IMNotice notice = new IMNotice(removeSuffix(c.getParticipant()),nickname,event);
			notice.mTime = parseMessageSendTime(message);
			// Every IMNoticePlugin handles the notice first; then IM_Notice is raised for other
			// listeners.
			for(IMNoticePlugin p : XApplication.getManagers(IMNoticePlugin.class)){
				p.onHandleIMNotice(notice);
			}
			mEventManager.runEvent(WQEventCode.IM_Notice,notice);
		}
	}
	
	@Override
	protected void doSend(XMessage xm) throws Exception {
		// Messages to "support" go to the feedback HTTP endpoint on this thread and are never sent
		// over XMPP.
		if("support".equals(xm.getOtherSideId())){
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("user_id", IMKernel.getLocalUser());
			int type = xm.getType();
			// XMessage types map to feedback types as 1→"1", 3→"2", 5→"3", 2→"4", 4→"5"; type 1
			// sends text, the others send a URL, type 2 adds seconds as data and type 4 adds a
			// thumbnail URL. Any other type sends only user_id.
			if(type == 1){
				map.put("type", "1");
				map.put("content", xm.getContent());
			}else if(type == 3){
				map.put("type", "2");
				map.put("content", xm.getUrl());
			}else if(type == 5){
				map.put("type", "3");
				map.put("content", xm.getUrl());
			}else if(type == 2){
				map.put("type", "4");
				map.put("content", xm.getUrl());
				map.put("data", String.valueOf(xm.getVoiceSeconds()));
			}else if(type == 4){
				map.put("type", "5");
				map.put("content", xm.getUrl());
				map.put("thumb_pic", xm.getThumbUrl());
			}
			new SimpleRunner("/QuestionFeedback/Sendmsg").onEventRun(new Event(0, new Object[]{map}));
		}else{
			super.doSend(xm);
		}
	}
	

	@Override
	protected void onStartCommandCheckLoginInfo(IMLoginInfo loginInfo) {
		
	}

	private class GetChatRecordRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			// Parameter 0 is the chat id and parameter 1 an Integer time passed to
			// createServerMessage.
			String user = (String) event.getParamAtIndex(0);
			int time = (Integer) event.getParamAtIndex(1);
			RequestParams params = new RequestParams();
			params.add("id", user);
			JSONObject json = doPost(event, "/message/gethistory", params);
			JSONArray ja = json.getJSONArray("list");
			int count = ja.length();
			List<XMessage> lstMsg = new ArrayList<XMessage>();
			// One parser is reused for every entry; entries that give no message are skipped.
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			for(int i=0;i<count;++i){
				JSONObject jMessage = ja.getJSONObject(i);
				String xml = jMessage.getString("message");
				XMessage xm = createServerMessage(parser, xml, user, time);
				if(xm != null){
					xm.setSendTime(jMessage.getLong("time"));
					lstMsg.add(xm);
				}
			}
			// The stored messages for this chat are deleted before the fetched list is saved, so
			// its history is replaced, not merged.
			mEventManager.runEvent(EventCode.DB_DeleteMessage,user);
			mEventManager.runEvent(EventCode.DB_SaveAllMessage,user,lstMsg);
			event.addReturnParam(lstMsg);
			event.setSuccess(true);
		}
	}
}
