/*
 * Fetches the current case status for handling messages and writes it back to views and stored
 * messages. A single lazily created instance registers a GET runner for task/handling/detail.
 * doInBackground runs that runner with the bound id. onUpdateView then shows the status, patches
 * the XMessage tagged on the view and, inside ChatActivity, rewrites the matching stored messages.
 * The tag must be set before bindView for the in-memory message to change.
 */
package com.garbenor.socialgov.casex.im;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.garbenor.common.valueloader.AdapterViewValueLoader;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.im.XMessage;
import com.garbenor.im.db.MessageBaseRunner;
import com.garbenor.im.db.MessageCreator;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.utils.JsonParseUtils;

import org.json.JSONObject;

import java.util.List;

public class MessageUpdateStatusValueLoader extends AdapterViewValueLoader<TextView, String, CaseInfo>{

	public AndroidEventManager mEventManager = AndroidEventManager.getInstance();
	private static MessageUpdateStatusValueLoader instance;
	
	private MessageUpdateStatusValueLoader(){
		mEventManager.registerEventRunner("task/handling/detail", new SimpleGetDetailRunner("task/handling/detail", CaseInfo.class));
	}
	
	/**
	 * Created on first use, which also registers the detail runner on the event manager at that
	 * point.
	 */
	public static MessageUpdateStatusValueLoader getInstance(){
		if(instance == null){
			instance = new MessageUpdateStatusValueLoader();
		}
		return instance;
	}

	@Override
	protected CaseInfo doInBackground(String key) {
		HttpMapValueBuilder builder = new HttpMapValueBuilder();
		builder.put("id", key);
		CaseInfo caseInfo = mEventManager.runEvent("task/handling/detail", new Object[]{builder.build()})
				.findReturnParam(CaseInfo.class);
		// A missing result is replaced by a placeholder CaseInfo with id "default". onUpdateView
		// changes nothing for it unless its status is non-empty.
		if(caseInfo == null){
			caseInfo = new CaseInfo("default");
		}
		return caseInfo;
	}

	@Override
	public void onUpdateView(TextView view, String key, CaseInfo caseInfo) {
		// Only a non-empty fetched status touches the view or storage.
		if(caseInfo!=null && !TextUtils.isEmpty(caseInfo.status)){
			view.setText(CaseUtils.formatStatus(caseInfo.status));
			Object tag = view.getTag();
			if(tag != null){
				// The cast assumes the tag holds an XMessage, as HandleMessageLeftViewProvider
				// sets it.
				XMessage message = (XMessage) tag;
				updateXMessage(message, caseInfo.status);
			}
			//同步更新聊天记录中保存的消息
			Context context = view.getContext();
			if(context instanceof ChatActivity){
				updateMessageStatus((ChatActivity)context, caseInfo.getId(), caseInfo.status);
			}
		}
	}
	
	/**
	 * Counts the rows in this chat's table, then reads with length-1 and length as limit
	 * arguments, filtered to display equal to taskId, in ascending autoid order. Each matching
	 * message gets the new status in its JSON, taskId as its display name and a rebuilt
	 * HandleMessage, and is then saved. A failure on one message is logged and the loop goes on to
	 * the next.
	 */
	public static void updateMessageStatus(ChatActivity activity, String taskId, String status){
		try {
			String targetId = activity.getId();
			int length = XDB.getInstance().readCount(MessageBaseRunner.getTableName(targetId), null, true);
			// An empty table skips the query entirely.
			if(length > 0){
				List<XMessage> list = XDB.getInstance().readLimitReverse(MessageBaseRunner.getTableName(targetId),
		                length - 1, length, "display=" + taskId, "autoid ASC",new MessageCreator(targetId, 2));
				for(XMessage message : list){
					try {
						JSONObject json = new JSONObject(message.getExtString());
						json.put("status", status);
						message.setDisplayName(taskId);
						message.setExtString(json.toString());
						message.setExtObj(JsonParseUtils.buildObject(HandleMessage.class,json));
						message.updateDB();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rewrites only when the stored status differs, so repeated fetches of the same status do not
	 * write to the database. An unparseable extra string is logged and ignored.
	 */
	public void updateXMessage(XMessage message, String status){
		try {
			JSONObject json = new JSONObject(message.getExtString());
			if(!TextUtils.equals(status, json.optString("status"))){
				json.put("status", status);
				message.setExtString(json.toString());
				message.setExtObj(JsonParseUtils.buildObject(HandleMessage.class,json));
				message.updateDB();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
