/*
 * Runs the login screen for public users. A tap on the OK button checks the name, the password
 * and, when it is shown, an image captcha. It then either opens the privacy policy first or pushes
 * an HTTP login event. Failed logins are counted in errorNum, and the fifth failure in a row
 * stores a timestamp under MASSES_ERROR_TIME. onCreate and onEventRunEnd both pass that timestamp
 * to SocialUtils.CheckVerificationIsShow to decide whether the captcha row is visible. type
 * records whether login or registration was asked for, so onPrivacyOk, called by
 * PrivacyActivityPlugin after the policy is accepted, carries on with the right action.
 */
package com.garbenor.socialgov.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SocialUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.LoginFinishPlugin;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.settings.CheckUpdate;

public class MassesLoginActivity extends BaseActivity implements PrivacyActivityPlugin.PrivacyOkListener{		
	private EditText etUser;
	private EditText etPwd;
	private EditText etCode;
	private ImageView ivVerification;
	/**
	 * Mirrors whether the captcha row is visible; checkVerification compares input with the
	 * captcha only while this is true.
	 */
	private boolean isShowVerification;
	/**
	 * Failed logins counted while the captcha is hidden; it lives only as long as this activity
	 * instance, unlike the stored timestamp.
	 */
	private int errorNum;
	private int type;//1为登录，2为注册
	/**
	 * Preference key holding the time in milliseconds of the failure that switched the captcha on;
	 * a successful login sets it to null.
	 */
	public static final String MASSES_ERROR_TIME = "masses_login_error_time";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new CheckUpdate(this).check();
		registerPlugin(new LoginFinishPlugin());
		etUser = (EditText)findViewById(R.id.etUser_masses);
		etPwd = (EditText)findViewById(R.id.etPwd_masses);
		etCode = (EditText)findViewById(R.id.etVerification);
		ivVerification = (ImageView)findViewById(R.id.ivVerification);
		
		registerEditTextForClickOutSideHideIMM(etUser);
		registerEditTextForClickOutSideHideIMM(etPwd);
		
		// A timestamp left by an earlier run can keep the captcha visible from the start.
		String errorTime = WQSharedPreferenceDefine.getStringValue(MASSES_ERROR_TIME, null);
		isShowVerification = SocialUtils.CheckVerificationIsShow(errorTime);
		initVerification(isShowVerification);
		
		new Intent(MassesLoginActivity.this,MassesLoginActivity.class).putExtra("id", "1");
		new Intent(MassesLoginActivity.this,MassesRegister.class);
		findViewById(R.id.btnOK_masses).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String user = etUser.getText().toString().trim();
				String pwd = etPwd.getText().toString().trim();
				// Checks run in order and stop at the first problem, so each tap shows at most one
				// toast.
				if(TextUtils.isEmpty(user)){
					Toast.makeText(MassesLoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(pwd)){
					Toast.makeText(MassesLoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(!checkVerification(etCode)){
					Toast.makeText(MassesLoginActivity.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
				}else{
					// Remembered so that onPrivacyOk logs in rather than opening registration once
					// the policy is accepted.
					type = 1;
					// checkPrivacy returns true until the "masses" policy has been accepted once;
					// until then the login waits for onPrivacyOk.
					if(PrivacyActivityPlugin.checkPrivacy("masses")){
						PrivacyActivityPlugin.get(MassesLoginActivity.this).view("masses");	
					}else{
						requestLogin();						
					}
				}
			}
		});
		
		findViewById(R.id.register_masses).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Registration opens at once here; type 2 matters only if onPrivacyOk fires
				// afterwards, and then it opens registration as well.
				type = 2;
				Intent registerIntent = new Intent(MassesLoginActivity.this,MassesRegister.class);
				startActivity(registerIntent);
			}
		});
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		findViewById(R.id.set_password).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MassesLoginActivity.this, ResetPasswordActivity.class));
			}
		});
		
		etUser.setText(WQSharedPreferenceDefine.getStringValue("masses.user.name", ""));
		
		// Records this class as the current login screen; onDestroy resets the value to an empty
		// string.
		WQSharedPreferenceDefine.setStringValue("loginactivity", MassesLoginActivity.class.getName());
		// Gives com_name a single space when it is unset, so later reads see a non-empty value.
		if(TextUtils.isEmpty(WQSharedPreferenceDefine.getStringValue("com_name",""))){
			WQSharedPreferenceDefine.setStringValue("com_name", " ");
		}
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_login_masses;
		baseAttribute.mHasTitle = false;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SocialUtils.checkInterceptAndRequestPermission(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WQSharedPreferenceDefine.setStringValue("loginactivity", "");
	}

	public void requestLogin(){
		// Saved so that the next onCreate prefills the user field.
		WQSharedPreferenceDefine.setStringValue("masses.user.name", etUser.getText().toString());
		// Drops any cached server info, both in memory and in storage, before the new login event
		// runs.
		WQApplication.setServerInfo(null);
		ServerInfo.delete();
		pushEvent(WQEventCode.HTTP_Login, etUser.getText().toString(),etPwd.getText().toString(),false);
	}

	@Override
	public void onPrivacyOk() {
		// Any type other than 1, including the initial 0, falls through to registration.
		if(type == 1){
			requestLogin();
		}else{
			Intent registerIntent = new Intent(MassesLoginActivity.this,MassesRegister.class);
			startActivity(registerIntent);
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Only login results are handled here; other events only reach the base class.
		if(event.getEventCode() == WQEventCode.HTTP_Login){
			if(event.isSuccess()){
				WQSharedPreferenceDefine.setStringValue(MASSES_ERROR_TIME, null);
			}else{
				// With the captcha shown, each failure rechecks the stored timestamp. If it still
				// calls for the captcha, a fresh image replaces the one just used. Otherwise the
				// row is hidden and counting starts again from zero.
				if(isShowVerification){
					String errorTime = WQSharedPreferenceDefine.getStringValue(MASSES_ERROR_TIME, null);
					if(SocialUtils.CheckVerificationIsShow(errorTime)){
						ivVerification.setImageBitmap(VerificationCode.getInstance().createRandomBitmap());
					}else{
						isShowVerification = false;
						initVerification(false);
					}
				}else{
					// Example: failures one to four leave errorNum at 1 to 4. The fifth makes it
					// 5, which is greater than 4, so the current time is stored, the captcha
					// appears and the count goes back to 0.
					errorNum ++;
					if(errorNum > 4){
						WQSharedPreferenceDefine.setStringValue(MASSES_ERROR_TIME, String.valueOf(System.currentTimeMillis()));
						isShowVerification = true;
						errorNum = 0;
						initVerification(true);
					}
				}
			}
		}
	}
	
	/**
	 * Shows or hides both the divider and the captcha row; showing also draws a new image and lets
	 * a tap on the image redraw it.
	 */
	private void initVerification(boolean isShowVerification) {
		if(isShowVerification){
			findViewById(R.id.ivLine).setVisibility(View.VISIBLE);
			findViewById(R.id.llVerification).setVisibility(View.VISIBLE);
			ivVerification.setImageBitmap(VerificationCode.getInstance().createRandomBitmap());
			ivVerification.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ivVerification.setImageBitmap(VerificationCode.getInstance().createRandomBitmap());
				}
			});
			registerEditTextForClickOutSideHideIMM(etCode);
		}else{
			findViewById(R.id.ivLine).setVisibility(View.GONE);
			findViewById(R.id.llVerification).setVisibility(View.GONE);
		}
	}

	/**
	 * Passes whenever the captcha is hidden; otherwise the trimmed input must equal the current
	 * code ignoring case, so "ab12" matches "AB12".
	 */
	private boolean checkVerification(EditText et){
		if(isShowVerification){
			return et.getText().toString().trim().equalsIgnoreCase(VerificationCode.getInstance().getCurrentCode());
		}else{
			return true;
		}
	}
}
