package com.garbenor.im.ui.simpleimpl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.im.IMKernel;
import com.garbenor.im.XMessage;
import com.garbenor.im.recentchat.RecentChat;
import com.garbenor.im.recentchat.RecentChatAdapter;
import com.garbenor.im.recentchat.RecentChatManager;

import java.util.List;

/**
 * Forwards the message of extra "message", or the pictures of extra "pics", to a recent chat the
 * user taps (list R.id.lv).
 */
public class ForwardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	protected RecentChatAdapter mAdapter;

	public static XMessage getIncomingXMessage(Activity activity) {
		return (XMessage) activity.getIntent().getSerializableExtra("message");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(onCreateAdapter());
		lv.setOnItemClickListener(this);
	}

	/**
	 * The list's adapter; the default lists the recent chats (mAdapter).
	 */
	public ListAdapter onCreateAdapter() {
		mAdapter = new RecentChatAdapter(this);
		mAdapter.replaceAll(RecentChatManager.getInstance().getRecentChats());
		return mAdapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof RecentChat) {
			RecentChat rc = (RecentChat) item;
			// Activity type 0 is treated as 1.
			int type = rc.getActivityType() == 0 ? 1 : rc.getActivityType();
			XMessage msg = getIncomingXMessage(this);
			// A message takes precedence. "pics" is read only when there is none, and each picture
			// is forwarded separately.
			if (msg != null) {
				IMKernel.forwardMessage(msg, type, rc.getId(), rc.getName());
			} else {
				List<String> pics = (List<String>) getIntent().getSerializableExtra("pics");
				if (pics != null) {
					for (String pic : pics) {
						IMKernel.forwardMessage(pic, type, rc.getId(), rc.getName());
					}
				}
			}
			// The result is OK once a recent chat was tapped, even when neither extra was there.
			// Taps on other items do nothing.
			setResult(RESULT_OK);
			finish();
		}
	}
}
