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
 * Screen that reads NFC tags: in the foreground it takes over the NFC dispatch and hands NDEF text
 * it reads to {@link #onNfcContentReaded(String)}. The matching methods are called when the device
 * has no NFC, when NFC is off and when a card can be read.
 */
public class ReadNdefActivity extends BaseActivity{
	
	private NfcAdapter mNfcAdapter;
	private PendingIntent mPendingIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// SINGLE_TOP makes a tag read while this screen is on top come in through onNewIntent, not
		// as a new instance.
		Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// From API 31 a PendingIntent must state its mutability. It is mutable because the system
		// adds the tag's extras to it, and an immutable one would arrive without the NDEF
		// messages.
		mPendingIntent = PendingIntent.getActivity(this, 0, intent, 
				Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
		// When a tag started the screen, the starting intent already carries the content.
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
			// Null filters and tech lists send every tag to this screen while it is in the
			// foreground. The matching disable is in onPause.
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
		// Only the first record of the first message is read. Later records and messages are
		// ignored.
		NdefRecord[] records = ((NdefMessage) messages[0]).getRecords();
		if(records.length > 0){
			onNfcContentReaded(readRecord(records[0]));
		}
	}
	
	/**
	 * A text record without the status byte and the language code; other records are read whole as
	 * UTF-8.
	 */
	private static String readRecord(NdefRecord record){
		byte[] payload = record.getPayload();
		if(record.getTnf() == NdefRecord.TNF_WELL_KNOWN 
				&& Arrays.equals(record.getType(), NdefRecord.RTD_TEXT) && payload.length > 0){
			// Status byte of an NDEF text record: bits 0–5 are the language code length and bit 7
			// is the encoding. Example: 0x02 followed by "en" puts the text at index 3.
			int langLength = payload[0] & 0x3F;
			Charset charset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
			// A language length larger than the payload makes this constructor throw
			// IndexOutOfBoundsException.
			return new String(payload, 1 + langLength, payload.length - 1 - langLength, charset);
		}
		return new String(payload, Charset.forName("UTF-8"));
	}
	
	/**
	 * NFC is on; a card can be held to it.
	 */
	protected void onNFCDevicePrepared(){
	}
	
	/**
	 * The device has no NFC.
	 */
	protected void onNFCDeviceUnavailable(){
		ToastManager.getInstance().show("本机不支持NFC");
	}
	
	/**
	 * NFC is off; goes to the system's NFC settings.
	 */
	protected void onNFCDeviceUnOpen(){
		ToastManager.getInstance().show("请先打开NFC");
		// Coming back from settings runs onResume again, which checks NFC anew.
		startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
	}
	
	protected void onNfcContentReaded(String content){
	}
}
