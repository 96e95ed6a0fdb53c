package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.view.View;
import android.widget.ImageView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.IDObject;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.im.WQMessageUtils;
import com.garbenor.waiqing.xunfang.XFEventCode;
import com.garbenor.waiqing.xunfang.XunFangManager;

/**
 * 警情功能的配置：警情转发成聊天消息时的消息类型，以及警情的两个未读数——
 * 新警情（"alarm"）和回复我的（"alarm_comm"），记在功能未读数里。
 * 未读数变化时发 {@link XFEventCode#JQ_UnreadChanged}，参数为 {@link JQNotify}。
 */
public class JQFunctionConfiguration {
	
	public static final String Notify_Alarm = XunFangManager.FunId_JQ;
	public static final String Notify_AlarmComm = "alarm_comm";
	
	/**
	 * 警情消息的类型，取警情功能的消息类型基数。
	 */
	public static final int Msg_Type_JQ = WQMessageUtils.getFunMessageTypeBase(XunFangManager.FunId_JQ);
	
	static{
		// 功能未读数变了（收到通知或清零）时转成警情的未读通知
		AndroidEventManager.getInstance().addEventListener(WQEventCode.Notify_Function_Unread_Changed, new EventManager.OnEventListener() {
			@Override
			public void onEventRunEnd(Event event) {
				String funId = event.findParam(String.class);
				if(Notify_Alarm.equals(funId) || Notify_AlarmComm.equals(funId)){
					notifyUnreadChanged(new JQNotify(funId, WQApplication.getFunctionUnread(funId)));
				}
			}
		});
	}
	
	/**
	 * 一个未读数：id 为 "alarm" 或 "alarm_comm"。
	 */
	public static class JQNotify extends IDObject{
		private static final long serialVersionUID = 1L;
		
		public int unReadNewsCount;
		
		public JQNotify(String id,int unReadNewsCount) {
			super(id);
			this.unReadNewsCount = unReadNewsCount;
		}
	}
	
	/**
	 * 在后台读出两个未读数，再在主线程逐个通知。
	 */
	public static void asyncloadDataNotify(){
		XApplication.runOnBackground(new Runnable() {
			@Override
			public void run() {
				final JQNotify alarm = new JQNotify(Notify_Alarm, WQApplication.getFunctionUnread(Notify_Alarm));
				final JQNotify comm = new JQNotify(Notify_AlarmComm, WQApplication.getFunctionUnread(Notify_AlarmComm));
				WQApplication.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						notifyUnreadChanged(alarm);
						notifyUnreadChanged(comm);
					}
				});
			}
		});
	}
	
	/**
	 * 看过之后清零；清零经功能未读数的变化通知出去。
	 */
	public static void clearNotify(String id){
		WQApplication.clearFunctionUnread(id);
	}
	
	private static void notifyUnreadChanged(JQNotify notify){
		AndroidEventManager.getInstance().runEvent(XFEventCode.JQ_UnreadChanged, notify);
	}
	
	/**
	 * 主界面的警情页签：有未读时页签上显示红点。
	 */
	public static class JQTabLoadPlugin implements MainActivity.MainTabLoadFinishPlugin,EventManager.OnEventListener{
		
		private ImageView mDotUnreadView;

		@Override
		public void onMainTabLoadFinish(MainActivity activity) {
			mDotUnreadView = activity.addUnreadDotView(activity.getTabIndex(JingQingNewsActivity.class));
			activity.addAddManageEventCode(XFEventCode.JQ_UnreadChanged, this);
			updateDot();
		}

		@Override
		public void onEventRunEnd(Event event) {
			if(event.getEventCode() == XFEventCode.JQ_UnreadChanged){
				updateDot();
			}
		}
		
		private void updateDot(){
			if(mDotUnreadView != null){
				boolean unread = WQApplication.getFunctionUnread(Notify_Alarm) > 0
						|| WQApplication.getFunctionUnread(Notify_AlarmComm) > 0;
				mDotUnreadView.setVisibility(unread ? View.VISIBLE : View.GONE);
			}
		}
	}
}
