/*
 * Organisation tab inside CreateGroupTabActivity for starting a group chat. It borrows the
 * parent's choose plugin, so picks made here go into the same selection as the address-book tab,
 * and it defers the multi-choose and department-select settings to that plugin.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.im.IMKernel;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.activity.MultiChooseUserAdapter;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.ChooseActivityPlugin;

public class CreateGroupFromOrgActivity extends OrgActivity{
	
	ChooseActivityPlugin<BaseUser> mChoosePlugin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Taken before super.onCreate so the overrides below return it, not null, if they are
		// called during creation.
		mChoosePlugin = ((CreateGroupTabActivity)getParent()).mChoosePlugin;
		super.onCreate(savedInstanceState);
		
		// The local choose bar is hidden, as in the address-book tab.
		findViewById(R.id.viewChoose).setVisibility(View.GONE);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.launch_groupchat;
		ba.mAddBackButton = true;
	}
	
	@Override
	protected BaseUserAdapter onCreateUserAdapter() {
		return new InternalAdapter(this);
	}
	
	@Override
	public boolean isMultiChoose() {
		return mChoosePlugin.isMultiChoose();
	}
	
	@Override
	public boolean isDepartSelectable() {
		return mChoosePlugin.isDeptSelect();
	}
	
	@Override
	public ChooseActivityPlugin<BaseUser> onCreateChooseActivityPlugin() {
		return mChoosePlugin;
	}
	
	private static class InternalAdapter extends MultiChooseUserAdapter{

		public InternalAdapter(BaseUserMultiLevelActivity activity) {
			super(activity);
		}
		
		@Override
		public boolean isDisable(BaseUser bu) {
			// The local user's own row is disabled so it cannot be picked.
			return IMKernel.isLocalUser(bu.getId());
		}
	}

}
