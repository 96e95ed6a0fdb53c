/*
 * Opens the privacy policy in WebViewActivity, passing the path "notice/privacy/policy" as the
 * "url" extra; onClick and any caller holding a Context share the static launchView.
 */
package com.garbenor.socialgov.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garbenor.waiqing.activity.WebViewActivity;

public class PrivacyClickListener implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		launchView((Activity) v.getContext());
	}
	
	public static void launchView(Context context){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", "notice/privacy/policy");
		context.startActivity(intent);
	}

}
