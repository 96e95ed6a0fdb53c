package com.garbenor.waiqing.xunfang.ui.xungeng.nfc;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 读 NFC 标签的界面：前台时接管 NFC 派发，读到 NDEF 文本后交给 {@link #onNfcContentReaded(String)}。
 * 设备没有 NFC、NFC 未打开、可以读卡时分别回调对应的方法。
 */
public class ReadNdefActivity extends BaseActivity{
	
	private NfcAdapter mNfcAdapter;
	private PendingIntent mPendingIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
		Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mPendingIntent = PendingIntent.getActivity(this, 0, intent, 
				Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
		// 由标签启动时，启动的 intent 里就带着内容
		readIntent(getIntent());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mNfcAdapter == null){
			onNFCDeviceUnavailable();
		}else if(!mNfcAdapter.isEnabled()){
			onNFCDeviceUnOpen();
		}else{
			mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
			onNFCDevicePrepared();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mNfcAdapter != null && mNfcAdapter.isEnabled()){
			mNfcAdapter.disableForegroundDispatch(this);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readIntent(intent);
	}
	
	private void readIntent(Intent intent){
		Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if(messages == null || messages.length == 0){
			return;
		}
		NdefRecord[] records = ((NdefMessage) messages[0]).getRecords();
		if(records.length > 0){
			onNfcContentReaded(readRecord(records[0]));
		}
	}
	
	/**
	 * 文本记录去掉状态字节和语言码，其他记录按 UTF-8 读出全部内容。
	 */
	private static String readRecord(NdefRecord record){
		byte[] payload = record.getPayload();
		if(record.getTnf() == NdefRecord.TNF_WELL_KNOWN 
				&& Arrays.equals(record.getType(), NdefRecord.RTD_TEXT) && payload.length > 0){
			int langLength = payload[0] & 0x3F;
			Charset charset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
			return new String(payload, 1 + langLength, payload.length - 1 - langLength, charset);
		}
		return new String(payload, Charset.forName("UTF-8"));
	}
	
	/**
	 * NFC 已打开，可以贴卡。
	 */
	protected void onNFCDevicePrepared(){
	}
	
	/**
	 * 设备没有 NFC。
	 */
	protected void onNFCDeviceUnavailable(){
		ToastManager.getInstance().show("本机不支持NFC");
	}
	
	/**
	 * NFC 没有打开，转到系统的 NFC 设置。
	 */
	protected void onNFCDeviceUnOpen(){
		ToastManager.getInstance().show("请先打开NFC");
		startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
	}
	
	protected void onNfcContentReaded(String content){
	}
}
