/*
 * Once the host activity finishes onPostCreate, launches MassesLoginActivity through SystemUtils,
 * so the host acts as an entry to public login.
 */
package com.garbenor.socialgov.login;

import android.os.Bundle;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.utils.SystemUtils;

public class MassesLoginLaunchActivityPlugin extends ActivityPlugin<BaseActivity> {
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SystemUtils.launchActivity(mActivity, MassesLoginActivity.class);
	}
}
