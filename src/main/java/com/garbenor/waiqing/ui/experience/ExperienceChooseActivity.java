/*
 * Web page listing experience modes, opened with an account and pwd in its intent. Practice links
 * on the page log in with those credentials plus the chosen type, and any other link opens in
 * ExperienceWebActivity. Leaving goes through a yes/no dialog that returns to the login screen.
 */
package com.garbenor.waiqing.ui.experience;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.LoginFinishPlugin;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.Map;

public class ExperienceChooseActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title is put into the intent before super.onCreate runs, so the base setup sees it.
		getIntent().putExtra("title", getString(R.string.experience_center));
		super.onCreate(savedInstanceState);

		registerPlugin(new LoginFinishPlugin());

		pushEvent(WQEventCode.Http_GetWebViewUrl, "/fun/expenter");

		// The usual back button is hidden, and the left exit button routes to onBackPressed and
		// its dialog instead.
		if (getButtonBack() != null) {
			getButtonBack().setVisibility(View.GONE);
		}

		WUtils.addTextButtonInTitleLeft(mRelativeLayoutTitle,
				R.string.experience_exit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	@Override
	protected boolean onOverrideUrlLoading(String url) {
		if (url.startsWith("xbwq://navigate.native.practice")) {
			String account = getIntent().getStringExtra("account");
			String pwd = getIntent().getStringExtra("pwd");
			String type = url.substring(32);
			Map<String, Object> extra = new HashMap<String, Object>();
			extra.put("ext_type", type);
			pushEvent(WQEventCode.HTTP_Login, account, pwd, false, extra);
			return true;
		}
		SystemUtils.launchActivity(this, ExperienceWebActivity.class,
				WebViewActivity.buildLaunchBundle(url, false));
		return true;
	}

	@Override
	public View addTextButtonInTitleRight(int id) {
		return null;
	}

	@Override
	public void onBackPressed() {
		showYesNoDialog(R.string.experience_exit_dialog_msg,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button acts. CLEAR_TOP clears activities stacked above
						// an existing login instance, and finish closes this one.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							Intent intent = new Intent(
									ExperienceChooseActivity.this,
									WQApplication.getLoginClass());
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}
				});
	}
}
