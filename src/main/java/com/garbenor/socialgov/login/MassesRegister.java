/*
 * Collects a public user's registration details. It AES-encrypts and Base64-encodes the phone
 * number and password, then sends them with the plain code, name, grid_id and gender to the
 * "/core/login/reg" runner that onCreate registers. grid_id and the address text come from an
 * address chooser, which onClick starts and onActivityResult reads back.
 */
package com.garbenor.socialgov.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.android.exutil.AESUtils;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SocialUtils;
import com.garbenor.waiqing.DataContext;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

public class MassesRegister extends BaseActivity implements View.OnClickListener{
	/**
	 * Shows the chosen address's display text and also opens the chooser when tapped.
	 */
	private TextView etAddress;
	/**
	 * Id of the address picked in the chooser; it stays null until a result arrives, and it is
	 * sent as null in that case.
	 */
	private String grid_id;
	/**
	 * Request code for the address chooser; onActivityResult reacts only to results that carry it.
	 */
	public static final int RequestCode = 11000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The runner is registered under the same path that the submit button later pushes to.
		AndroidEventManager.getInstance().registerEventRunner("/core/login/reg", new SimpleRunner("/core/login/reg"));
		final EditText etPhone = (EditText)findViewById(R.id.etPhone_register);
		final EditText etPwd = (EditText)findViewById(R.id.etPw_register);
		final EditText etCode = (EditText)findViewById(R.id.etCode_register);
		final EditText etUser = (EditText)findViewById(R.id.etUser_register);
		final RadioButton maleRadioButton = (RadioButton)findViewById(R.id.male);
		etAddress = (TextView)findViewById(R.id.etAddress);
		etAddress.setOnClickListener(this);
		
		findViewById(R.id.btnOK_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = etPhone.getText().toString().trim();
				String pwd = etPwd.getText().toString().trim();
				String code = etCode.getText().toString().trim();
				String name = etUser.getText().toString().trim();
				// Fields are checked in the order phone, password, code, name; the first empty one
				// shows a toast and nothing is sent.
				if(TextUtils.isEmpty(phone)){
					Toast.makeText(MassesRegister.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(pwd)){
					Toast.makeText(MassesRegister.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(code)){
					Toast.makeText(MassesRegister.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(name)){
					Toast.makeText(MassesRegister.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
				}else{
					Map<String, Object> params = new HashMap<String, Object>();
					try {
						// Phone and password are encrypted with AESUtils, then Base64-encoded by
						// the Smack StringUtils before they go into the request.
						phone = StringUtils.encodeBase64(AESUtils.encrypt(phone, "YOUR_AES_KEY_16B".getBytes()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					params.put("phone", phone);
					try {
						pwd = StringUtils.encodeBase64(AESUtils.encrypt(pwd, "YOUR_AES_KEY_16B".getBytes()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					params.put("pwd", pwd);
					params.put("code", code);
					params.put("name", name);
					params.put("grid_id", grid_id);
					// Gender is "1" when the male button is checked and "2" in every other case,
					// including when neither button is checked.
					if(maleRadioButton.isChecked()){
						params.put("gender", "1");
					}else{
						params.put("gender", "2");
					}
					// Sends the request; the string resource is the message tied to a successful
					// registration.
					pushEventSuccessFinish("/core/login/reg", R.string.register_success, params);
				}
			}
		});
		registerPlugin(new SendCodePlugin(etPhone,"0"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.choose).setOnClickListener(this);
	}

	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_register;
		baseAttribute.mHasTitle = false;
	}
	
	@Override
	public void onClick(View v) {
		// The choose button and the address field both open the same chooser.
		switch (v.getId()) {
		case R.id.choose:
		case R.id.etAddress:
			SocialUtils.launchChooseAddressActivity(this,RequestCode);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == RequestCode){
			// A cancelled pick leaves the previous address and grid_id unchanged.
			if(resultCode == RESULT_OK)
				try {
					// A null data intent, or a result of another type, throws here and is caught,
					// leaving the fields as they were; a null "result" extra is skipped.
					DataContext showItem = (DataContext)data.getSerializableExtra("result");
					if(showItem != null){
						grid_id = showItem.id;
						etAddress.setText(showItem.showString);				
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
}
