/*
 * Sign-up screen for the experience mode: the user enters an 11-digit phone number, requests a
 * verification code, then submits phone and code. A successful code request starts a 60-second
 * countdown that disables the request button. A successful submit saves the returned ServerInfo,
 * opens ExperienceChooseActivity with the account and pwd from the response, and closes this
 * screen.
 */
package com.garbenor.waiqing.ui.experience;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.common.SucuessFinishActivityEventHandler;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class ExperienceRegisterActivity extends BaseActivity implements
		View.OnClickListener, Runnable {

	@ViewInject(idString = "etPhone")
	EditText mEditTextPhone;
	@ViewInject(idString = "etCode")
	EditText mEditTextCode;
	@ViewInject(idString = "tvGet")
	TextView mTextViewGet;

	/**
	 * The countdown start is taken from SystemClock.elapsedRealtime, which wall-clock changes
	 * don't move; the total is 60000 ms.
	 */
	private long mCountDownStartTime;
	private long mCountDownTotalTime = 60 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields, so it must run before the listeners below touch them.
		FinalActivity.initInjectedView(this);
		setIsXProgressFocusable(true);

		mTextViewGet.setOnClickListener(this);
		findViewById(R.id.btnOK).setOnClickListener(this);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		mEditTextPhone.requestFocus();

		registerActivityEventHandlerEx(WQEventCode.HTTP_Login,
				new SucuessFinishActivityEventHandler());

		// Runners are registered under the same strings that onClick pushes, so each pushEvent
		// reaches its runner.
		mEventManager.registerEventRunner("/experience/code", new GetRunner());
		mEventManager.registerEventRunner("/experience/login",
				new SubmitRunner());
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.login_experience;
		ba.mActivityLayoutId = R.layout.experience_activity_register;
		ba.mAddBackButton = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a pending countdown callback so it doesn't fire on the text view after destroy.
		stopCountDown();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvGet) {
			String phone = SystemUtils.getTrimText(mEditTextPhone);
			if (TextUtils.isEmpty(phone)) {
				mToastManager.show(R.string.experience_toast_inputphone);
				return;
			} else {
				// checkPhone shows its own toast on failure, so the click just returns.
				if (!checkPhone(phone))
					return;
			}
			pushEvent("/experience/code", phone);
		} else if (id == R.id.btnOK) {
			String phone = SystemUtils.getTrimText(mEditTextPhone);
			String code = SystemUtils.getTrimText(mEditTextCode);
			if (TextUtils.isEmpty(phone)) {
				mToastManager.show(R.string.experience_toast_inputphone);
				return;
			} else {
				if (!checkPhone(phone))
					return;
			}
			if (TextUtils.isEmpty(code)) {
				mToastManager.show(R.string.experience_toast_code);
				return;
			}
			pushEvent("/experience/login", phone, code);
		}
	}

	/**
	 * Accepts exactly 11 characters, all digits; a 10-digit entry such as "1380013800" fails and
	 * shows experience_phone_error.
	 */
	public boolean checkPhone(String phone) {
		if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
			mToastManager.show(R.string.experience_phone_error);
			return false;
		}
		return true;
	}

	public void startCountDown() {
		// Earlier posts are removed first, so restarting never leaves two update loops running.
		mTextViewGet.removeCallbacks(this);
		mCountDownStartTime = SystemClock.elapsedRealtime();
		mTextViewGet.setEnabled(false);
		SystemUtils.setTextColorResId(mTextViewGet, R.color.gray);
		run();
	}

	public void stopCountDown() {
		mTextViewGet.removeCallbacks(this);
		mTextViewGet.setText(R.string.experience_get_verify_code);
		mTextViewGet.setEnabled(true);
		SystemUtils.setTextColorResId(mTextViewGet, R.color.blue);
	}

	@Override
	public void run() {
		// Remaining time is recomputed from the start on each tick, so the label stays right even
		// if a post runs late. At 1.2 s elapsed, left is 58800 and the label shows 58. It ticks
		// every 500 ms until left drops below zero.
		long left = mCountDownTotalTime
				- (SystemClock.elapsedRealtime() - mCountDownStartTime);
		if (left >= 0) {
			mTextViewGet.setText(getString(R.string.experience_reget,
					left / 1000));
			mTextViewGet.postDelayed(this, 500);
		} else {
			stopCountDown();
		}
	}

	@Override
	public void onEventRunEnd(Event evt) {
		super.onEventRunEnd(evt);
		// Failures start no countdown and leave the screen open.
		if (evt.isEventCode("/experience/code")) {
			if (evt.isSuccess()) {
				startCountDown();
				mToastManager.show(R.string.experience_code_send);
			}
		} else if (evt.isEventCode("/experience/login")) {
			if (evt.isSuccess()) {
				Bundle b = new Bundle();
				// account and pwd come from the same response that SubmitRunner stored as
				// ServerInfo.
				JSONObject json = evt.findReturnParam(JSONObject.class);
				b.putString("account", WUtils.safeGetString(json, "account"));
				b.putString("pwd", WUtils.safeGetString(json, "pwd"));
				SystemUtils.launchActivity(this,
						ExperienceChooseActivity.class, b);
				finish();
			}
		}
	}

	private static class GetRunner extends XHttpRunner {

		@Override
		public void onEventRun(Event evt) throws Exception {
			// Success is set once doPost returns; the response body is not read.
			String phone = evt.findParam(String.class);
			RequestParams params = new RequestParams();
			params.add("phone", phone);
			doPost(evt, URLUtils.getCompleteUrl("/experience/code"), params);
			evt.setSuccess(true);
		}
	}

	private static class SubmitRunner extends XHttpRunner {

		@Override
		public void onEventRun(Event evt) throws Exception {
			String phone = (String) evt.getParamAtIndex(0);
			String code = (String) evt.getParamAtIndex(1);
			RequestParams params = new RequestParams();
			params.add("phone", phone);
			params.add("code", code);
			JSONObject json = doPost(evt,
					URLUtils.getCompleteUrl("/experience/login"), params);

			// The ServerInfo is applied and saved before success is set, so it is in place when
			// onEventRunEnd opens the next screen.
			ServerInfo info = new ServerInfo(json);
			WQApplication.setServerInfo(info);
			ServerInfo.save(info);
			evt.addReturnParam(json);
			evt.setSuccess(true);
		}
	}
}
