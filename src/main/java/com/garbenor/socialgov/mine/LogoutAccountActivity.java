/*
 * Account write-off screen. A tap on the logout button asks for confirmation, then opens a
 * password dialog whose input is checked against the stored password before anything is sent. The
 * password and the stored account name are encrypted and Base64-encoded, then posted through the
 * event manager under the write-off path registered in onCreate. When that event ends
 * successfully, the local session is cleared on a background thread and the login screen is opened
 * back on the UI thread, closing this activity.
 */
package com.garbenor.socialgov.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.aliyun.android.exutil.AESUtils;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.login.MassesLoginLaunchActivityPlugin;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.ui.a.dialog.BaseDialog;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.xunfang.XFLoginRunner;

import org.jivesoftware.smack.util.StringUtils;

public class LogoutAccountActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Serves both as the request path given to SimpleRunner and as the event code matched in
	 * onEventRunEnd.
	 */
	private static final String EVENT_WRITE_OFF = "/core/login/writeOff";

	// AES key shared with the server for encrypting account and password
	private static final String AES_KEY = "AES_KEY_16_BYTES";

	TextView mTvInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mTvInfo = (TextView) findViewById(R.id.tvInfo);
		
		// Must be registered before requestLogout pushes an event with this code.
		mEventManager.registerEventRunner(EVENT_WRITE_OFF, 
				new SimpleRunner(EVENT_WRITE_OFF));
		
		findViewById(R.id.tvLogout).setOnClickListener(this);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.logout_account;
		baseAttribute.mActivityLayoutId = R.layout.logout_account_activity;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// highlight fixed ranges of the notice text in red
		SpannableStringBuilder builder = new SpannableStringBuilder(mTvInfo.getText().toString());
		int color = Color.parseColor("#fb3838");
		// Span ends are exclusive, so characters 5–8 and 16–25 turn red. The notice text needs at
		// least 26 characters, or setSpan throws an IndexOutOfBoundsException.
		builder.setSpan(new ForegroundColorSpan(color), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(color), 16, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvInfo.setText(builder);
	}
	
	/**
	 * The account comes from the "httpuser" preference. The password first goes through
	 * XFLoginRunner.getEncrptPwd, then both values are AES-encrypted with the key bytes and
	 * Base64-encoded, and sent with a fixed "_source" field.
	 */
	private void requestLogout(String pwd){
		String account = WQSharedPreferenceDefine.getStringValue("httpuser", null);
		try {
			pwd = StringUtils.encodeBase64(AESUtils.encrypt(XFLoginRunner.getEncrptPwd(pwd),AES_KEY.getBytes()));
			account = StringUtils.encodeBase64(AESUtils.encrypt(account, AES_KEY.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushEvent(EVENT_WRITE_OFF, 
				new HttpMapValueBuilder().put("account", account).put("pwd", pwd).put("_source", "chuxiong").build());
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Only a successful write-off goes further; failures and other events get the base
		// handling alone.
		if (event.isEventCode(EVENT_WRITE_OFF) && event.isSuccess()) {
			showXProgressDialog();
			// Logout runs off the UI thread, while dismissing the progress dialog and launching
			// the login screen are posted back to the UI thread because they touch views.
			WQApplication.runOnBackground(new Runnable() {
				
				@Override
				public void run() {
					WQApplication.logout();
					WQApplication.runOnUIThread(new Runnable() {
						
						@Override
						public void run() {
							dismissXProgressDialog();
							launchLoginActivity();
						}
					});
				}
			});
		}
	}
	
	/**
	 * Opens the app's login class with the masses login plugin attached, then finishes so this
	 * screen is not left beneath it.
	 */
	public void launchLoginActivity(){
        SystemUtils.launchActivity(this,
        		WQApplication.getLoginClass(),
                new BundleBuilder()
                        .putPluginClass(MassesLoginLaunchActivityPlugin.class)
                        .build());
        finish();
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvLogout) {
			showYesNoDialog(getString(R.string.logout_account_dialog_tip), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(final DialogInterface dialog, int which) {
					dialog.dismiss();
					// Only a positive answer opens the password dialog; the confirmation dialog is
					// dismissed in every case.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						final LogoutPwdDialog pwdDialog = new LogoutPwdDialog(LogoutAccountActivity.this);
						pwdDialog.setTitle(R.string.logout_pwd_dialog_title);
						pwdDialog.setMessage(R.string.logout_pwd_dialog_tip);
						pwdDialog.setOnClickListener(new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									// A wrong password keeps the dialog open and shows a toast so
									// the user can retry. Any other button just dismisses.
									if (pwdDialog.checkPwd()) {
										dialog.dismiss();
										requestLogout(pwdDialog.getPwd());
									} else {
										ToastManager.getInstance().show(R.string.login_pwd_error);
									}
								} else {
									dialog.dismiss();
								}
							}
						});
						pwdDialog.show();
					}
					
				}
			});
			
		}
	}

	private static class LogoutPwdDialog extends BaseDialog {
		
		/**
		 * Field initializers run after the BaseDialog constructor returns. These lookups therefore
		 * find views only if that constructor has already set the content view through
		 * onSetContentView.
		 */
		TextView mTvTitle = (TextView) findViewById(R.id.tvTitle);
		TextView mTvMessage = (TextView) findViewById(R.id.tvMessage);
		TextView mEtPwd = (TextView) findViewById(R.id.etPwd);
		
		public LogoutPwdDialog(Context context) {
			super(context);
		}

		@Override
		public void setTitle(int resId) {
			mTvTitle.setText(resId);
		}

		public void setMessage(int resId) {
			mTvMessage.setText(resId);
		}
		
		@Override
		protected void onSetContentView() {
			setContentView(R.layout.logout_pwd_dialog);
		}

		@Override
		protected View onCreateBtnOK() {
			return findViewById(R.id.btnOK);
		}

		/**
		 * Compares the trimmed input with the "pwd" preference. When no password is stored, equals
		 * receives null and the check fails.
		 */
		public boolean checkPwd() {
			String pwdOld = SharedPreferenceDefine.getStringValue("pwd",
					null);
			String pwdNew = mEtPwd.getText().toString().trim();
			if (pwdNew == null) {
				return false;
			}
			return pwdNew.equals(pwdOld);
		}

		/**
		 * Trimmed the same way as in checkPwd, so the value sent matches the value that was
		 * checked.
		 */
		public String getPwd() {
			return mEtPwd.getText().toString().trim();
		}

		@Override
		protected View onCreateBtnCancel() {
			return findViewById(R.id.btnCancel);
		}
		
	}
}
