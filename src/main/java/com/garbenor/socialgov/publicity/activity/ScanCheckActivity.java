/*
 * Shows the outcome of a scanned login code and, when the scanned unit matched, lets the user
 * approve a computer-side login. The match flag and the key come from the intent that
 * ScanQrCodeActivity builds, and the flag picks both the screen text and what the button does.
 * Approval is sent as a "/core/login/codeUpdate" event, and the screen closes once that event
 * finishes.
 */
package com.garbenor.socialgov.publicity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;

import java.util.HashMap;

public class ScanCheckActivity extends BaseActivity implements View.OnClickListener{
	
	public final static String EXTRA_SCANCHECK = "extra_scan_check";
	public final static String EXTRA_KEY = "extra_key";
	
	private boolean isSucceed=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Defaults to false, so a missing extra shows the mismatch screen.
		isSucceed = getIntent().getBooleanExtra(EXTRA_SCANCHECK, false);
		super.onCreate(savedInstanceState);
		mEventManager.registerEventRunner("/core/login/codeUpdate", new SimpleRunner("/core/login/codeUpdate"));
		addAndManageEventListener("/core/login/codeUpdate");
		// Runs after super.onCreate so that the views it looks up exist.
		initUI();
	}

	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_scan_check;
	}
	
	private void initUI(){
		ImageView ivHint = findViewById(R.id.ivHint);
		TextView tvHint = findViewById(R.id.tvHint);
		Button btHint = findViewById(R.id.btHint);
		// Matched: the text asks whether to allow login on the computer. Otherwise it reports a
		// unit-name mismatch and offers a rescan.
		if(isSucceed){
			ivHint.setImageResource(R.drawable.sys_ic_yunxudenglu);
			tvHint.setText("是否允许在电脑端登录账号");
			btHint.setText("允许登录");
		}else{
			ivHint.setImageResource(R.drawable.sys_ic_chongxinsaomiao);
			tvHint.setText("单位名称不匹配，请核对后再扫描登录！");
			btHint.setText("重新扫描");
		}
		btHint.setOnClickListener(this);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Closes on the end of the event whether it succeeded or not. ScanQrCodeActivity closes
		// only on success.
		if(event.isEventCode("/core/login/codeUpdate")){
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btHint:
			if(isSucceed){
				feedbackScanResult();
			}else{
				// A rescan just closes this screen.
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Called from onClick only when isSucceed is true, so "type" is then "1". The key is whatever
	 * the scanner passed and may be null if the extra is absent.
	 */
	public void feedbackScanResult(){
			HashMap<String, String> msg = new HashMap<String, String>();
			msg.put("type", isSucceed?"1":"0");
			msg.put("key", getIntent().getStringExtra(EXTRA_KEY));
			pushEvent("/core/login/codeUpdate",msg);
	}

}
