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
 * Scan screen: shows the scan frame and gets the QR code's content through the scanner apps'
 * standard intent (ZXing's SCAN protocol). The result goes through handleResult → onQrCodeScanned →
 * onQrCodeResult; subclasses override the one they need.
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
		// The scan starts only on the first creation, so recreating the screen does not launch a
		// second scanner.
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
			// With no app that handles the SCAN intent, only a toast is shown and the screen stays
			// open.
			ToastManager.getInstance().show(R.string.qr_code_camera_not_found);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_SCAN){
			// A cancelled scan, or one that returns no data, closes the screen.
			if(resultCode == RESULT_OK && data != null){
				handleResult(data.getStringExtra(EXTRA_SCAN_RESULT));
			}else{
				finish();
			}
		}
	}

	/**
	 * Called when content was scanned: a beep, a failure tip when the content is empty, else
	 * onQrCodeScanned.
	 */
	protected void handleResult(String result){
		// create returns null when the sound cannot be prepared; then there is no beep. The beep
		// plays even when the content turns out to be empty.
		MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
		if(player != null){
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The player is released only when playback completes.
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
	 * By default the content goes back to the caller as the screen's result "result".
	 */
	protected void onQrCodeResult(String result){
		Intent data = new Intent();
		data.putExtra(EXTRA_RESULT, result);
		// Only the result is set here; the screen stays open until it is closed.
		setResult(RESULT_OK, data);
	}
}
