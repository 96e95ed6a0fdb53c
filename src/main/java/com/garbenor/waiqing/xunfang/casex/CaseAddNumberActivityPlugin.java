/*
 * Recovers from a savedata failure with errorid 80100 by asking the user for a case year and
 * number, then adds both to later HTTP parameters. onActivityEventEnd clears the year and opens
 * EditCaseNumberDialog, and onActivityResult stores what was entered. onAddHttpParam attaches the
 * values only while the year is non-empty.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交环节失败且返回80100时,弹出编号输入框,录入的年份和编号随后续请求一起提交
 */
public class CaseAddNumberActivityPlugin extends ActivityPlugin<BaseActivity> implements BaseActivity.OnActivityEventEndPlugin,HttpParamActivityPlugin{
	
	private static final String Code = "code";
	
	/**
	 * Ties the dialog launch to its result in onActivityResult.
	 */
	private static final int RequestCode = 999;
	
	private String year,number;
	
	public CaseAddNumberActivityPlugin() {
		super();
	}

	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == RequestCode && resultCode == Activity.RESULT_OK){
			// The values stay set after use, so every later request through this plugin carries
			// them until another 80100 failure clears the year.
			year = data.getStringExtra("year");
			number = data.getStringExtra("number");
		}
	}

	@Override
	public void onActivityEventEnd(Event event) {
		if(event.isEventCode("/cases/process/savedata") && !event.isSuccess()){
			JSONObject jo = event.findReturnParam(JSONObject.class);
			if(jo != null && "80100".equals(jo.optString("errorid"))){
				// Clearing the year stops the old values from being sent while the dialog is open;
				// a cancelled dialog leaves it empty.
				year = "";
				Intent intent = new Intent(mActivity,EditCaseNumberDialog.class);
				intent.putExtra("year", "");
				intent.putExtra("number", "");
				mActivity.startActivityForResult(intent, RequestCode);
			}
		}
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> map) {
		// Both values go out as one JSON string under the code key. A null number is left out,
		// because JSONObject.put with a null value drops the key.
		if(!TextUtils.isEmpty(year)){
			JSONObject jo = new JSONObject();
			try {
				jo.put("code_year", year);
				jo.put("code_num", number);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			map.put(Code, jo.toString());
		}
	}

}
