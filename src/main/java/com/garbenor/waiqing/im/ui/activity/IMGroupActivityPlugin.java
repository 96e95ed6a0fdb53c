/*
 * Shows a pull-to-refresh list of friends and group chats taken from the roster service, each set
 * in its own adapter. When attached to the activity, the plugin fills both adapters, hooks
 * empty-list checks to the activity's pull-to-refresh plugin and subscribes to group-list changes,
 * which refill only the group adapter. Tapping a group opens a group chat and tapping a contact
 * opens a discussion chat. Long-pressing a group shows one reused popup whose single action
 * deletes or quits that group, with the pressed group carried to onClick as the popup content
 * view's tag.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.CheckNoResultItemObserver;
import com.garbenor.common.pulltorefresh.OnItemClickPlugin;
import com.garbenor.common.pulltorefresh.OnItemLongClickPlugin;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.im.IMKernel;
import com.garbenor.im.extention.roster.IMContact;
import com.garbenor.im.extention.roster.IMGroup;
import com.garbenor.im.extention.roster.RosterServicePlugin;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IMGroupActivityPlugin extends ActivityPlugin<PullToRefreshActivity> 
	implements BaseActivity.ActivityEventHandler,
		OnItemClickPlugin,OnItemLongClickPlugin,	
			View.OnClickListener{
	
	private IMGroupActivity.OrgGroupAdapter mOrgGroupAdapter = new IMGroupActivity.OrgGroupAdapter();
	private IMGroupActivity.GroupAdapter mAdapter = new IMGroupActivity.GroupAdapter();
	
	/**
	 * Builds a new list on every call, always with the friends adapter first and the group adapter
	 * second.
	 */
	public List<SetBaseAdapter<?>> getAdapters(){
		List<SetBaseAdapter<?>> listAdapter = new ArrayList<SetBaseAdapter<?>>();
		listAdapter.add(mOrgGroupAdapter);
		listAdapter.add(mAdapter);
		return listAdapter;
	}
	
	@Override
	protected void onAttachActivity(PullToRefreshActivity activity) {
		super.onAttachActivity(activity);
		Collection<IMGroup> collection = RosterServicePlugin.getInterface().getGroups();
		// Contacts from the friends list land in the org-group adapter, so clicks there arrive as
		// IMContact and open discussion chats.
		mOrgGroupAdapter.replaceAll(RosterServicePlugin.getInterface().getFriends());
		mAdapter.replaceAll(collection);
		
		// Each adapter gets its own observer, but both observers report to the same
		// pull-to-refresh plugin.
		mAdapter.registerItemObserver(new CheckNoResultItemObserver(mActivity.getPullToRefreshPlugin()));
		mOrgGroupAdapter.registerItemObserver(new CheckNoResultItemObserver(mActivity.getPullToRefreshPlugin()));
		// Only this one event is registered, so later roster changes reach the group adapter alone
		// and the friends adapter keeps what was loaded at attach time.
		mActivity.registerActivityEventHandlerEx(RosterServicePlugin.IM_GroupChatListChanged, this);
	}
	
	@Override
	public void onHandleEventEnd(Event event,BaseActivity activity) {
		if(event.getEventCode() == RosterServicePlugin.IM_GroupChatListChanged){
			@SuppressWarnings("unchecked")
			Collection<IMGroup> collection = (Collection<IMGroup>) event.findParam(Collection.class);
			mAdapter.replaceAll(collection);
		}
	}
	
	@Override
	public boolean onItemClicked(AdapterView<?> parent, Object obj, View view) {
		// Returning false for any other item type leaves the click unhandled by this plugin.
		if(obj instanceof IMGroup){
			IMGroup group = (IMGroup) obj;
			ActivityType.launchChatActivity(mActivity, ActivityType.GroupChat, group.getId(), group.getName());
			return true;
		}else if(obj instanceof IMContact){
			IMContact contact = (IMContact) obj;
			ActivityType.launchChatActivity(mActivity, ActivityType.DiscussionChat, contact.getId(), contact.getName());
			return true;
		}
		return false;
	}
	
	/**
	 * Created lazily on the first long press and reused afterwards; its content view's tag always
	 * holds the group pressed most recently.
	 */
	private PopupWindow mPopupWindow;
	@Override
	public boolean onItemLongClicked(AdapterView<?> parent, Object obj, View view) {
		if(obj instanceof IMGroup){
			IMGroup group = (IMGroup) obj;
			if(mPopupWindow == null){
				mPopupWindow = WUtils.createPopupWindow(mActivity, R.layout.common_popup, WUtils.dipToPixel(100), WUtils.dipToPixel(52));
				// The listener is set only at creation, because the same content view is reused
				// for every later press.
				mPopupWindow.getContentView().findViewById(R.id.viewAdd).setOnClickListener(this);
			}
			mPopupWindow.getContentView().setTag(group);
			TextView tv = (TextView) mPopupWindow.getContentView().findViewById(R.id.tvAdd);
			// The label depends on whether the local user's member role string equals "1", while
			// onClick picks the action from isSelfAdmin.
			if("1".equals(group.getMemberRole(IMKernel.getLocalUser()))){
				tv.setText(R.string.delete_group);
			}else{
				tv.setText(R.string.quit_group);
			}
			SystemUtils.showPopupWindowByListItem(mPopupWindow, mActivity.getListView(), view);
			return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.viewAdd){
			// Reads the group stored by the latest long press; the popup exists here because
			// viewAdd is only reachable through it.
			IMGroup group = (IMGroup) mPopupWindow.getContentView().getTag();
			if(group.isSelfAdmin()){
				// Either event carries just the group id; the popup is dismissed after the event
				// is pushed.
				mActivity.pushEvent(RosterServicePlugin.IM_DeleteGroupChat, group.getId());
			}else{
				mActivity.pushEvent(RosterServicePlugin.IM_QuitGroupChat, group.getId());
			}
			mPopupWindow.dismiss();
		}
	}
}
