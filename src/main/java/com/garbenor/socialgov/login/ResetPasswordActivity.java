/*
 * Collects a phone number, a verification code and a new password entered twice, checks them, then
 * sends an encrypted reset request through the event manager. The runner for Urls.ResetPassword is
 * registered in onCreate, before any click can push that event, and onEventRunEnd closes the
 * screen once the request succeeds. Code sending and its countdown are handled by SendCodePlugin,
 * bound to the phone field.
 */
package com.garbenor.socialgov.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.aliyun.android.exutil.AESUtils;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

public class ResetPasswordActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mEventManager.registerEventRunner(Urls.ResetPassword, new SimpleRunner(Urls.ResetPassword));
		addAndManageEventListener(Urls.ResetPassword);
		
		final EditText etPhone = (EditText) findViewById(R.id.et_phone);
		final EditText etCode = (EditText) findViewById(R.id.et_code);
		final EditText etPasswd1 = (EditText) findViewById(R.id.et_passwd_1);
		final EditText etPasswd2 = (EditText) findViewById(R.id.et_passwd_2);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = ResetPasswordActivity.this;
				String phone = etPhone.getText().toString().trim();
				String code = etCode.getText().toString().trim();
				String passwd1 = etPasswd1.getText().toString().trim();
				String passwd2 = etPasswd2.getText().toString().trim();
				// Checks run in the order phone, code, password, match; the first failure shows a
				// short toast and returns without sending anything.
				if(TextUtils.isEmpty(phone)){
					Toast.makeText(context, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(code)){
					Toast.makeText(context, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(passwd1)){
					Toast.makeText(context, "\u5bc6\u7801\u4e0d\u80fd\u4e0d\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
					return;
				}
				// An empty second entry fails here, because passwd1 is already known to be
				// non-empty.
				if(!TextUtils.equals(passwd1, passwd2)){
					Toast.makeText(context, "\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Password and phone are each AES-encrypted with the same fixed key and then
				// Base64-encoded; the verification code goes out as typed.
				try {
					passwd1 = StringUtils.encodeBase64(AESUtils.encrypt(passwd1,"YOUR_AES_KEY_16B".getBytes()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					phone = StringUtils.encodeBase64(AESUtils.encrypt(phone,"YOUR_AES_KEY_16B".getBytes()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Map<String, String> param = new HashMap<String, String>();
				param.put("phone", phone);
				param.put("code", code);
				param.put("pass", passwd1);
				pushEvent(Urls.ResetPassword, param);
			}
		});
		// The plugin reads R.id.sendcode from this layout and requests codes with template type
		// "1".
		registerPlugin(new SendCodePlugin(etPhone, "1"));
	}
	
	@Override
	public void onEventRunEnd(final Event event){
		super.onEventRunEnd(event);
		// Only a successful reset shows the toast and finishes; failed events are left to the base
		// class.
		if(event.isSuccess()){
			if(event.isEventCode(Urls.ResetPassword)){
				ToastManager.getInstance().show(R.string.reset_password_success);
				finish();
			}
		}
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		baseAttribute.mTitleTextStringId = R.string.modify_password;
		baseAttribute.mActivityLayoutId = R.layout.activity_forgot_password;
	}
	
}
