/*
 * Shows one conversation's stop-notice messages as a pull-to-refresh list, paged out of the local
 * message table. buildLoadEventParam packs the id, fromType and a list position into a map. The
 * plugin fires this activity's own event code, and onEventRun reads the matching page from the
 * database and returns it with a paging parameter. Incoming IM messages and deletions arrive
 * through onEventRunEnd and change the adapter in place. Tapping marks a message played and opens
 * its map detail; a long press offers delete.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.impl.HttpPageParam;
import com.garbenor.im.IMKernel;
import com.garbenor.im.XMessage;
import com.garbenor.im.db.MessageBaseRunner;
import com.garbenor.im.db.MessageCreator;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StopMessageActivity2 extends PullToRefreshActivity implements EventManager.OnEventRunner,SimplePullToRefreshPlugin.LoadEventParamProvider,AdapterView.OnItemLongClickListener{

	private int mEventCode = EventCode.generateEventCode();
	
	protected static final String EXTRA_ID = "id";
	protected static final String EXTRA_NAME = "name";
	
	String mId;
	String mName;
	MessageSetAdapter mMessageSetAdapter;
	/**
	 * True from the start of a pull-down refresh until its end event, so that load asks for
	 * position 0 instead of appending after the rows already shown.
	 */
	boolean mIsRefresh;
	
	public static void launch(Activity activity,String id,String name){
		Intent intent = new Intent(activity,StopMessageActivity2.class);
		intent.putExtra(EXTRA_ID, id);
		intent.putExtra(EXTRA_NAME, name);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate so mId and mName already hold values for
		// anything the base setup reads, such as the title taken from mName in onInitAttribute.
		mId = getIntent().getStringExtra(EXTRA_ID);
		mName = getIntent().getStringExtra(EXTRA_NAME);
		// finish() does not return from onCreate; setup continues, and only the IM listener step
		// below is skipped for an empty id.
		if(TextUtils.isEmpty(mId)){
			finish();
		}
		
		super.onCreate(savedInstanceState);
		
		addTextButtonInTitleRight(R.string.clear_list);
		addAndManageEventListener(EventCode.DB_DeleteMessage);
		mEventManager.registerEventRunner(mEventCode, this);
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mMessageSetAdapter)
			.setLoadEventCode(mEventCode)
			.setLoadEventParamProvider(this).addPullToRefreshListener(this));
		mPullToRefreshPlugin.setOnItemLongClickListener(this);
		if(!TextUtils.isEmpty(mId)){
			addAndManageEventListener(EventCode.IM_ReceiveMessage);
		}
		registerPlugin(new SimpleHttpParamActivityPlugin("id", mId)
			.addKeyValue("fromType", String.valueOf(2)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(TextUtils.isEmpty(mId) == false){
			RecentChatManager.getInstance().clearUnreadMessageCount(mId);
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		baseAttribute.mTitleText = mName;
		baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// Only the positive button deletes; the event carries just mId, so its second parameter is
		// null and onEventRunEnd clears the whole list.
		showYesNoDialog(R.string.stop_warning_message_clear_tip, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE){
					pushEvent(EventCode.DB_DeleteMessage, mId);
				}
			}
		});
	}
	
	@Override
	public void onPullDownToRefresh() {
		// Set before calling super so the load parameters built for this refresh start at position
		// 0; onRefreshEventEnd clears it.
		mIsRefresh = true;
		super.onPullDownToRefresh();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// A page read still running under this instance's code is cancelled before the runner
		// registered in onCreate is removed.
		mEventManager.cancelRunningEvent(mEventCode);
		mEventManager.removeEventRunner(mEventCode, this);
	}

	@Override
	public ListAdapter onCreateAdapter() {
		mMessageSetAdapter = new MessageSetAdapter();
		return mMessageSetAdapter;
	}

	@Override
	public void onEventRun(Event event) throws Exception {
		@SuppressWarnings("unchecked")
		HashMap<String, String> hashMap = event.findParam(HashMap.class);
		String uid = hashMap.get("id");
		int fromType = Integer.valueOf(hashMap.get("fromType"));
		int position = Integer.valueOf(hashMap.get("position"));
		int total = XDB.getInstance().readCount(MessageBaseRunner.getTableName(uid), null, true);
		List<XMessage> list = Collections.emptyList();
		// With no stored rows only an empty list is returned, with no HttpPageParam; otherwise the
		// start index is total - 1 - position, so 40 rows and position 15 start at 24.
		if(total > 0){
			// page of 15 messages, newest first, starting after the ones already shown
			list = XDB.getInstance().readLimitReverse(MessageBaseRunner.getTableName(uid), 
					total - 1 - position, 15, 
					null, "autoid DESC", new MessageCreator(uid, fromType));
			// The next offset is the rows shown plus this page: position 15 with 15 rows read
			// gives offset 30 and hasMore true, while 7 rows gives 22 and false.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("offset", position + list.size());
			HttpPageParam httpPageParam = new HttpPageParam(jsonObject);
			httpPageParam.setHasMore(list.size() >= 15);			
			event.addReturnParam(httpPageParam);
		}
		event.addReturnParam(list);
		event.setSuccess(true);
	}

	public void onRefreshEventEnd(Event event) {
		mIsRefresh = false;
		super.onRefreshEventEnd(event);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int eventCode = event.getEventCode();
		if(eventCode == EventCode.IM_ReceiveMessage){
			XMessage message = (XMessage)event.getParamAtIndex(0);
			// A received message is prepended only if IMKernel.filter accepts it for this
			// conversation and no listed item has its id, so a message already loaded from the
			// database is not shown twice.
			if(IMKernel.filter(mId, message) && mMessageSetAdapter.getItemById(message.getId()) == null){
				onReceiveMessage(message);
			}
		}else if(eventCode == EventCode.DB_DeleteMessage){
			String uid = (String)event.getParamAtIndex(0);
			// A null second parameter marks a whole-conversation delete; single deletes carry the
			// message id and were already removed locally by deleteMessage.
			if(mId.equals(uid)){
				Object object = event.getParamAtIndex(1);
				if(object == null){
					mMessageSetAdapter.clear();
				}
			}
		}
	}

	protected void onReceiveMessage(XMessage message){
		mMessageSetAdapter.addItem(0, message);
	}
	
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin simplePullToRefreshPlugin) {
		HashMap<String, String> hashMap = WUtils.buildHttpValuesByPlugin(this);
		// A refresh asks for position 0; otherwise the current row count makes the next page
		// continue after the listed rows.
		hashMap.put("position",String.valueOf(mIsRefresh ? 0 : mMessageSetAdapter.getCount()));
		return hashMap;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, Object item,
			View convertView) {
		super.onItemClick(adapterView, item, convertView);
		// The played flag is saved before notifyDataSetChanged so the redrawn row reflects it.
		if(item instanceof XMessage){
			XMessage message = (XMessage)item;
			message.setPlayed(true);
			message.updateDB();
			openMessage(message);
			mMessageSetAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = parent.getItemAtPosition(position);
		if(object != null && object instanceof XMessage){
			setTag(object);
			final XMessage message = (XMessage)object;
			List<Menu> menus = new ArrayList<Menu>();
			menus.add(new Menu(0, R.string.deletemessage));
			MenuFactory.getInstance().showMenu(this, menus, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if(which == 0){
						deleteMessage(message);
					}
				}
			});
			return true;
		}
		return false;
	}
	
	public void deleteMessage(XMessage message){
		// The database delete is queued with the message id as second parameter while the row is
		// removed at once, without waiting for the result.
		mEventManager.runEvent(EventCode.DB_DeleteMessage, mId, message.getId());		
		mMessageSetAdapter.removeItem(message);
	}
	
	/**
	 * The extra string is JSON with the stop's "id", "uid" and "time" in seconds, scaled to
	 * milliseconds for the map screen; malformed JSON is logged and nothing opens.
	 */
	public void openMessage(XMessage message){
		try {
			JSONObject jsonObject = new JSONObject(message.getExtString());
			StopDetailMapActivity.launch(this, jsonObject.optString("id"), jsonObject.optString("uid"), jsonObject.optLong("time") * 1000L);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
