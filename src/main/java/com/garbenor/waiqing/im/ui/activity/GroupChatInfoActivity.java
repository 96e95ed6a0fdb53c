/*
 * Shows settings for the group chat with id mId as stacked sections: ways to add members, the
 * member count and name, clear record, notifications, and a delete or quit button. The group is
 * read from RosterServicePlugin, and if it is absent when the list is built, after a list-change
 * event, or on a button press, the activity finishes. Group list and name change events update the
 * count and name rows in place, matched by their text id. The button asks for confirmation and
 * pushes a delete event when the user is admin, otherwise a quit event.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.im.extention.roster.IMGroup;
import com.garbenor.im.extention.roster.RosterServicePlugin;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

public class GroupChatInfoActivity extends ChatInfoActivity implements View.OnClickListener{

	private SectionAdapter mSectionAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addAndManageEventListener(RosterServicePlugin.IM_GroupChatListChanged);
		addAndManageEventListener(RosterServicePlugin.IM_ChangeGroupChatName);
	}

	@Override
	public ListAdapter onCreateAdapter() {
		mSectionAdapter = new SectionAdapter();

		mSectionAdapter.addSection(new TextAdapter(R.string.chatinfo_add_member));
		
		InfoItemAdapter iiaAdd = new InfoItemAdapter();
		iiaAdd.addItem(R.string.chatinfo_add_member_from_adb);
		iiaAdd.addItem(R.string.chatinfo_add_member_from_org);
		mSectionAdapter.addSection(iiaAdd);
		
		IMGroup group = RosterServicePlugin.getInterface().getGroup(mId);
		// When the group is missing, finish is requested but the adapter is still returned with
		// only the title and add-member sections.
		if(group == null){
			finish();
		}else{
			InfoItemAdapter iiaDetail = new InfoItemAdapter();
			iiaDetail.addItem(R.string.chatinfo_look_member,getMemberCountShow(group.getMemberCount()), true);
			iiaDetail.addItem(R.string.chatinfo_group_name,group.getName(), true);
			mSectionAdapter.addSection(iiaDetail);
			
			InfoItemAdapter iiaClear = new InfoItemAdapter();
			iiaClear.addItem(R.string.chatinfo_clear_record).showArrow(false);
			mSectionAdapter.addSection(iiaClear);
			
			InfoItemAdapter iiaNotify = new InfoItemAdapter();
			iiaNotify.addItem(buildNewMsgNotifyInfoItem());
			mSectionAdapter.addSection(iiaNotify);
			
			mSectionAdapter.addSection(new BtnAdapter(group));
		}
		
		return mSectionAdapter;
	}
	
	@Override
	protected void onInfoItemClicked(InfoItemAdapter.InfoItem item,View view) {
		super.onInfoItemClicked(item,view);
		// Rows are identified by their text string id, so these ids must match the ones used in
		// onCreateAdapter and in updateInfoItem.
		if(item.equalTextId(R.string.chatinfo_add_member_from_adb)){
			AddGroupMemberFromAdbActivity.launch(this, mId, "", "");
		}else if(item.equalTextId(R.string.chatinfo_add_member_from_org)){
			AddGroupMemberFromOrgActivity.launch(this, mId, "", "");
		}else if(item.equalTextId(R.string.chatinfo_look_member)){
			SystemUtils.launchIDActivity(this, WQGroupMemberActivity.class, mId);
		}else if(item.equalTextId(R.string.chatinfo_group_name)){
			SystemUtils.launchIDAndNameActivity(this, EditGroupNameActivity.class, mId, String.valueOf(item.mInfo));
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int eventCode = event.getEventCode();
		if(eventCode == RosterServicePlugin.IM_GroupChatListChanged){
			IMGroup group = RosterServicePlugin.getInterface().getGroup(mId);
			if(group == null){
				finish();
			}else{
				// Only the member count row is refreshed here; the name row is updated by the
				// name-change event.
				InfoItemAdapter.updateInfoItem(mSectionAdapter, R.string.chatinfo_look_member,getMemberCountShow(group.getMemberCount()));
			}
		}else if(eventCode == RosterServicePlugin.IM_ChangeGroupChatName){
			// Only successful events for this chat apply; param 0 is the chat id and param 1 is
			// the new name.
			if(event.isSuccess()){
				String id = (String) event.getParamAtIndex(0);
				if(mId.equals(id)){
					String name = (String) event.getParamAtIndex(1);
					InfoItemAdapter.updateInfoItem(mSectionAdapter, R.string.chatinfo_group_name, name);
				}
			}
		}
	}
	
	private String getMemberCountShow(int count){
		// For example, a count of 5 becomes "5" followed by the R.string.ren text.
		return count + getString(R.string.ren);
	}
	
	@Override
	protected int getFromType() {
		return 2;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn){
			final IMGroup group = RosterServicePlugin.getInterface().getGroup(mId);
			if(group == null){
				finish();
			}else{
				// isSelfAdmin picks the dialog message here and is read again from the same
				// captured group on confirm to choose between the delete and quit events.
				showYesNoDialog(group.isSelfAdmin()?R.string.chatinfo_dialog_delete_group_msg:R.string.chatinfo_dialog_quit_group_msg, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which == DialogInterface.BUTTON_POSITIVE){
							if(group.isSelfAdmin()){
								pushEvent(RosterServicePlugin.IM_DeleteGroupChat, mId);
							}else{
								pushEvent(RosterServicePlugin.IM_QuitGroupChat, mId);
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Returns one view, built in the constructor, for every position; the button click goes to the
	 * activity's onClick, and its label is fixed from the admin state when the adapter is built.
	 */
	private class BtnAdapter extends HideableAdapter{
		
		View mConvertView;
		
		public BtnAdapter(IMGroup group){
			View view = SystemUtils.inflate(GroupChatInfoActivity.this, R.layout.adapter_user_detail_btn);
			View mBtn = view.findViewById(R.id.btn);
			
			mBtn.setOnClickListener(GroupChatInfoActivity.this);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			if(group.isSelfAdmin()){
				tv.setText(R.string.chatinfo_delete_group);
			}else{
				tv.setText(R.string.chatinfo_quit_group);
			}
			mConvertView = view;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mConvertView;
		}
		
	}
}
