/*
 * Scanner screen that turns a decoded QR string into a login check. It parses the text into a map,
 * compares its "com_id" with the one in shared preferences, and opens ScanCheckActivity with the
 * result and the scanned "key". It also closes itself when a login code update succeeds.
 */
package com.garbenor.socialgov.publicity.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.tlib.scan.QrCodeActivity;
import com.garbenor.utils.SocialUtils;
import com.garbenor.waiqing.WQSharedPreferenceDefine;

import java.util.HashMap;

public class ScanQrCodeActivity extends QrCodeActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleText = getIntent().getStringExtra("extra_title");
		// Lets a successful approval in ScanCheckActivity also close this scanner.
		registerActivityEventHandlerEx("/core/login/codeUpdate", new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				if(event.isSuccess()){
					finish();
				}
			}
		});
	}
	
	@Override
	protected void handleResult(String result) {
		super.handleResult(result);
		if(result != null){
			HashMap<String, String> params = SocialUtils.StringToMap(result);
			Intent intent = new Intent(this,ScanCheckActivity.class);
			String com_id = WQSharedPreferenceDefine.getStringValue("com_id","");
			String scanned_com_id = params.get("com_id");
			// A missing "com_id" in the scan counts as no match. The stored value defaults to "",
			// so nothing is stored and no match is found unless the scan carries an empty id.
			intent.putExtra(ScanCheckActivity.EXTRA_SCANCHECK, scanned_com_id != null && scanned_com_id.equals(com_id));
			intent.putExtra(ScanCheckActivity.EXTRA_KEY, params.get("key"));
			startActivity(intent);
		}
	}
}
