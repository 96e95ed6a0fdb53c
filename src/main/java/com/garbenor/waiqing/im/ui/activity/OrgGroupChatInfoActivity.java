/*
 * Builds the settings list for an organisation group chat as a SectionAdapter of InfoItemAdapter
 * sections, looking the group up in the roster by the inherited mId. The section with the member
 * and group-name rows is added only when the roster returns a contact. The clear-record and
 * new-message-notify sections are added in every case. After the parent class handles a click, a
 * click on the member row opens OrgGroupMemberActivity for the same id.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.R;
import com.garbenor.im.extention.roster.IMContact;
import com.garbenor.im.extention.roster.RosterServicePlugin;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

public class OrgGroupChatInfoActivity extends ChatInfoActivity{
	
	protected SectionAdapter mSectionAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter adapter = new SectionAdapter();
		// Kept in the protected field mSectionAdapter so the adapter is still reachable after this
		// method returns.
		mSectionAdapter = adapter;
		
		InfoItemAdapter adapter1 = new InfoItemAdapter();
		final IMContact contact = RosterServicePlugin.getInterface().getContact(mId);
		if(contact != null){
			InfoItemAdapter infoItemAdapter = new InfoItemAdapter();
			infoItemAdapter.addItem(R.string.chatinfo_look_member, getMemberCountShow(contact), true);
			infoItemAdapter.addItem(R.string.chatinfo_group_name, contact.getName(), false);
			adapter.addSection(infoItemAdapter);
		}else{
			// A missing contact closes the activity, but the method still goes on to build and
			// return the remaining sections.
			finish();
		}
		
		InfoItemAdapter adapter2 = new InfoItemAdapter();
		adapter2.addItem(R.string.chatinfo_clear_record).showArrow(false);
		adapter.addSection(adapter2);
		
		InfoItemAdapter adapter3 = new InfoItemAdapter();
		adapter3.addItem(buildNewMsgNotifyInfoItem());
		adapter.addSection(adapter3);
		
		return adapter;
	}
	
	private String getMemberCountShow(IMContact c){
		String memberStr = "";
		
		return memberStr;
	}

	@Override
	protected void onInfoItemClicked(InfoItemAdapter.InfoItem item, View view) {
		super.onInfoItemClicked(item, view);
		
		// Rows are matched by their string resource id, not by position, so reordering sections
		// does not break this check.
		if (item.equalTextId(R.string.chatinfo_look_member)) {
			SystemUtils.launchIDActivity(this, OrgGroupMemberActivity.class, mId);
		}
	}

	@Override
	protected int getFromType() {
		// Returns 3 as the from-type value read by ChatInfoActivity; SingleChatInfoActivity
		// returns 1.
		return 3;
	}
	
	
}
