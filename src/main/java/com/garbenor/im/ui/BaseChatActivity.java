package com.garbenor.im.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.R;
import com.garbenor.core.db.XDB;
import com.garbenor.im.IMKernel;
import com.garbenor.im.XMessage;
import com.garbenor.im.db.MessageBaseRunner;
import com.garbenor.im.db.MessageCreator;
import com.garbenor.im.recentchat.RecentChatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A conversation screen: the stored messages of the chat with extra "id" (titled by "name")
 * in the list R.id.lv, new ones as they arrive. While it is shown, the chat's messages count as
 * read.
 */
public class BaseChatActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * How many of the newest messages loadMessages reads.
	 */
	private static final int PageSize = 30;

	protected String mId;
	protected String mName;
	protected ListView mListView;
	protected IMMessageAdapter mMessageAdapter;
	protected boolean mIsShowTime = true;

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		mId = getIntent().getStringExtra("id");
		mName = getIntent().getStringExtra("name");
		ba.mTitleText = mName;
		ba.mActivityLayoutId = R.layout.xlibrary_activity_chat;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onInit comes first: the event handlers and loadMessages both use mListView and
		// mMessageAdapter.
		onInit();
		addAndManageEventListener(EventCode.IM_ReceiveMessage);
		addAndManageEventListener(EventCode.DB_DeleteMessage);
		loadMessages();
	}

	protected void onInit() {
		mListView = (ListView) findViewById(R.id.lv);
		mMessageAdapter = new IMMessageAdapter(this);
		mMessageAdapter.setShowTime(mIsShowTime);
		mListView.setAdapter(mMessageAdapter);
		mListView.setOnItemClickListener(this);
	}

	protected boolean isGroupChat() {
		return false;
	}

	/**
	 * 1 single chat, 2 group, 3 organisation group.
	 */
	protected int getFromType() {
		// Subclasses override this; requestSendMessage treats anything but 1 as a group.
		return 1;
	}

	public String getId() {
		return mId;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared again in onPause, so only the chat in front is active.
		RecentChatManager.getInstance().setActiveId(mId);
		RecentChatManager.getInstance().clearUnreadMessageCount(mId);
		// The status bar keeps one message notification, so this removes it for every chat.
		StatusBarManager.getInstance().clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		RecentChatManager.getInstance().setActiveId(null);
	}

	/**
	 * Reads the newest messages of the chat, shown oldest first; unread ones become read.
	 */
	private void loadMessages() {
		final String table = MessageBaseRunner.getTableName(mId);
		final MessageCreator creator = new MessageCreator(mId, getFromType());
		final List<XMessage> messages = new ArrayList<XMessage>();
		// messages is read right after this call, so the executor must have run by the time it
		// returns.
		XDB.getInstance().requestWrite(new XDB.WriteExecutor() {
			@Override
			public void onExecuteWrite(SQLiteDatabase db, XDB.CursorHelper cursorHelper) throws SQLiteException {
				Cursor c;
				try {
					// Newest first by autoid, at most PageSize rows.
					c = db.query(table, null, null, null, null, null, "autoid DESC", String.valueOf(PageSize));
				} catch (SQLiteException e) {
					// A failed query, such as one on a chat with no stored table yet, leaves the
					// list empty.
					return;
				}
				try {
					while (c.moveToNext()) {
						messages.add(creator.createObject(c));
					}
				} finally {
					c.close();
				}
			}
		}, true);
		// Oldest first for display: autoids 100 down to 71 become 71 up to 100.
		Collections.reverse(messages);
		for (XMessage xm : messages) {
			if (!xm.isReaded()) {
				xm.setReaded(true);
				// Only messages whose flag changed are written back.
				xm.updateDB();
			}
		}
		mMessageAdapter.replaceAll(messages);
		mListView.setSelection(mMessageAdapter.getCount() - 1);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == EventCode.IM_ReceiveMessage) {
			XMessage xm = event.findParam(XMessage.class);
			// Only messages IMKernel.filter accepts for mId. The read flag is set in memory only;
			// loadMessages also writes it back.
			if (xm != null && IMKernel.filter(mId, xm)) {
				if (!xm.isReaded()) {
					xm.setReaded(true);
				}
				addMessage(xm);
			}
		} else if (event.getEventCode() == EventCode.DB_DeleteMessage) {
			// Param 0 is the chat id; equals is false when it is null.
			if (mId.equals(event.getParamAtIndex(0))) {
				mMessageAdapter.clear();
			}
		}
	}

	protected void addMessage(XMessage xm) {
		mMessageAdapter.updateOrInsertItem(xm);
		// Scrolls to the newest message.
		mListView.setSelection(mMessageAdapter.getCount() - 1);
	}

	/**
	 * Opens what a message links to; plugins of the message type do it in ChatActivity.
	 */
	public void openMessage(XMessage msg) {
	}

	public void redrawMessage(XMessage msg) {
		mMessageAdapter.notifyDataSetChanged();
	}

	public void notifyMessageAdapter() {
		mMessageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof XMessage) {
			openMessage((XMessage) item);
		}
	}
}
