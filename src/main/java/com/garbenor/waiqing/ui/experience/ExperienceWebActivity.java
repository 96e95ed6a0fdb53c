/*
 * Web page opened from experience links, with a back button in the title and no right-side text
 * button; it also sets the base mHandleBackPress flag after super.onCreate.
 */
package com.garbenor.waiqing.ui.experience;

import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.activity.WebViewActivity;

public class ExperienceWebActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHandleBackPress = true;
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);

		ba.mAddBackButton = true;
	}

	@Override
	public View addTextButtonInTitleRight(int id) {
		return null;
	}

}
