/*
 * Group chat screen that adds a "more" image button to the title bar; tapping it opens
 * GroupChatInfoActivity with the chat's id and name.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.garbenor.core.R;
import com.garbenor.im.ui.simpleimpl.GroupChatActivity;
import com.garbenor.utils.SystemUtils;

public class WQGroupChatActivity extends GroupChatActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addImageButtonInTitleRight(R.drawable.nav_btn_more);
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		SystemUtils.launchIDAndNameActivity(this, GroupChatInfoActivity.class, mId,mName);
	}
}
