/*
 * Organisation-tree picker for adding people and departments to an IM group, or for creating a
 * group when no group id is given. It registers HTTP runners for the create and add-member
 * requests, plus a handler that opens the created group chat. Department taps drill down, while
 * user taps toggle selection; an intercept plugin blocks adding current members and removing the
 * preselected default. OK turns the choices into request values and pushes one of the two
 * requests.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.im.extention.roster.IMGroup;
import com.garbenor.im.extention.roster.RosterServicePlugin;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.activity.MultiChooseUserAdapter;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.ChooseActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class AddGroupMemberFromOrgActivity extends OrgActivity{
	
	private String mGroupId;
	/**
	 * Null when the id extra is empty; then no one is treated as an existing member.
	 */
	private IMGroup mIMGroup;
	private String mDefId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mGroupId = getIntent().getStringExtra("id");
		if(!TextUtils.isEmpty(mGroupId)){
			mIMGroup = RosterServicePlugin.getInterface().getGroup(mGroupId);
		}
		
		// Both requests run as plain HTTP events keyed by their URL codes.
		mEventManager.registerEventRunner(URLUtils.CreateGroup, new SimpleRunner(URLUtils.CreateGroup));
		mEventManager.registerEventRunner(URLUtils.AddGroupMember, new SimpleRunner(URLUtils.AddGroupMember));
		
		// Only the create request gets a handler; the add request finishes through
		// pushEventSuccessFinish.
		registerActivityEventHandler(URLUtils.CreateGroup, new CreateGroupActivityEventHandler());
		
		final String defid = getIntent().getStringExtra("def_id");
		final String defname = getIntent().getStringExtra("def_name");
		
		// The default item is added before the intercept plugin is registered below, so this add
		// is not checked by it.
		if(!TextUtils.isEmpty(defid)){
			OrgItem oi = new OrgItem(defid);
			oi.setName(defname);
			addChooseItem(oi);
			mDefId = defid;
		}
		
		registerPlugin(new AddGroupMemberChooseIntercepter());
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleText = null;
		ba.mTitleTextStringId = R.string.chatinfo_add_member;
		ba.mAddBackButton = true;
	}
	
	public static void launch(Activity activity,String groupid,String defId,String defName){
		Intent it = new Intent(activity, AddGroupMemberFromOrgActivity.class);
		if(groupid != null){
			it.putExtra("id", groupid);
		}
		it.putExtra("def_id", defId);
		it.putExtra("def_name", defName);
		activity.startActivity(it);
	}
	
	@Override
	protected BaseUserAdapter onCreateUserAdapter() {
		return new AddContactAdapter(this);
	}
	
	@Override
	protected void onItemClicked(BaseUserAdapter ua, final BaseUser bu) {
		// Departments still open their children through the superclass; users are toggled here.
		if(bu.isDept()){
			super.onItemClicked(ua, bu);
		}else{
			toggleChooseItem(bu);
		}
	}
	
	@Override
	protected void onOKBtnClick(View btn) {
		HashMap<String, String> values = new HashMap<String, String>();
		WUtils.buildUserAndDeptHttpValues(getChooseItems(), values);
		// Values hold the chosen users and departments; group_id is added only for the add-member
		// request.
		if(TextUtils.isEmpty(mGroupId)){
			pushEvent(URLUtils.CreateGroup, values);
		}else{
			values.put("group_id", mGroupId);
			pushEventSuccessFinish(URLUtils.AddGroupMember, R.string.toast_add_success, values);
		}
	}
	
	@Override
	public boolean isDepartSelectable() {
		return true;
	}

	@Override
	public boolean isMultiChoose() {
		return true;
	}
	
	private class AddContactAdapter extends MultiChooseUserAdapter{

		public AddContactAdapter(
				BaseUserMultiLevelActivity baseUserMultiLevelActivity) {
			super(baseUserMultiLevelActivity);
		}
		
		@Override
		public boolean isDisable(BaseUser bu) {
			// Rows of people already in the group are shown disabled.
			return mIMGroup != null && mIMGroup.hasMember(bu.getId());
		}
	}
	
	private class AddGroupMemberChooseIntercepter implements ChooseActivityPlugin.ChooseIntercepterPlugin<BaseUser>{

		@Override
		public boolean onInterceptAddItem(BaseUser t, boolean bAnimate) {
			// Returning true blocks the add, here for people already in the group.
			return mIMGroup != null && mIMGroup.hasMember(t.getId());
		}

		@Override
		public boolean onInterceptRemoveItem(BaseUser t) {
			// Returning true keeps the default entry from being removed.
			if(t.getId().equals(mDefId)){
				return true;
			}
			return false;
		}
		
	}
}
