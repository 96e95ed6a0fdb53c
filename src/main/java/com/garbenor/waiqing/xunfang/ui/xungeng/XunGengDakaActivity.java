/*
 * Handles an NFC patrol-point scan. onNfcContentReaded makes sure the user is logged in, strips a
 * 14-character prefix, Base64-decodes the rest into JSON and builds a XunGengDaka. daka() then
 * either opens XunGengPositionEditActivity when started with XUNGENG_TYPE_ADD, or pushes a
 * "/patrol/api/gopatrol" check-in. onEventRunEnd replaces the record with the reply, plays a sound
 * by result type and opens XunGengDakaResultActivity before finishing.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;
import android.util.Base64;

import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.common.voice.SoundPlayManager;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.xunfang.ui.xungeng.nfc.ReadNdefActivity;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XunGengDakaActivity extends ReadNdefActivity {
	
	public static final String XUNGENG_TYPE_ADD = "XUNGENG_TYPE_ADD";
	/**
	 * Set when login had to be started from this scan; it is passed on as "lunchmain" so the
	 * result screen reopens the main screen on back.
	 */
	boolean forceLunchMainActivity = false;
	boolean whetherAddPosition = false;
	/**
	 * The pending check-in; while it is non-null, further scans are ignored, and it is cleared
	 * after its result is handled.
	 */
	private Event event;
	private XunGengDaka daka;

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		whetherAddPosition = getIntent().getBooleanExtra(XUNGENG_TYPE_ADD, false);
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = (whetherAddPosition ? R.string.xunfang_xungen_addposition : R.string.xunfang_xungen_daka); 
		ba.mActivityLayoutId = R.layout.activity_xungeng_daka;
	}
	
	@Override
	protected void onNFCDevicePrepared() {
		super.onNFCDevicePrepared();
	}

	@Override
	protected void onNFCDeviceUnavailable() {
		super.onNFCDeviceUnavailable();
	}

	@Override
	protected void onNFCDeviceUnOpen() {
		super.onNFCDeviceUnOpen();
	}
	
	@Override
	protected void onNfcContentReaded(String content) {
		super.onNfcContentReaded(content);

		// One IM start is requested; if the user is still not logged in, the login screen opens
		// and the scan is dropped.
		if(IMKernel.getInstance().isLogin() == false){
			IMKernel.getInstance().requestStartIM();
			if(IMKernel.getInstance().isLogin() == false){
				WQApplication.launchLoginNewTask();
				return ;
			}else{
				forceLunchMainActivity = true;
			}
		}
		try {
			// 去掉前14个字符，其后为Base64编码的JSON
			if(content.length() < 14){
				return ;
			}
			// Example: a 20-character payload keeps its last 6 characters; anything shorter than
			// 14 has already returned above.
			content = content.substring(14);
			try {
				content = new String(Base64.decode(content, Base64.DEFAULT), "UTF-8");
			} catch (Exception e1) {
				return ;
			}
			JSONObject json = new JSONObject(content);
			XunGengDaka daka = new XunGengDaka(json.optString("id"));
			daka.number = json.optString("id");
			daka.address = json.optString("position");
			daka.name = json.optString("name");
			daka.dept_name = json.optString("organization");
			daka(daka);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void daka(XunGengDaka daka) {
		if(whetherAddPosition){
			Bundle b = new Bundle();
			// Adding a point clears the address and coordinates so the edit screen starts without
			// them.
			daka.address = "";
			daka.latitude = 0;
			daka.longitude = 0;
			b.putSerializable("datax", daka);
			b.putBoolean("fromnfc", true);
			VedioLiveDebugLog.write("launchActivity XunGengPositionEditActivity fromnfc=true");
			SystemUtils.launchActivity(this, XunGengPositionEditActivity.class, b);
			finish();
		}else{
			if(event != null){
				return;
			}
			this.daka = daka;
			HashMap<String, String> param = new HashMap<String, String>();
	    	param.put("patrol_id", daka.getId());
	    	param.put("time", String.valueOf(daka.time));
	        event = pushEvent("/patrol/api/gopatrol", param);
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		// Only the event pushed by daka() is handled here; every event still reaches super below.
		if(event == this.event){
			if(event.isSuccess()){
				JSONObject jsonObject = event.findReturnParam(JSONObject.class);
				daka = new XunGengDaka(jsonObject);
				switch (daka.type) {
				case 0:
					SoundPlayManager.playSound(R.raw.dakatime);
					break;
				case 1:
					SoundPlayManager.playSound(R.raw.dakasuccess);
					break;
				case 2:
					SoundPlayManager.playSound(R.raw.dakatask);
					break;
				case 3:
					SoundPlayManager.playSound(R.raw.dakacomplete);
					break;
				}
			}else{
				// A failure whose message equals the point-not-found string becomes type 4 and is
				// marked successful. Any other failure becomes type 9, is saved to the local
				// database on a background thread, and is shown like any other result.
				if(getString(R.string.xunfang_xungen_positionunexist).equals(event.getFailMessage())){
					daka.type = 4;
					event.setSuccess(true);
				}else{
					daka.type = 9;
					SoundPlayManager.playSound(R.raw.dakanet);
					XApplication.runOnBackground(new Runnable() {
						
						@Override
						public void run() {
							XDB.getInstance().updateOrInsert(daka, true);
						}
					});
				}
			}
			VedioLiveDebugLog.write("ReadNdefActivity onEventRunEnd:"+daka);
			Bundle b = new Bundle();
			b.putSerializable("data", daka);
			b.putBoolean("lunchmain", forceLunchMainActivity);
			SystemUtils.launchActivity(this, XunGengDakaResultActivity.class, b);
			finish();
			this.event = null;
		}
		super.onEventRunEnd(event);
	}
	
}
