/*
 * Entry screen where the user picks a role before logging in. Each button records the role in
 * SocialManager, then either shows the privacy notice for that type through PrivacyActivityPlugin
 * or opens the matching login activity at once. When the notice is accepted, onPrivacyOk reads the
 * stored role back to pick the activity, so the role must be set before checkPrivacyAndLaunch
 * runs.
 */
package com.garbenor.socialgov.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.EventCode;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.LoginFinishPlugin;
import com.garbenor.waiqing.settings.CheckUpdate;

public class SelectTypeLoginActivity extends BaseActivity implements PrivacyActivityPlugin.PrivacyOkListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mDestroyWhenLoginActivityLaunch = false;
		super.onCreate(savedInstanceState);
		// The update check, the LoginActivityLaunched event and the server-info reset all run each
		// time this screen is created.
		new CheckUpdate(this).check();
		mEventManager.runEvent(EventCode.LoginActivityLaunched);
		WQApplication.setServerInfo(null);

		registerPlugin(new LoginFinishPlugin());

		findViewById(R.id.select_masses).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SocialManager.getInstance().changeRole(SocialManager.UserRole.masses);
				checkPrivacyAndLaunch(MassesLoginActivity.class, "masses");
			}
		});

		findViewById(R.id.select_party).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SocialManager.getInstance().changeRole(SocialManager.UserRole.party);
				checkPrivacyAndLaunch(PartyLoginActivity.class, "party");
			}
		});

		findViewById(R.id.select_gridding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SocialManager.getInstance().changeRole(SocialManager.UserRole.grid);
				checkPrivacyAndLaunch(GriddingLoginActivity.class, "grid");
			}
		});
	}

	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mHasTitle = false;
		baseAttribute.mActivityLayoutId = R.layout.activity_login_selecttype;
	}

	@Override
	public void onPrivacyOk() {
		// Any role other than these three starts nothing and leaves the user on this screen.
		SocialManager.UserRole role = SocialManager.getInstance().getRealRole();
		if (SocialManager.UserRole.masses == role) {
			startActivity(new Intent(this, MassesLoginActivity.class));
		} else if (SocialManager.UserRole.party == role) {
			startActivity(new Intent(this, PartyLoginActivity.class));
		} else if (SocialManager.UserRole.grid == role) {
			startActivity(new Intent(this, GriddingLoginActivity.class));
		}
	}

	public void checkPrivacyAndLaunch(Class<? extends Activity> clsActivity, String type) {
		// When checkPrivacy returns true, the notice is shown instead of launching; the login
		// activity is then opened later by onPrivacyOk from the stored role, and clsActivity is
		// not used.
		if (PrivacyActivityPlugin.checkPrivacy(type)) {
			PrivacyActivityPlugin.get(this).view(type);
		} else {
			startActivity(new Intent(this, clsActivity));
		}
	}

}
