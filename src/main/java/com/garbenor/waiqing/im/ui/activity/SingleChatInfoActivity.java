/*
 * Builds the settings list for a one-to-one chat: a create-group header, two rows for adding
 * members from the address book or the organisation, a clear-record row and the new-message-notify
 * item. After the parent handles a click, the add rows launch AddGroupMemberFromAdbActivity or
 * AddGroupMemberFromOrgActivity with null, the chat id and the chat name.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.R;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

public class SingleChatInfoActivity extends ChatInfoActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter adapter = new SectionAdapter();
		adapter.addSection(new TextAdapter(R.string.chatinfo_create_group));
		
		InfoItemAdapter adapter1 = new InfoItemAdapter();
		adapter1.addItem(R.string.chatinfo_add_member_from_adb);
		adapter1.addItem(R.string.chatinfo_add_member_from_org);
		adapter.addSection(adapter1);
		
		InfoItemAdapter adapter2 = new InfoItemAdapter();
		adapter2.addItem(R.string.chatinfo_clear_record).showArrow(false);
		adapter.addSection(adapter2);
		
		InfoItemAdapter adapter3 = new InfoItemAdapter();
		adapter3.addItem(buildNewMsgNotifyInfoItem());
		adapter.addSection(adapter3);
		
		return adapter;
	}

	@Override
	protected void onInfoItemClicked(InfoItemAdapter.InfoItem item, View view) {
		super.onInfoItemClicked(item, view);
		// Rows are matched by string resource id; both launchers get null as their second
		// argument, followed by mId and mName.
		if(item.equalTextId(R.string.chatinfo_add_member_from_adb)){
			AddGroupMemberFromAdbActivity.launch(this, null, mId, mName);
		}else if(item.equalTextId(R.string.chatinfo_add_member_from_org)){
			AddGroupMemberFromOrgActivity.launch(this, null, mId, mName);
		}
	}

	@Override
	protected int getFromType() {
		// Returns 1 as the from-type value read by ChatInfoActivity; OrgGroupChatInfoActivity
		// returns 3.
		return 1;
	}
	
	
	
}
