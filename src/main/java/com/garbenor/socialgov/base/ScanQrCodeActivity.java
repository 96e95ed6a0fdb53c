/*
 * Scan screen that reuses the library's QR scanner, takes its title from the "extra_title" intent
 * extra and does nothing with a scanned result.
 */
package com.garbenor.socialgov.base;

import android.os.Bundle;

import com.garbenor.tlib.scan.QrCodeActivity;

public class ScanQrCodeActivity extends QrCodeActivity{

	@Override
	protected void onQrCodeResult(String result) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		String name=this.getIntent().getStringExtra("extra_title");
		baseAttribute.mTitleText=name;
	}

}
