/*
 * Runs the login screen for party members, which needs a company as well as a user name and
 * password. It uses the same failed-login captcha scheme as MassesLoginActivity but keeps its own
 * timestamp under PARTY_ERROR_TIME and its own errorNum, so each screen switches its captcha on
 * and off separately. Once the "party" policy has been accepted, a valid tap calls requestLogin
 * directly. Before that, the policy opens and onPrivacyOk performs the login on return. Company
 * and user name are stored on each attempt and prefilled in onCreate.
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
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.LoginFinishPlugin;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.settings.CheckUpdate;

public class PartyLoginActivity extends BaseActivity implements PrivacyActivityPlugin.PrivacyOkListener{
	EditText etCompany;
	EditText etUser;
	EditText etPwd;
	EditText etCode;
	private ImageView ivVerification;
	/**
	 * True while the captcha row is visible; checkVerification checks the code only then, and
	 * never in debug builds.
	 */
	private boolean isShowVerification;
	/**
	 * Preference key for the time in milliseconds of the failure that switched the captcha on; a
	 * successful login clears it.
	 */
	public static final String PARTY_ERROR_TIME = "party_login_error_time";
	
	/**
	 * Failures counted while the captcha is hidden; reset to 0 whenever the captcha is switched
	 * on.
	 */
	private int errorNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new CheckUpdate(this).check();
		registerPlugin(new LoginFinishPlugin());
		etCompany = (EditText)findViewById(R.id.etCompany_party);
		etUser = (EditText)findViewById(R.id.etUser_party);
		etPwd = (EditText)findViewById(R.id.etPwd_party);
		// Replaces the layout's hint with the login account hint.
		etUser.setHint(R.string.login_account_hint);
		
		etCode = (EditText)findViewById(R.id.etVerification);
		ivVerification = (ImageView)findViewById(R.id.ivVerification);
		
		registerEditTextForClickOutSideHideIMM(etCompany);
		registerEditTextForClickOutSideHideIMM(etUser);
		registerEditTextForClickOutSideHideIMM(etPwd);
		
		// A timestamp stored by an earlier run decides whether the captcha is visible from the
		// start.
		String errorTime = WQSharedPreferenceDefine.getStringValue(PARTY_ERROR_TIME, null);
		isShowVerification = SocialUtils.CheckVerificationIsShow(errorTime);
		initVerification(isShowVerification);
		
		new Intent(PartyLoginActivity.this,MassesLoginActivity.class).putExtra("id", "2");

		findViewById(R.id.btnOK_party).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String company = etCompany.getText().toString().trim();
				String user = etUser.getText().toString().trim();
				String pwd = etPwd.getText().toString().trim();
				// Company, user and password must be non-empty after trimming, checked in that
				// order, before the captcha is compared.
				if(TextUtils.isEmpty(company)){
					Toast.makeText(PartyLoginActivity.this, "单位不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(user)){
					Toast.makeText(PartyLoginActivity.this, "用户不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(pwd)){
					Toast.makeText(PartyLoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(!checkVerification(etCode)){
					Toast.makeText(PartyLoginActivity.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
				}else{
					// com_name is written here, before the privacy check, so it is set even when
					// the login waits for the policy screen.
					WQSharedPreferenceDefine.setStringValue("com_name", etCompany.getText().toString());
					
					if(PrivacyActivityPlugin.checkPrivacy("party")){
						PrivacyActivityPlugin.get(PartyLoginActivity.this).view("party");	
					}else{
						requestLogin();						
					}
				}
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Prefills the values that requestLogin saved; trim also strips any spaces stored with the
		// last attempt.
		etCompany.setText(WQSharedPreferenceDefine.getStringValue("party.company.name", "").trim());
		etUser.setText(WQSharedPreferenceDefine.getStringValue("party.user.name", "").trim());
		
		// Marks this class as the current login screen until onDestroy blanks the value.
		WQSharedPreferenceDefine.setStringValue("loginactivity", PartyLoginActivity.class.getName());
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_login_party;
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
	
	/**
	 * Saves the company under both com_name and party.company.name and the user under
	 * party.user.name, drops cached server info, then pushes the login event with the user and
	 * password.
	 */
	private void requestLogin(){
		WQSharedPreferenceDefine.setStringValue("com_name", etCompany.getText().toString());
		WQSharedPreferenceDefine.setStringValue("party.company.name", etCompany.getText().toString());
		WQSharedPreferenceDefine.setStringValue("party.user.name", etUser.getText().toString());
		
		WQApplication.setServerInfo(null);
		ServerInfo.delete();
		pushEvent(WQEventCode.HTTP_Login, etUser.getText().toString(),etPwd.getText().toString(),false);
	}
	
	@Override
	public void onPrivacyOk() {
		// This screen has no register path, so acceptance always leads to login.
		requestLogin();
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == WQEventCode.HTTP_Login){
			if(event.isSuccess()){
				WQSharedPreferenceDefine.setStringValue(PARTY_ERROR_TIME, null);
			}else{
				// With the captcha already shown, a fresh image replaces the used one while the
				// stored time still calls for it; otherwise the row is hidden.
				if(isShowVerification){
					String errorTime = WQSharedPreferenceDefine.getStringValue(PARTY_ERROR_TIME, null);
					if(SocialUtils.CheckVerificationIsShow(errorTime)){
						ivVerification.setImageBitmap(VerificationCode.getInstance().createRandomBitmap());
					}else{
						isShowVerification = false;
						initVerification(false);
					}
				}else{
					errorNum ++;
					// On the fifth failure in a row errorNum reaches 5, which is greater than 4,
					// so the time is stored, the captcha appears and the count restarts at 0.
					if(errorNum > 4){
						WQSharedPreferenceDefine.setStringValue(PARTY_ERROR_TIME, String.valueOf(System.currentTimeMillis()));
						isShowVerification = true;
						errorNum = 0;
						initVerification(true);
					}
				}
			}
		}
	}
	
	/**
	 * Visible mode shows the divider and the row, draws a first image and redraws on each tap of
	 * the image; hidden mode only hides the divider and the row.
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
	
	private boolean checkVerification(EditText et){
		// Debug builds skip the captcha check entirely; otherwise the trimmed input must equal the
		// current code ignoring case.
		if(SystemUtils.isDebug())
			return true;
		if(isShowVerification){
			return et.getText().toString().trim().equalsIgnoreCase(VerificationCode.getInstance().getCurrentCode());
		}else{
			return true;
		}
	}
}
