/*
 * Runs a group-creation screen that shows child activities inside its own layout and keeps one
 * member selection shared between them. onCreate registers a request runner for the create-group
 * event and starts the address-book child with ChoosePlugin attached. When ChoosePlugin attaches
 * to that child, it builds the selection plugin and stores it in this activity's mChoosePlugin,
 * and the delegate methods here depend on that. The organization child can be stacked on top with
 * startOrgActivity; back presses and child finishes remove it first and refresh the address-book
 * list. OK pushes the create-group event with the chosen users and departments, and when that
 * event's run ends the screen closes.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.R;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.activity.ChooseBtnActivityPlugin;
import com.garbenor.waiqing.activity.ChooseItemAdapterActivityPlugin;
import com.garbenor.waiqing.activity.XActivityGroup;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.ChooseActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import it.sephiroth.android.library.widget.HListView;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class CreateGroupTabActivity extends XActivityGroup implements 
		View.OnClickListener,EventManager.OnEventListener{
	
	private ViewGroup mViewContent;
	/**
	 * Assigned by ChoosePlugin.onAttachActivity, not in this class; addChooseItem,
	 * removeChooseItem, isChoosed and onClick dereference it, so they need the address-book child
	 * to have attached first.
	 */
	ChooseActivityPlugin<BaseUser> mChoosePlugin;
	
	private TextView mBtnOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setIsXProgressFocusable(true);
		
		// Registering the runner under URLUtils.CreateGroup gives the event pushed from onClick
		// something to execute.
		AndroidEventManager.getInstance().registerEventRunner(URLUtils.CreateGroup, new SimpleRunner(URLUtils.CreateGroup));
		
		mViewContent = (ViewGroup) findViewById(R.id.viewContent);
		mBtnOK = (TextView) findViewById(R.id.btnOK);
		mBtnOK.setOnClickListener(this);
		
		Intent intent = new Intent(this, CreateGroupFromAdbActivity.class);
		// ChoosePlugin is named on the intent so the child is created with it; its attach step is
		// what fills mChoosePlugin.
		SystemUtils.addPluginClassName(intent, ChoosePlugin.class);
		// The child's decor view is placed in viewContent, and the id from WUtils.getActivityId is
		// the key later lookups rebuild from a fresh intent for the same class.
		mViewContent.addView(
				getLocalActivityManager().startActivity(
						WUtils.getActivityId(intent),
						intent).getDecorView());
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.im_activity_creategrouptab;
	}

	/**
	 * Each running child redraws so its checked states match the shared selection; accepted adds
	 * and removes in the selection plugin call this.
	 */
	public void invalidateChildActivity(){
		Intent intent = new Intent(this, CreateGroupFromAdbActivity.class);
		CreateGroupFromAdbActivity activity = (CreateGroupFromAdbActivity) getLocalActivityManager().getActivity(
				WUtils.getActivityId(intent));
		if(null != activity){
			activity.invalidateList();
		}
		intent = new Intent(this, CreateGroupFromOrgActivity.class);
		CreateGroupFromOrgActivity anotherActivity = (CreateGroupFromOrgActivity) getLocalActivityManager().getActivity(
				WUtils.getActivityId(intent));
		if(null != anotherActivity){
			anotherActivity.invalidateListViews();
		}
	}
	/**
	 * The org child's view is added to the same container, on top of the address-book view.
	 */
	public void startOrgActivity(){
		Intent intent = new Intent(this, CreateGroupFromOrgActivity.class);
		mViewContent.addView(
				getLocalActivityManager().startActivity(
						WUtils.getActivityId(intent),
						intent).getDecorView());
	}
	
	public void addChooseItem(BaseUser user){
		mChoosePlugin.addChooseItem(user);
	}

	public void removeChooseItem(BaseUser user){
		mChoosePlugin.removeChooseItem(user);
	}
	
	public boolean isChoosed(BaseUser user){
		return mChoosePlugin.isChooseItem(user);
	}
	
	/**
	 * When the org child is running, back closes only that child; otherwise the whole screen goes
	 * back as usual.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, CreateGroupFromOrgActivity.class);
		Activity activity = getLocalActivityManager().getActivity(
				WUtils.getActivityId(intent));
		if (null == activity) {
			super.onBackPressed();
		} else {
			this.finishFromChild(activity);
		}
	}
	
	/**
	 * When the org child exists, it is torn down whichever child called; the address-book list is
	 * then redrawn so changes made in the org view show there.
	 */
	@Override
	public void finishFromChild(Activity child) {
		Intent intent = new Intent(this, CreateGroupFromOrgActivity.class);
		Activity activity = getLocalActivityManager().getActivity(
				WUtils.getActivityId(intent));
		if(null == activity){
			super.finishFromChild(child);
		}else{
			mViewContent.removeView(activity.getWindow().getDecorView());
			WUtils.destroy(this, WUtils.getActivityId(intent));
			
			intent = new Intent(this, CreateGroupFromAdbActivity.class);
			CreateGroupFromAdbActivity adbActivity = (CreateGroupFromAdbActivity) getLocalActivityManager().getActivity(
					WUtils.getActivityId(intent));
			
			if(adbActivity != null){
				adbActivity.invalidateList();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnOK) {
			// With nothing chosen the click does nothing, and no progress dialog appears.
			if(mChoosePlugin.getChooseCount() > 0){
				showXProgressDialog();
				
				HashMap<String, String> mapExtra = new HashMap<String, String>();
				// Fills mapExtra with the request parameters built from the chosen users and
				// departments.
				WUtils.buildUserAndDeptHttpValues( mChoosePlugin.getChooseItems(), mapExtra );
				AndroidEventManager.getInstance().pushEventEx(URLUtils.CreateGroup, this, mapExtra);
			}
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		// The dialog is dismissed and the screen finishes once this event ends, without looking at
		// its result.
		if(event.isEventCode(URLUtils.CreateGroup)){
			dismissXProgressDialog();
			finish();
		}
	}

	/**
	 * Attached to the address-book child, this plugin wires the shared selection, its button and
	 * strip, and the sync to the org child. It also tells the selection plugin how items relate:
	 * parent, siblings, and department equality.
	 */
	private static class ChoosePlugin extends ActivityPlugin<BaseActivity> implements 
			ChooseActivityPlugin.ItemParentProvider<BaseUser>,ChooseActivityPlugin.ChooseParamProvider<BaseUser>{
		// 用来减少遍历次数
		private HashMap<String, Collection<BaseUser>> mMapDeptIdToChilds = new HashMap<String, Collection<BaseUser>>();
		@Override
		protected void onAttachActivity(BaseActivity activity) {
			super.onAttachActivity(activity);
			
			activity.registerActivityEventHandlerEx(URLUtils.CreateGroup, new CreateGroupActivityEventHandler());
			
			// The child's parent is cast to CreateGroupTabActivity, so this plugin only works for
			// children of that activity.
			final CreateGroupTabActivity parent = (CreateGroupTabActivity) activity.getParent();
			ChooseActivityPlugin<BaseUser> choosePlugin = new ChooseActivityPlugin<BaseUser>(){
				@Override
				public void addChooseItem(BaseUser tChooseUser) {
					// Departments always pass, and so does any user who is not the local user; the
					// local user is never added. Rejected items skip the redraw.
					if(tChooseUser.isDept() == true || IMKernel.isLocalUser(tChooseUser.getId()) == false){
						super.addChooseItem( tChooseUser );
						parent.invalidateChildActivity();
					}
				}
				
				@Override
				public void removeChooseItem(BaseUser mChooseUser) {
					// The same rule applies to removal, so the local user can never be removed
					// either.
					if(mChooseUser.isDept() == true || IMKernel.isLocalUser(mChooseUser.getId()) == false){
						super.removeChooseItem(mChooseUser);
						parent.invalidateChildActivity();
					}
				}
				
				@Override
				public com.garbenor.waiqing.model.BaseUser onConvertItem(
						com.garbenor.waiqing.model.BaseUser user) {
					// Only an exact BaseUser is kept as is. A subclass instance with id "u1"
					// becomes new BaseUser("u1") with the same name, dept flag and parent, so the
					// selection holds plain BaseUser objects.
					if(user.getClass() == BaseUser.class){
						return user;
					}else{
						com.garbenor.waiqing.model.BaseUser newUser = new com.garbenor.waiqing.model.BaseUser(user.getId());
						newUser.setName(user.getName());
						newUser.setIsDept(user.isDept());
						newUser.mParent = user.mParent;
				
						return newUser;
					}
				}
			};
			
			choosePlugin.setItemParentProvider(this).setChooseParamProvider(this);
			activity.registerPlugin(choosePlugin);
			// Publishing the plugin to the parent is what makes the parent's delegate methods and
			// OK button work.
			parent.mChoosePlugin = choosePlugin;
			
			HListView lvChoose = (HListView) parent.findViewById(R.id.lvChoose);
			activity.registerPlugin(new ChooseBtnActivityPlugin<BaseUser>(parent.mBtnOK));
			activity.registerPlugin(new ChooseItemAdapterActivityPlugin(new BaseUserMultiLevelActivity.ChooseItemAdapter()).setHListView(lvChoose, parent.mChoosePlugin));
			// Selection changes are passed on to every ChooseChangePlugin of the org child, if it
			// is running, so both views stay in step.
			activity.registerPlugin(new ChooseActivityPlugin.ChooseChangePlugin<BaseUser>(){

				@Override
				public void onChooseChanged(ChooseActivityPlugin<BaseUser> plugin) {
					Intent intent = new Intent(ChoosePlugin.this.mActivity, CreateGroupFromOrgActivity.class);
					CreateGroupFromOrgActivity child = (CreateGroupFromOrgActivity) parent.getLocalActivityManager().getActivity(
							WUtils.getActivityId(intent));
					if(child != null){
						for(ChooseActivityPlugin.ChooseChangePlugin<BaseUser> p : child.getPlugins(ChooseActivityPlugin.ChooseChangePlugin.class)){
							p.onChooseChanged(plugin);
						}
					}
				}});
			
		}
		@Override
		public BaseUser getParent(BaseUser childItem) {
			return childItem.mParent;
		}
		/**
		 * An item with no parent has no siblings. Otherwise, siblings are looked up by parent id
		 * in the cache. On a miss they are read from the org child's level that holds the item and
		 * then cached. If there is no org child or no level, the result is empty and nothing is
		 * cached, so the next call tries again.
		 */
		@Override
		public Collection<BaseUser> getBrothers(BaseUser childItem) {
			Collection<BaseUser> allBrothers = Collections.<BaseUser>emptyList();
			
			if(childItem.mParent != null){
				allBrothers = mMapDeptIdToChilds.get(childItem.mParent.getId());
				if(allBrothers == null){
					Intent intent = new Intent(mActivity, CreateGroupFromOrgActivity.class);
					CreateGroupFromOrgActivity child = (CreateGroupFromOrgActivity) ((CreateGroupTabActivity)mActivity.getParent()).getLocalActivityManager().getActivity(
							WUtils.getActivityId(intent));
					if(child != null){
						BaseUserMultiLevelActivity.LevelInfo levelInfo = child.findLevel(childItem);
						if(levelInfo != null){
							allBrothers = levelInfo.mAdapter.getAllItem();
							mMapDeptIdToChilds.put(childItem.mParent.getId(), allBrothers);
						}
					}
					
				}
				if(allBrothers == null){
					allBrothers = Collections.<BaseUser>emptyList();
				}
			}
			return allBrothers;
		}
		
		
		/**
		 * These fixed answers make the selection multi-choice with departments selectable, and no
		 * item is ever treated as the empty entry.
		 */
		@Override
		public boolean isNoItem(BaseUser user) {
			return false;
		}
		@Override
		public boolean isMultiChoose() {
			return true;
		}
		@Override
		public boolean isDepartSelectable() {
			return true;
		}
		/**
		 * Only two departments with the same id are equal; a plain user on either side gives
		 * false.
		 */
		@Override
		public boolean isParentEquals(BaseUser parent, BaseUser brother) {
			if(parent.isDept() && brother.isDept()){
				return TextUtils.equals(parent.getId(), brother.getId());
			}
			
			return false;
		}
		
	}
}
