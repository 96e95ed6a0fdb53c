/*
 * Adds a send-code button to a host activity. A click validates the phone field and pushes a
 * signed HTTP_GetCode request, and a successful reply starts a 60-second countdown that disables
 * the button. The host forwards event results through onActivityEventEnd, and the countdown is a
 * Runnable re-posted on the application's main-thread handler until it expires or the plugin is
 * destroyed.
 */
package com.garbenor.socialgov.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;
import com.garbenor.utils.Encrypter;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.Map;

public class SendCodePlugin extends ActivityPlugin<BaseActivity> implements View.OnClickListener, BaseActivity.OnActivityEventEndPlugin{
	
	private EditText mPhone;
	private TextView mTime;
	private String mType;
	
	public SendCodePlugin(EditText phone, String type){
		this.mPhone = phone;
		this.mType = type;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		mTime = (TextView) activity.findViewById(R.id.sendcode);
		mTime.setOnClickListener(this);
		// The runner is registered on the shared AndroidEventManager instance, not on the
		// activity's own manager.
		AndroidEventManager.getInstance().registerEventRunner(Urls.HTTP_GetCode, new SimpleRunner(Urls.HTTP_GetCode));
	}

	@Override
	public void onClick(View v) {
		String str = mPhone.getText().toString().trim();
		if(TextUtils.isEmpty(str)){
			ToastManager.getInstance().show("手机号码不能为空");
			return;
		}
		String time =  String.valueOf(System.currentTimeMillis() / 1000);
		Map<String,String> params = new HashMap<String, String>();
		params.put("phone", str);
		params.put("time", time);
		params.put("template_type", mType);
		// The signature is an MD5 of the sign key, the phone and the same seconds timestamp sent
		// as "time", so both must come from one reading.
		str = "key=YOUR_SIGN_KEY&phone=" + str +"&time=" + time;
		params.put("code_sign", Encrypter.encryptByMD5(str));
		mActivity.pushEvent(Urls.HTTP_GetCode, params);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending countdown tick so it no longer touches mTime after destruction.
		WQApplication.getApplication().getMainThreadHandler().removeCallbacks(timer);
		timer = null;
	}
	
	@Override
	public void onActivityEventEnd(Event event) {
		// Only a successful code request starts the countdown; a failure leaves the button enabled
		// for another try.
		if (event.isEventCode(Urls.HTTP_GetCode) && event.isSuccess()) {
			mStartTime = System.currentTimeMillis();
			WUtils.setViewEnable(mTime, false);
			WQApplication.getApplication().getMainThreadHandler().post(timer);
		}
	}
	
	private long mStartTime;
	private Runnable timer = new Runnable() {
		
		@Override
		public void run() {
			// Counts the seconds left from 60. After 12.7 s have elapsed, integer division gives
			// 12 and the label shows 48. Ticking every 300 ms keeps the label within a third of a
			// second, and at zero the button is re-enabled with its normal text.
			int num = 60 - (int) ((System.currentTimeMillis() - mStartTime) / 1000);
			if (num > 0) {
				mTime.setText("  " + String.valueOf(num) + "  ");
				WQApplication.getApplication().getMainThreadHandler().postDelayed(timer, 300);
			}else {
				WUtils.setViewEnable(mTime, true);
				mTime.setText(R.string.register_code);
			}
		}
	};
	
}
