package com.garbenor.im.recentchat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.im.ui.StatusBarManager;
import com.garbenor.im.ui.simpleimpl.OnChildViewClickListener;

/**
 * The message centre: the recent chats (list R.id.lv), kept up to date; a tap opens the chat,
 * unless a RecentChatLaunchPlugin handles it.
 */
public class RecentChatActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, OnChildViewClickListener {

	private ListView mListView;
	private RecentChatAdapter mRecentChatAdapter;
	private Object mTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListView = (ListView) findViewById(R.id.lv);
		mRecentChatAdapter = onCreateRecentChatAdapter();
		mRecentChatAdapter.setOnChildViewClickListener(this);
		mListView.setAdapter(mRecentChatAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// On every change of the recent chats the list is redrawn in onEventRunEnd.
		addAndManageEventListener(RecentChatManager.RecentChatChanged);
		// Unread counts stay hidden unless a subclass calls useReadMessageValueLoader.
		mRecentChatAdapter.setShowUnread(false);
		mRecentChatAdapter.replaceAll(RecentChatManager.getInstance().getRecentChats());
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatusBarManager.getInstance().clear();
		// Reloads on return, since entries may change while the screen is not shown.
		mRecentChatAdapter.replaceAll(RecentChatManager.getInstance().getRecentChats());
	}

	protected RecentChatAdapter onCreateRecentChatAdapter() {
		return new RecentChatAdapter(this);
	}

	/**
	 * Shows the unread count of each chat.
	 */
	protected void useReadMessageValueLoader() {
		mRecentChatAdapter.setShowUnread(true);
	}

	public ListView getListView() {
		return mListView;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == RecentChatManager.RecentChatChanged) {
			mRecentChatAdapter.replaceAll(RecentChatManager.getInstance().getRecentChats());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onItemClick(parent, parent.getItemAtPosition(position), view);
	}

	public void onItemClick(AdapterView<?> parent, Object itemObject, View view) {
		if (itemObject instanceof RecentChat) {
			onItemClick((RecentChat) itemObject);
		}
	}

	protected void onItemClick(RecentChat item) {
		for (RecentChatLaunchPlugin p : XApplication.getManagers(RecentChatLaunchPlugin.class)) {
			// The first plugin that returns true takes the tap; the rest are not asked.
			if (p.onLaunchRecentChat(this, item)) {
				return;
			}
		}
		// Type 0, the default of a new entry, opens as type 1.
		ActivityType.launchChatActivity(this, item.getActivityType() == 0 ? 1 : item.getActivityType(),
				item.getId(), item.getName());
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onChildViewClicked(BaseAdapter adapter, Object item, int viewId, View view) {
	}
}
