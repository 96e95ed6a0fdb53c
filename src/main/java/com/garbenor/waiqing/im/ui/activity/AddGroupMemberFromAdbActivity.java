/*
 * Lets the user pick address-book entries to add to an existing IM group, or to start a new group
 * chat when no group id is passed. Intent extras carry the group id and an optional default entry,
 * which is preselected and cannot be removed. Each selection is kept in two places, the list
 * adapter's selected set and a horizontal chip bar above the OK button, so it should only be
 * changed through addChooseItem and removeChooseItem. OK either pushes a create-group event, whose
 * success opens the new group chat, or an add-member event that finishes the screen with a toast.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.adapter.AnimatableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.adapter.anim.HorizontalAnimationAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.im.extention.roster.IMGroup;
import com.garbenor.im.extention.roster.RosterServicePlugin;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.addressbooks.InternalAddressBooksActivity;
import com.garbenor.waiqing.utils.WUtils;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collection;

public class AddGroupMemberFromAdbActivity extends InternalAddressBooksActivity 
		implements AdapterView.OnItemClickListener{
	
	/**
	 * Group looked up from the id extra; null when no id is given, which turns every
	 * existing-member check off.
	 */
	private IMGroup mIMGroup;
	private TextView mBtnOK;
	/**
	 * Adapter behind the chip bar; it must exist before addChooseItem runs.
	 */
	private BaseUserMultiLevelActivity.ChooseItemAdapter mChooseItemAdapter;
	
	private String mGroupId;
	/**
	 * Id of the preselected entry; removeChooseItem refuses to drop it.
	 */
	private String mDefId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the inherited setup already runs in choose mode.
		getIntent().putExtra("choose", true);
		super.onCreate(savedInstanceState);
		mGroupId = getIntent().getStringExtra("id");
		if(!TextUtils.isEmpty(mGroupId)){
			mIMGroup = RosterServicePlugin.getInterface().getGroup(mGroupId);
		}
		
		WUtils.hideView(this, R.id.btnBack);
		// The chip bar and OK button are built here, before the default item is added below,
		// because addChooseItem writes to both.
		onInitChooseBar();
		
		final String defid = getIntent().getStringExtra("def_id");
		final String defname = getIntent().getStringExtra("def_name");
		
		// The default is recorded in mDefId even when addChooseItem skips it for already being a
		// member.
		if(!TextUtils.isEmpty(defid)){
			addChooseItem(new Adb(defid,defname));
			mDefId = defid;
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.adb_activity_internal_choose;
		ba.mTitleTextStringId = R.string.chatinfo_add_member;
		ba.mAddBackButton = true;
	}
	
	@Override
	protected void onAddSection(SectionAdapter sa) {
	}
	
	@Override
	protected SetBaseAdapter<Adb> onCreateSetAdapter() {
		ChooseAdbAdapter adapter = new ChooseAdbAdapter();
		adapter.setMultiSelectMode();
		return adapter;
	}
	
	@Override
	protected void onAdbClicked(Adb adb) {
		// The adapter's selected set decides which way the tap toggles.
		if(mAdbAdapter.isSelected(adb)){
			removeChooseItem(adb);
		}else{
			addChooseItem(adb);
		}
	}
	
	public static void launch(Activity activity,String groupid,String defId,String defName){
		Intent it = new Intent(activity, AddGroupMemberFromAdbActivity.class);
		// A null group id leaves the extra out, so onCreate treats the screen as creating a new
		// group.
		if(groupid != null){
			it.putExtra("id", groupid);
		}
		it.putExtra("def_id", defId);
		it.putExtra("def_name", defName);
		activity.startActivity(it);
	}

	protected void onInitChooseBar(){
		HListView lv = (HListView)findViewById(R.id.lvChoose);
		lv.setDivider(null);
		lv.setSelector(new ColorDrawable(0));
		lv.setCacheColorHint(0);
		lv.setOnItemClickListener(this);
		mChooseItemAdapter = new BaseUserMultiLevelActivity.ChooseItemAdapter();
		// Wrapped so chip insertions and removals animate; the animation adapter is also tied to
		// the main list.
		AnimatableAdapter aa = new HorizontalAnimationAdapter(mChooseItemAdapter);
		mChooseItemAdapter.setAnimatableAdapter(aa);
		aa.setAbsListView(getListView());
		lv.setAdapter(aa);
		
		mBtnOK = (TextView)findViewById(R.id.btnOK);
		mBtnOK.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.btnOK){
			Collection<Adb> cAdb = mAdbAdapter.getAllSelectItem();
			// With no group id, the selected entries themselves go to the create event with an
			// empty name; otherwise only their ids are sent with the group id, and the screen
			// closes with a toast on success.
			if(TextUtils.isEmpty(mGroupId)){
				pushEvent(RosterServicePlugin.IM_CreateGroupChat, "",cAdb);
			}else{
				Collection<String> ids = new ArrayList<String>();
				for(Adb a : cAdb){
					ids.add(a.getId());
				}
				pushEventSuccessFinish(RosterServicePlugin.IM_AddGroupChatMember, R.string.toast_add_success, mGroupId,ids);
			}
		}
	}
	
	@Override
	public void onEventRunEnd(Event evt) {
		super.onEventRunEnd(evt);
		// Only a successful create is handled: the returned String is the new group's id, and
		// parameter 0 is the name pushed in onClick, here the empty string.
		if(evt.getEventCode() == RosterServicePlugin.IM_CreateGroupChat
				&& evt.isSuccess()){
			ActivityType.launchChatActivity(this, ActivityType.GroupChat, evt.findReturnParam(String.class), (String)evt.getParamAtIndex(0));
			finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object o = parent.getItemAtPosition(position);
		// Tapping a chip in the bar deselects that entry.
		if(o != null && o instanceof Adb){
			removeChooseItem((Adb)o);
		}
	}
	
	protected void addChooseItem(Adb adb){
		// Existing members are never added, so the count shown covers only new picks.
		if(mIMGroup != null && mIMGroup.hasMember(adb.getId())){
			return;
		}
		mChooseItemAdapter.addItem(adb);
		mAdbAdapter.addSelectItem(adb);
		mBtnOK.setEnabled(true);
		int count = mAdbAdapter.getAllSelectItem().size();
		// For example, three selections label the button with the ok text followed by "(3)".
		mBtnOK.setText(getString(R.string.ok) + "(" + count + ")");
	}
	
	protected void removeChooseItem(Adb adb){
		// The default entry stays locked in; the call returns without touching either adapter.
		if(adb.getId().equals(mDefId)){
			return;
		}
		mChooseItemAdapter.removeItem(adb);
		mAdbAdapter.removeSelectItem(adb);
		int count = mAdbAdapter.getAllSelectItem().size();
		// The button is disabled only when nothing is left; addChooseItem re-enables it.
		if(count <= 0){
			mBtnOK.setEnabled(false);
		}
		mBtnOK.setText(getString(R.string.ok) + "(" + count + ")");
	}
	
	/**
	 * Row adapter that shows a check icon on every row.
	 */
	private class ChooseAdbAdapter extends AdbAdapter {
		
		@Override
		protected void updateView(ViewHolder vh, Adb adb) {
			super.updateView(vh, adb);
			
			vh.mImageViewCheck.setVisibility(View.VISIBLE);
			if(isSelected(adb)){
				vh.mImageViewCheck.setImageResource(R.drawable.gen_icon_check_s);
			}else{
				vh.mImageViewCheck.setImageResource(R.drawable.gen_icon_check);
			}
			
			// Checked last so that, for existing members, the disabled-style icon replaces the
			// selected or plain one.
			if(mIMGroup != null && mIMGroup.hasMember(adb.getId())){
				vh.mImageViewCheck.setImageResource(R.drawable.gen_icon_check_d);
			}
		}
	}
}
