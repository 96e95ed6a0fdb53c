package com.garbenor.tlib.scan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.tlib.R;

/**
 * 扫码页：显示扫描框，并通过扫码程序的标准意图（ZXing 的 SCAN 协议）取得二维码内容。
 * 结果依次经过 handleResult → onQrCodeScanned → onQrCodeResult，子类按需重写其中一个。
 */
public class QrCodeActivity extends BaseActivity {

	public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
	public static final String EXTRA_RESULT = "result";
	private static final int REQUEST_SCAN = 1001;

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(0xff000000);
		root.addView(new ScanMaskView(this), new FrameLayout.LayoutParams(-1, -1));
		setContentView(root);
		if(savedInstanceState == null){
			startScan();
		}
	}

	protected void startScan(){
		Intent intent = new Intent(ACTION_SCAN);
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		try {
			startActivityForResult(intent, REQUEST_SCAN);
		} catch (ActivityNotFoundException e) {
			ToastManager.getInstance().show(R.string.qr_code_camera_not_found);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_SCAN){
			if(resultCode == RESULT_OK && data != null){
				handleResult(data.getStringExtra(EXTRA_SCAN_RESULT));
			}else{
				finish();
			}
		}
	}

	/**
	 * 扫到内容后调用：提示音，内容为空时提示失败，否则交给 onQrCodeScanned。
	 */
	protected void handleResult(String result){
		MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
		if(player != null){
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
		if(TextUtils.isEmpty(result)){
			ToastManager.getInstance().show(R.string.toast_scan_fail);
			return;
		}
		onQrCodeScanned(result);
	}

	protected void onQrCodeScanned(String content){
		onQrCodeResult(content);
	}

	/**
	 * 默认把内容以 "result" 作为页面结果返回给调用者。
	 */
	protected void onQrCodeResult(String result){
		Intent data = new Intent();
		data.putExtra(EXTRA_RESULT, result);
		setResult(RESULT_OK, data);
	}
}
