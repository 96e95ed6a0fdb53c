/*
 * Grid-staff login screen that takes company, user and password, checks them, may first show a
 * privacy prompt, and then pushes an HTTP_Login event. Failed logins are counted in onEventRunEnd.
 * The fifth failure while no code is shown stores a timestamp under GRID_ERROR_TIME and reveals a
 * picture verification code. On every later create or failure, SocialUtils.CheckVerificationIsShow
 * reads that stored timestamp to decide whether the code is still required, so the requirement
 * outlasts this activity instance until that check turns false. A successful login clears the
 * timestamp.
 */
package com.garbenor.socialgov.login;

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
import com.garbenor.waiqing.utils.WUtils;

public class GriddingLoginActivity extends BaseActivity implements PrivacyActivityPlugin.PrivacyOkListener{
	
	/**
	 * Preference key holding the millisecond time of the failure that turned the code check on;
	 * set to null after a successful login.
	 */
	public static final String GRID_ERROR_TIME = "grid_login_error_time";
	
	EditText etCompany;
	EditText etUser;
	EditText etPwd;
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_login_gridding;
		baseAttribute.mHasTitle = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new CheckUpdate(this).check();
		registerPlugin(new LoginFinishPlugin());
		
		WUtils.dipToPixel(60);
	    
		etCompany = findViewById(R.id.etCompany_gridding);
		etUser = findViewById(R.id.etUser_gridding);
		etPwd = findViewById(R.id.etPwd_gridding);
		
		etUser.setHint(R.string.login_account_hint);
		
		etCode = findViewById(R.id.etVerification);
		ivVerification = findViewById(R.id.ivVerification);
		
		registerEditTextForClickOutSideHideIMM(etCompany);
		registerEditTextForClickOutSideHideIMM(etUser);
		registerEditTextForClickOutSideHideIMM(etPwd);
		
		// Must run after ivVerification and etCode are looked up, because initVerification draws
		// into ivVerification.
		isShowVerification = SocialUtils.CheckVerificationIsShow(WQSharedPreferenceDefine.getStringValue(GRID_ERROR_TIME,null));
		initVerification(isShowVerification);
		
		findViewById(R.id.btnOK_gridding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strCompany = etCompany.getText().toString().trim();
				String strUser = etUser.getText().toString().trim();
				String strPwd = etPwd.getText().toString().trim();
				if(TextUtils.isEmpty(strCompany)){
					Toast.makeText(GriddingLoginActivity.this, "单位不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(strUser)){
					Toast.makeText(GriddingLoginActivity.this, "用户不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(strPwd)){
					Toast.makeText(GriddingLoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(checkVerification(etCode)){
					Toast.makeText(GriddingLoginActivity.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
				}else{
					
					// The trimmed company name is saved before the privacy prompt; requestLogin
					// saves it again without trimming.
					WQSharedPreferenceDefine.setStringValue("com_name", strCompany);
					// When checkPrivacy reports that the prompt is needed, login waits for
					// onPrivacyOk from the plugin instead of running now.
					if (PrivacyActivityPlugin.checkPrivacy("grid")) {
						PrivacyActivityPlugin plugin = PrivacyActivityPlugin.get(GriddingLoginActivity.this);
						plugin.view("grid");
					} else {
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
		
		// Refills the fields saved by the last requestLogin; the "loginactivity" key names this
		// class until onDestroy blanks it.
		etCompany.setText(WQSharedPreferenceDefine.getStringValue("grid.company.name", "").trim());
		etUser.setText(WQSharedPreferenceDefine.getStringValue("grid.user.name", "").trim());
		WQSharedPreferenceDefine.setStringValue("loginactivity", GriddingLoginActivity.class.getName());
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
	 * Reads the raw, untrimmed field text even though validation used trimmed text, and clears the
	 * stored server info so none from an earlier session remains.
	 */
	public void requestLogin() {
		WQSharedPreferenceDefine.setStringValue("com_name", etCompany.getText().toString());
		
		WQSharedPreferenceDefine.setStringValue("grid.company.name", etCompany.getText().toString());
		WQSharedPreferenceDefine.setStringValue("grid.user.name", etUser.getText().toString());
		
		WQApplication.setServerInfo(null);
		ServerInfo.delete();
		
		pushEvent(WQEventCode.HTTP_Login, etUser.getText().toString(),
				etPwd.getText().toString(),false);
	}
	
	@Override
	public void onPrivacyOk() {
		requestLogin();
	}
	
	@Override
	public void onEventRunEnd(Event evt) {
		super.onEventRunEnd(evt);
		// The fifth failure while the code is hidden (errorNum 5 > 4) stores the current time and
		// shows the code. When the code is already shown, a failure either redraws the picture
		// while the stored time still counts, or hides the row once the check says it has lapsed.
		if (evt.getEventCode() == WQEventCode.HTTP_Login) {
			if (evt.isSuccess()) {
				WQSharedPreferenceDefine.setStringValue(GRID_ERROR_TIME,null);
			}else{
				
				if(isShowVerification){
					if(SocialUtils.CheckVerificationIsShow(WQSharedPreferenceDefine.getStringValue(GRID_ERROR_TIME,null))){
						//还是错误过多
						ivVerification.setImageBitmap(VerificationCode.getInstance().createRandomBitmap());
					}else{
						//到期了
						isShowVerification = false;
						initVerification(false);
					}
					
				}else{
					errorNum ++;
					if(errorNum > 4){
						WQSharedPreferenceDefine.setStringValue(GRID_ERROR_TIME,String.valueOf(System.currentTimeMillis()));
						isShowVerification = true;
						initVerification(true);
					}
				}
			}
		}
	}
	
	/**
	 * Counts failures only while the code is hidden; no shown code resets it.
	 */
	private int errorNum;
	private boolean isShowVerification;//登陆失败5次后显示验证码
	
	private ImageView ivVerification;
	private EditText etCode;
	
	
	/**
	 * Shows or hides the divider and the code row together; when shown, it draws a fresh random
	 * picture and lets a tap draw a new one.
	 */
	private void initVerification(boolean isShow){
		if(isShow){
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
	 * A trimmed, case-insensitive comparison, so input "ab3d" passes against a current code of
	 * "AB3D"; it returns true when the input does not match.
	 */
	private boolean checkVerification(EditText editText){
		if(!isShowVerification){
			return false;
		}
		return !editText.getText().toString().trim().equalsIgnoreCase(VerificationCode.getInstance().getCurrentCode());
	}
}
