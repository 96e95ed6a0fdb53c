/*
 * Recent-chat screen adjusted by user role: it always adds a back button, hides the title bar's
 * right-hand view for the masses role, and on back either just finishes or goes through
 * StartActivity, depending on whether MainActivity is running.
 */
package com.garbenor.socialgov.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.garbenor.socialgov.SocialManager;
import com.garbenor.tlib.base.Utils;
import com.garbenor.waiqing.activity.StartActivity;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.im.ui.activity.WQRecentChatActivity;

@SuppressLint("Registered")
public class SocialRecentChatActivity extends WQRecentChatActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(SocialManager.getInstance().isRole(SocialManager.UserRole.masses)){
			mBaseScreen.getViewTitleRight().setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
	}
	
	@Override
	public void onBackPressed() {
		if(Utils.isActivityRunning(this, MainActivity.class)){
			finish();
		}else{
			StartActivity.launchNext(this);
		}
	}
}
