/*
 * Lists the stored messages of one conversation, newest first, with pull-to-refresh paging from
 * the local database. buildLoadEventParam packs the conversation id, a fixed fromType of 2 and the
 * paging position into a map. onEventRun, registered under this activity's own event code, reads
 * one page of fifteen rows from that conversation's table. onEventRunEnd keeps the list in step
 * with new incoming messages and with deletions, whether of one message or of the whole
 * conversation. Tapping a row opens the result's case detail screen according to the user's role,
 * and a long press offers deletion.
 */
package com.garbenor.socialgov.casex.im;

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
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.casex.CaseDetailActivity;
import com.garbenor.socialgov.masses.report.CaseMassesDetailActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ResultMessageActivity extends PullToRefreshActivity
		implements
			EventManager.OnEventRunner,
			SimplePullToRefreshPlugin.LoadEventParamProvider,
			AdapterView.OnItemLongClickListener {
	protected static final String EXTRA_ID = "id";
	protected static final String EXTRA_NAME = "name";

	/**
	 * A fresh event code per instance, so load events go only to this activity's runner.
	 */
	private int mEventCode = EventCode.generateEventCode();
	String mId;
	String mName;
	ResultMessageSetAdapter mMessageSetAdapter;

	/**
	 * from is the conversation id passed as the id extra; name becomes the title.
	 */
	public static void launch(Activity activity, String from,String name) {
		Intent intent = new Intent(activity, ResultMessageActivity.class);
		intent.putExtra(EXTRA_ID, from);
		intent.putExtra(EXTRA_NAME, name);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so mId and mName are already set for base setup;
		// onInitAttribute uses mName as the title.
		mId = getIntent().getStringExtra(EXTRA_ID);
		mName = getIntent().getStringExtra(EXTRA_NAME);
		if (TextUtils.isEmpty(mId)) {
			// finish does not return, so the setup below still runs with an empty id; the later
			// isEmpty checks guard the id-dependent steps.
			finish();
		}

		super.onCreate(savedInstanceState);

		addTextButtonInTitleRight(R.string.clear_list);

		// Listens for deletes so onEventRunEnd can decide whether to clear the list.
		addAndManageEventListener(EventCode.DB_DeleteMessage);

		mEventManager.registerEventRunner(mEventCode, this);
		// The pull-to-refresh loader fires mEventCode with the map from buildLoadEventParam, which
		// onEventRun handles.
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin,
				mMessageSetAdapter).setLoadEventCode(mEventCode)
				.setLoadEventParamProvider(this)
				.addPullToRefreshListener(this));
		mPullToRefreshPlugin.setOnItemLongClickListener(this);

		if (!TextUtils.isEmpty(mId)) {
			addAndManageEventListener(EventCode.IM_ReceiveMessage);
		}
		// Supplies the id and a fromType of 2, which WUtils.buildHttpValuesByPlugin collects into
		// the load parameter map.
		registerPlugin(new SimpleHttpParamActivityPlugin(EXTRA_ID,
				mId).addKeyValue("fromType", String.valueOf(2)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(mId)) {
			// Opening the conversation resets its unread count in the recent chat list.
			RecentChatManager.getInstance().clearUnreadMessageCount(mId);
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleText = mName;
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		showYesNoDialog(R.string.stop_warning_message_clear_tip,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// Pushed with only the conversation id; onEventRunEnd treats a missing
							// second parameter as a whole-conversation delete and clears the list.
							pushEvent(EventCode.DB_DeleteMessage, mId);
						}
					}
				});
	}

	/**
	 * True only during a pull-down refresh, making the next load start at position 0 instead of
	 * after the rows already shown.
	 */
	boolean mIsRefresh;

	@Override
	public void onPullDownToRefresh() {
		mIsRefresh = true;
		super.onPullDownToRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels an unfinished load and unregisters the runner, so this destroyed activity no
		// longer runs load events.
		mEventManager.cancelRunningEvent(mEventCode);
		mEventManager.removeEventRunner(mEventCode, this);
	}

	@Override
	public ListAdapter onCreateAdapter() {
		mMessageSetAdapter = new ResultMessageSetAdapter();
		return mMessageSetAdapter;
	}

	@Override
	public void onEventRun(Event event) throws Exception {
		@SuppressWarnings("unchecked")
		HashMap<String, String> values = event.findParam(HashMap.class);
		String id = values.get(EXTRA_ID);
		int fromType = Integer.valueOf(values.get("fromType"));
		int position = Integer.valueOf(values.get("position"));

		List<XMessage> messages;
		
		String tableName = MessageBaseRunner.getTableName(id);
		// position counts the rows already shown, newest first. With 40 rows and position 0, the
		// read passes 39 as the start and 15 as the limit, ordered by autoid descending; the next
		// load passes position 15 and so starts at 24.
		int count = XDB.getInstance().readCount(tableName, null, true);
		// An empty table yields an empty list and no page parameter, and the event is still
		// reported as a success.
		messages = Collections.emptyList();
		if (count > 0) {
			messages = XDB.getInstance().readLimitReverse(
					tableName,
					count - 1 - position ,
					15,
					null,
					"autoid DESC",
					new MessageCreator(id, fromType));

			JSONObject joReturn = new JSONObject();
			// offset is the position after this page, e.g. 0 + 15 = 15; a full page of 15 sets
			// hasMore, and a shorter page ends paging.
			joReturn.put("offset", position + messages.size());
			HttpPageParam param = new HttpPageParam(joReturn);
			param.setHasMore(messages.size() >= 15);
			event.addReturnParam(param);
		}
		event.addReturnParam(messages);
		event.setSuccess(true);
	}

	@Override
	public void onRefreshEventEnd(Event event) {
		mIsRefresh = false;
		super.onRefreshEventEnd(event);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int eventCode = event.getEventCode();
		if (eventCode == EventCode.IM_ReceiveMessage) {
			XMessage message = (XMessage) event.getParamAtIndex(0);
			if (IMKernel.filter(mId, message)
					&& mMessageSetAdapter.getItemById(message.getId()) == null) {
				onReceiveMessage(message);
			}
		} else if (eventCode == EventCode.DB_DeleteMessage) {
			String id = (String) event.getParamAtIndex(0);
			// A second parameter means a single message was deleted, which deleteMessage has
			// already removed from the adapter; only a whole-conversation delete for this id
			// clears the list.
			if (mId.equals(id) && event.getParamAtIndex(1) == null) {
				mMessageSetAdapter.clear();
			}
		}
	}
	
	protected void onReceiveMessage(XMessage message){
		// New messages go to the top, matching the newest-first order of the loaded pages.
		mMessageSetAdapter.addItem(0, message);
	}

	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		HashMap<String, String> values = WUtils
				.buildHttpValuesByPlugin(ResultMessageActivity.this);
		// Loading more uses the adapter's count as the position, e.g. 15 after the first full
		// page.
		values.put("position", String
				.valueOf(mIsRefresh ? 0 : mMessageSetAdapter.getCount()));
		return values;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if (item instanceof XMessage) {
			XMessage message = (XMessage) item;
			// Marks the message played and saves it before opening it, then redraws the list so
			// the row reflects the change.
			message.setPlayed(true);
			message.updateDB();

			openMessage(message);
			mMessageSetAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		Object obj = parent.getItemAtPosition(position);
		// Shows a one-item menu whose item id 0 deletes the message; returning true consumes the
		// long press, and non-message rows return false.
		if (obj != null && obj instanceof XMessage) {
			setTag(obj);
			final XMessage message = (XMessage) obj;
			List<Menu> list = new ArrayList<Menu>();
			list.add(new Menu(0, R.string.deletemessage));
			MenuFactory.getInstance().showMenu(this, list,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
								case 0 :
									deleteMessage(message);
									break;
							}
						}
					});
			return true;
		}
		return false;
	}

	public void deleteMessage(XMessage message){
		// Deletes with both the conversation id and the message id, so onEventRunEnd does not
		// clear the list, and removes the row at once.
		mEventManager.runEvent(EventCode.DB_DeleteMessage, mId, message.getId());
		mMessageSetAdapter.removeItem(message);
	}
	
	public void openMessage(XMessage message){
		Object extObj = message.getExtObj();
		// Only ResultMessage payloads open anything. The party and masses roles get
		// CaseMassesDetailActivity with a role-specific module_name, and every other role gets
		// CaseDetailActivity by the result's id.
		if (extObj instanceof ResultMessage) {
			Intent intent = new Intent(this,CaseMassesDetailActivity.class);
			ResultMessage resultMessage = (ResultMessage) extObj;
			intent.putExtra("id", resultMessage.getId());
			if (SocialManager.getInstance().isRole(SocialManager.UserRole.party)) {
				intent.putExtra("module_name", "party_member_report");
				startActivity(intent);
			}else if (SocialManager.getInstance().isRole(SocialManager.UserRole.masses)) {
				intent.putExtra("module_name", "masses_member_report");
				startActivity(intent);
			}else {
				SystemUtils.launchIDActivity(this, CaseDetailActivity.class, ((ResultMessage)extObj).getId());
			}
		}
	}
}
