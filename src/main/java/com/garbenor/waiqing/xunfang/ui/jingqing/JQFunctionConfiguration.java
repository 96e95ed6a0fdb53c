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
 * Configuration of the incident function: the message type of incidents forwarded as chat messages,
 * and the two unread counts of incidents, new incidents ("alarm") and replies to me ("alarm_comm"),
 * kept in the function's unread counts. A changed count sends {@link XFEventCode#JQ_UnreadChanged}
 * with a {@link JQNotify}.
 */
public class JQFunctionConfiguration {
	
	public static final String Notify_Alarm = XunFangManager.FunId_JQ;
	public static final String Notify_AlarmComm = "alarm_comm";
	
	/**
	 * Type of incident messages: the incident function's message type base.
	 */
	public static final int Msg_Type_JQ = WQMessageUtils.getFunMessageTypeBase(XunFangManager.FunId_JQ);
	
	static{
		// A change of the function's unread count becomes an incident unread notice.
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
	 * One unread count: id is "alarm" or "alarm_comm".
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
	 * Reads both unread counts in the background, then tells them one by one on the main thread.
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
	 * Cleared once seen; the clearing goes out through the change of the function's unread count.
	 */
	public static void clearNotify(String id){
		WQApplication.clearFunctionUnread(id);
	}
	
	private static void notifyUnreadChanged(JQNotify notify){
		AndroidEventManager.getInstance().runEvent(XFEventCode.JQ_UnreadChanged, notify);
	}
	
	/**
	 * The main screen's incident tab: shows a dot while there are unread incidents.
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
