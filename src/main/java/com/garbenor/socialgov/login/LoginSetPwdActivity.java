/*
 * Screen that sets a new password for an account whose name and old password arrive as intent
 * extras. Both entries must match after trimming. The password is then AES-encrypted with the key
 * string in the code, Base64-encoded, and posted as "pwd" together with com_name, account and
 * oldpwd through ModifyPskRunner. When the event succeeds the activity shows a toast and finishes.
 */
package com.garbenor.socialgov.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.android.exutil.AESUtils;
import com.loopj.android.http.RequestParams;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.LoginFinishPlugin;

import java.util.HashMap;

import org.jivesoftware.smack.util.StringUtils;

public class LoginSetPwdActivity extends BaseActivity {

	/**
	 * Posts the HashMap from the event as form parameters and marks success once doPost returns;
	 * an exception from doPost leaves onEventRun before success is set.
	 */
	static class ModifyPskRunner extends XHttpRunner{
		@SuppressWarnings("unchecked")
		@Override
		public void onEventRun(Event evt) throws Exception {
			HashMap<String, String> params = evt.findParam(HashMap.class);
			String url = URLUtils.SettingModifyPsk;
			doPost(evt,url,new RequestParams(params));
			evt.setSuccess(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerPlugin(new LoginFinishPlugin());
		// Registered before any click can push the event it handles.
		mEventManager.registerEventRunner(URLUtils.SettingModifyPsk, new ModifyPskRunner());
		
		final EditText editText1 = findViewById(R.id.etPwd_one);
		final EditText editText2 = findViewById(R.id.etPwd_two);
		final TextView tip = findViewById(R.id.tip);
		// Mismatch warning; INVISIBLE keeps its layout space.
		tip.setVisibility(View.INVISIBLE);

		this.registerEditTextForClickOutSideHideIMM(editText1);
		this.registerEditTextForClickOutSideHideIMM(editText2);
		
		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String one = editText1.getText().toString().trim();
				String two = editText2.getText().toString().trim();
				// An empty field shows its own hint as the toast.
				if(TextUtils.isEmpty(one)){
					mToastManager.show(editText1.getHint().toString());
					return;
				}
				if(TextUtils.isEmpty(two)){
					mToastManager.show(editText2.getHint().toString());
					return;
				}
				if(one.equals(two)){
					tip.setVisibility(View.INVISIBLE);
					HashMap<String, String> params = buildCommonParams();
					// If encryption throws, nothing is sent and the user gets no message.
					try {
						one = StringUtils.encodeBase64(AESUtils.encrypt(one, "YOUR_AES_KEY_16B".getBytes()));
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					params.put("pwd", one);
					pushEvent(URLUtils.SettingModifyPsk, params);
				}else{
					tip.setVisibility(View.VISIBLE);
				}
			}
		});
		
		findViewById(R.id.eye).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The visible type is set without TYPE_CLASS_TEXT, while hiding restores PASSWORD
				// combined with CLASS_TEXT.
				v.setSelected(!v.isSelected());
				if(v.isSelected()){
					editText1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					editText2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					((ImageView)v).setImageResource(R.drawable.login_bt_plaintext);
				}else{
					editText1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					editText2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					((ImageView)v).setImageResource(R.drawable.login_bt_plaintextclose);
				}
				
			}
		});
	}
	
	private HashMap<String, String> buildCommonParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("com_name", WQSharedPreferenceDefine.getStringValue("com_name", ""));
		// Both values come from the launching intent; a missing extra puts null into the map.
		params.put("account", getIntent().getStringExtra("account"));
		params.put("oldpwd", getIntent().getStringExtra("oldpwd"));
		return params;
	}

	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_login_setpwd;
		baseAttribute.mTitleTextStringId = R.string.user_info_change_pass;
		baseAttribute.mAddBackButton = true;
	}
	
	@Override
	public void onEventRunEnd(Event evt) {
		super.onEventRunEnd(evt);
		// Matched by string code; a failed request gets no handling here beyond the super call.
		if (URLUtils.SettingModifyPsk.equals(evt.getStringCode()) && evt.isSuccess()) {
			mToastManager.show(R.string.toast_modify_success);
			finish();
		}
	}

}
