/*
 * Settings screen that adds a logout-account section only for the masses role and picks a
 * user-info screen by role. createLogoutAccoutAdapter and onInfoItemClicked share
 * mInfoItemLogoutAccountId: the section built from that string id is recognized by the same id
 * when tapped, and every other item falls through to the parent handler.
 */
package com.garbenor.socialgov.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.SocialManager.UserRole;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.settings.SettingActivity;
import com.garbenor.waiqing.settings.SettingUserInfoActivity;

@SuppressLint("Registered")
public class SocialSettingsActivity extends SettingActivity{
	
	/**
	 * This string resource id is both the item's label and its identity in click matching, so
	 * changing it alters both.
	 */
	int mInfoItemLogoutAccountId = R.string.logout_account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createLogoutAccoutAdapter(SectionAdapter adapter) {
		if(SocialManager.getInstance().isRole(UserRole.masses)){
			
			InfoItemAdapter logoutAccoutAdapter = new InfoItemAdapter();
			logoutAccoutAdapter.addItem(mInfoItemLogoutAccountId);
			adapter.addSection(logoutAccoutAdapter);
		}
	}

	@Override
	protected void onInfoItemClicked(InfoItem item, View view) {
		if(item.equalTextId(mInfoItemLogoutAccountId)){
			SystemUtils.launchActivity(this, LogoutAccountActivity.class);
		}else{
			super.onInfoItemClicked(item, view);
		}
	}
	
	@Override
	protected void launchSettingUserInfoActivity(){
		// If launching the role-specific screen throws, the trace is printed and the generic
		// SettingUserInfoActivity opens instead.
		try{
			if(SocialManager.getInstance().isRole(UserRole.masses)){
				SystemUtils.launchActivity(this, ShehuiMassesSettingUserInfoActivity.class);
			}else{
				SystemUtils.launchActivity(this, ShehuiSettingUserInfoActivity.class);
			}
		}catch(Exception e){
			e.printStackTrace();
			SystemUtils.launchActivity(this, SettingUserInfoActivity.class);
		}
	}
}
