/*
 * Chat plugin for task-link messages. It parses incoming message bodies, shows them as apply-style
 * bubbles, and opens a task screen when one is tapped. TaskMessageTypeProcessor parses received
 * XMPP bodies and alerts TaskMessageCallback listeners for messages marked as coming from PC.
 * onAddMessageViewProvider installs left and right providers that share one TaskUIDelegate. That
 * delegate registers GetTaskExRunner for the detail event, requests task details through the event
 * manager, and turns the returned TaskEx into a MessageApplyItem whose status and text fill the
 * bubble.
 */
package com.garbenor.waiqing.ui.task;

import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.im.MessageTypeProcessor;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.IMMessageAdapter;
import com.garbenor.task.R;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.im.ApplyMessageTypeProcessor;
import com.garbenor.waiqing.im.MessageApplyItem;
import com.garbenor.waiqing.im.WQMessageUtils;
import com.garbenor.waiqing.im.ui.ApplyViewLeftProvider;
import com.garbenor.waiqing.im.ui.ApplyViewRightProvider;
import com.garbenor.waiqing.im.ui.FunMessagePluginConfig;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.xftask.TaskAssignFillActivity;
import com.garbenor.waiqing.xunfang.ui.xftask.XFTaskCheckActivity;
import com.garbenor.waiqing.xunfang.ui.xftask.XUTaskDetailActivity;

import java.util.Date;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskMessagePluginConfig extends FunMessagePluginConfig{

	public TaskMessagePluginConfig(String funId) {
		super(32, funId);
		setBodyType("tasklink");
	}

	@Override
	public MessageTypeProcessor createMessageTypeProcessor() {
		return new TaskMessageTypeProcessor();
	}

	@Override
	public void onOpenMessage(XMessage message, ChatActivity activity) {
		MessageApplyItem apply = WQMessageUtils.getMessageApplyItem(message);
		if(apply != null){
			if("1".equals(apply.mStatus) || "6".equals(apply.mStatus)){
				// Both flags are read from shared preferences on every open and default to false.
				boolean isTaskDo = WQSharedPreferenceDefine.getBooleanValue(
						"is_task_do", false);
				boolean isTaskSend = WQSharedPreferenceDefine.getBooleanValue(
						"is_task_send", false);

				if (isTaskDo) {
				    Bundle bundle = new Bundle();
                    bundle.putString("task_id", apply.getId());
					SystemUtils.launchActivity(activity,
							XUTaskDetailActivity.class,bundle);
				} else if (isTaskSend) {
                    Bundle bundle = new Bundle();
                    bundle.putString("task_id", apply.getId());
					SystemUtils.launchActivity(activity,
					        TaskAssignFillActivity.class,bundle);
				}
			}else if("2".equals(apply.mStatus)){
			    Bundle bundle = new Bundle();
                bundle.putString("task_id", apply.getId());
				SystemUtils.launchActivity(activity, XFTaskCheckActivity.class,bundle);
			}else{
			    Bundle bundle = new Bundle();
                bundle.putString("task_id", apply.getId());
				SystemUtils.launchActivity(activity,
						XUTaskDetailActivity.class,bundle);
			}
		}
	}

	@Override
	public String getContentPrefix() {
		return WUtils.getString(R.string.task_name);
	}

	@Override
	public String getContentSuffix(XMessage message) {
	    return getSimpleContentSuffix(message);
	}
	
	@Override
	public void onAddMessageViewProvider(IMMessageAdapter imMessageAdapter) {
		// One delegate is shared by both providers. The adapter's context is cast to ChatActivity,
		// so it must be created from a ChatActivity.
		TaskUIDelegate taskApplyDelegate = new TaskUIDelegate(
				(ChatActivity) imMessageAdapter.getContext(), mFunId);
		imMessageAdapter
				.addIMMessageViewProvider(new ApplyViewLeftProvider(
						mMessageType, taskApplyDelegate));
		imMessageAdapter.addIMMessageViewProvider(new ApplyViewRightProvider(
				mMessageType, taskApplyDelegate));
	}
	
	private static class TaskUIDelegate extends ApplyViewLeftProvider.ApplyViewUIDelegate
			implements ApplyViewLeftProvider.ApplyEventHandler{
		
		/**
		 * Each new delegate registers a fresh GetTaskExRunner for the detail event with the global
		 * event manager. It also maps the detail code to the detail handler and the delete path to
		 * the delete handler.
		 */
		public TaskUIDelegate(ChatActivity chatActivity, String funid) {
			super(chatActivity, funid);
			setDetailEventCode(TaskURL.Task_Detail);
			AndroidEventManager.getInstance().registerEventRunner(
					TaskURL.Task_Detail, new GetTaskExRunner());
			addApplyEventHandler(TaskURL.Task_Detail,
					new ApplyViewLeftProvider.DetailApplyEventHandler(this));
			addApplyEventHandler("/hold/task/del", new ApplyViewLeftProvider.DeleteApplyEventHandler());
		}

		@Override
		public String getTitle() {
			return WUtils.getString(R.string.task_assigned);
		}

		@Override
		public void onSetViewHolder(ApplyViewLeftProvider.ApplyViewHolder holder) {
			super.onSetViewHolder(holder);
			// Keeps the info line, which holds the message body text, to at most two lines.
			holder.mTextViewApplyInfo.setMaxLines(2);
		}

		@Override
		public void onSetStatus(ApplyViewLeftProvider.ApplyViewHolder holder, MessageApplyItem vcItem) {
			setStatus(holder.mTextViewStatus, vcItem.mStatus);
		}
		
		/**
		 * Maps a status string to a label, color and icon by checking branches in order. For
		 * example, "3" shows the finished label in green, and "9", which is set when check_status
		 * is 3, shows the to-handle label in blue. Null or unknown values show the not-seen label
		 * in orange.
		 */
		private void setStatus(TextView textView,String value){
			if("3".equals(value)){
				textView.setText(R.string.task_tobe_over);
				SystemUtils.setTextColorResId(textView, R.color.green);
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.approval_icon_passed, 0, 0, 0);
			}else if("2".equals(value) || "8".equals(value)){
				textView.setText(R.string.task_tobe_check);
				SystemUtils.setTextColorResId(textView, R.color.orange);
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.approval_icon_unread, 0, 0, 0);
			}else if("1".equals(value) || "7".equals(value)){
				textView.setText(R.string.task_tobe_handle);
				SystemUtils.setTextColorResId(textView, R.color.blue);
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.approval_icon_info, 0, 0, 0);
			}else if("9".equals(value)){
				textView.setText(R.string.task_tobe_handle);
				SystemUtils.setTextColorResId(textView, R.color.blue);
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.approval_icon_info, 0, 0, 0);
			}else if("4".equals(value)){
				textView.setText(R.string.xunfang_task_waiteaccept);
				SystemUtils.setTextColorResId(textView, R.color.blue);
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.approval_icon_info, 0, 0, 0);
			}else if("5".equals(value)){
				textView.setText(R.string.xunfang_task_statuswaitescomplete);
				SystemUtils.setTextColorResId(textView, R.color.blue);
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.approval_icon_info, 0, 0, 0);
			}else if("6".equals(value)){
				textView.setText(R.string.task_tobe_handle);
				SystemUtils.setTextColorResId(textView, R.color.blue);
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.approval_icon_info, 0, 0, 0);
			}else if("7".equals(value)){
				textView.setText(R.string.task_tobe_other_handle);
				SystemUtils.setTextColorResId(textView, R.color.blue);
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.approval_icon_info, 0, 0, 0);
			}else if("8".equals(value)){
				textView.setText(R.string.task_tobe_other_check);
				SystemUtils.setTextColorResId(textView, R.color.blue);
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.approval_icon_info, 0, 0, 0);
			}else if("10".equals(value)){
				textView.setText(R.string.task_tobe_handle);
				SystemUtils.setTextColorResId(textView, R.color.blue);
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.approval_icon_info, 0, 0, 0);
			}else{
				textView.setText(R.string.task_not_see);
				SystemUtils.setTextColorResId(textView, R.color.orange);
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.approval_icon_unread, 0, 0, 0);
			}
		}

		@Override
		public void onSetInfo(ApplyViewLeftProvider.ApplyViewHolder holder, MessageApplyItem vcItem) {
			holder.mTextViewApplyInfo.setText(vcItem.mTypeContent);
			holder.mTextViewContent.setText(vcItem.mApplyInfo);
		}

		@Override
		public void requestGetDetail(String eventCode, String itemid) {
			AndroidEventManager.getInstance().pushEventCheckRunning(
					eventCode,
					new Object[] { itemid, false });
		}

		@Override
		public String isDelete(Event event, BaseActivity activity) {
			return null;
		}

		@Override
		public MessageApplyItem onCreateMessageApplyItem(Event event,
				BaseActivity activity) {
			MessageApplyItem item = null;
			if(event.isSuccess()){
				// On success, GetTaskExRunner has added the TaskEx as the first return parameter.
				TaskEx taskEx = event.findReturnParam(TaskEx.class);
				StringBuffer sbContent = new StringBuffer();
				if(taskEx.pic_num > 0){
					sbContent.append("[")
							 .append(WUtils.getString(R.string.photo_num,
							taskEx.pic_num));
				}
				if(taskEx.voice != null){
					if(sbContent.length() > 0)
						sbContent.append(",");
					else
						sbContent.append("[");
					sbContent.append(WUtils.getString(R.string.voice));
				}
				
				if(sbContent.length() > 0){
					sbContent.append("]");
				}
				sbContent.append(taskEx.content);
				String endTime = null;
				if(taskEx.end_time > 0){
					// end_time is in seconds, so it is multiplied by 1000 for Date. A value of 0
					// or less leaves no end time shown.
					endTime = DateFormatUtils.getDateFormat("MM-dd HH:mm").format(new Date(taskEx.end_time * 1000L)) + " "+WUtils.getString(R.string.prev_finish);
				}
				// a passed check is shown with status 9
				if(taskEx.check_status == 3)
					taskEx.status = 9;
				item = new MessageApplyItem(taskEx.getId(),String.valueOf(taskEx.status),
						null, endTime,sbContent.toString(), 
						null);
			}
			return item;
		}
	}
	
	private static class TaskMessageTypeProcessor extends ApplyMessageTypeProcessor {
	      @Override
	      public void onParseReceiveAttribute(XMessage message, Message m, Message.Body content) {
	          super.onParseReceiveAttribute(message, m, content);
	          try {
	              JSONObject json = new JSONObject(org.jivesoftware.smack.util.AttributeHelper.of(content).getAttributeValue("json"));
	              if(json.optString("is_pc", "").equals("1")){
	                  for(TaskMessageCallback l : WQApplication.getManagers(TaskMessageCallback.class)){
	                      l.onPCTaskMessageReceive(message);
	                  }
	              }
	          } catch (JSONException e) {
	              e.printStackTrace();
	          }

	      }
	      
	      @Override
	      public MessageApplyItem onCreateMessageApplyItem(XMessage message,
	              Message m, Message.Body content) {
	          // The base item is reused; its type content becomes the body text that onSetInfo
	          // shows in the info line.
	          MessageApplyItem item = super.onCreateMessageApplyItem(message, m, content);
	          item.mTypeContent = content.getMessage();
	          return item;
	      }
	}
	
	static class GetTaskExRunner extends XHttpRunner{
		@Override
		public void onEventRun(Event event) throws Exception {
			// Posts the task id as "id" to the detail endpoint. The id is put back into the JSON
			// before parsing so the TaskEx carries it. The TaskEx and then the raw JSON are added
			// as return params, and any exception from doPost propagates out of the runner.
			String task_id = (String) event.getParamAtIndex(0);
			RequestParams params = new RequestParams();
			params.add("id", task_id);
			JSONObject json = doPost(event, TaskURL.Task_Detail, params);
			json.put("id", task_id);
			event.addReturnParam(JsonParseUtils.buildObject(TaskEx.class,
					json));
			event.addReturnParam(json);
			event.setSuccess(true);
		}
		
	}
	
	/**
	 * Listeners are found through WQApplication.getManagers and called once per PC-flagged task
	 * message.
	 */
	public interface TaskMessageCallback extends AppBaseListener{
	      public void onPCTaskMessageReceive(XMessage message); //PC端推送的消息
	}
}
