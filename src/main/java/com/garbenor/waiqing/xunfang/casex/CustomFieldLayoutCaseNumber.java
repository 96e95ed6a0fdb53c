/*
 * Shows a case number field whose year and number come from the field's data properties and, when
 * editing is allowed, lets the user change them in EditCaseNumberDialog. The dialog result is sent
 * to the server as the editcasecode event, and when that event succeeds the new year and number
 * are kept and the returned code is shown. year and number are shared by the dialog launch, the
 * fill value and the event handler, so the form submits the values last loaded or confirmed by the
 * server.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFieldLayoutCaseNumber extends InfoItemActivity.CustomFieldLayoutActivityPlugin
										 implements FillActivity.FillDataContextHttpValueProvider,
										 			InfoItemActivity.InfoItemActivityResultHandlerPlugin,
										 			BaseActivity.OnActivityEventEndPlugin{
	/**
	 * Current year and number parts; passed to the edit dialog and sent in the form value.
	 */
	private    String year;
	private    String number;
	/**
	 * Id of the item, used to update its shown code when the edit event ends.
	 */
	private    String fieldid;
	private    boolean canedit;
	
	@Override
	protected void onAttachActivity(InfoItemActivity infoItemActivity) {
		super.onAttachActivity(infoItemActivity);

		// Registers the runner so the event pushed after the dialog returns can be run.
		AndroidEventManager.getInstance().registerEventRunner("/cases/instance/editcasecode",
				new SimpleRunner("/cases/instance/editcasecode"));
	}
	
	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,
			InfoItemAdapter.InfoItem item, CustomField customField) {
		// Providers are registered only when the item is first built; later layouts reuse the item
		// and just refresh its values below.
		if (item == null) {
			item = CustomFieldHelper.buildInfoItem(customField);
			if (mActivity.isFill() && mActivity instanceof com.garbenor.infoitem.FillActivity) {
				com.garbenor.infoitem.FillActivity fillactivity = (com.garbenor.infoitem.FillActivity) mActivity;
				fillactivity.registerFillDataContextHttpValueProvider(
						item.getId(), this);
				fillactivity.registerFillLaunchProvider(item.getId(), new com.garbenor.infoitem.FillActivity.InfoItemLaunchProvider() {
					
					@Override
					public void onLaunch(InfoItemAdapter.InfoItem item, View v, com.garbenor.infoitem.FillActivity fillactivity) {
						// Taps are ignored unless the data allows editing.
						if(!canedit){
							return;
						}
						Intent intent = new Intent(fillactivity,EditCaseNumberDialog.class);
						intent.putExtra("year", year);
						intent.putExtra("number", number);
						fillactivity.startActivityForResult(intent, fillactivity.registerLaunchCode(item.getId()));
					}
				});
			}
			fieldid = item.getId();
		}
		CustomFieldHelper.setInfoItem(item, customField);
		try{
			// Reads year, number, display code and edit flag from the field's data object; if data
			// is missing the exception is printed and the previous values stay.
			JSONObject json = customField.mPropertys.getJSONObject("data");
			year = json.optString("code_year");
			number = json.optString("code_num");
			mActivity.notifyInfoItemChanged(item, new DataContext("code",json.optString("code")));
			// Only "1" enables editing; a missing flag reads as "" and disables it.
			canedit = json.optString("can_edit").equals("1")?true:false;
			item.setCanClick(canedit);
			if(canedit){
				item.arrowResId(R.drawable.case_bt_edit);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return item;
	}

	@Override
	public void onBuildFillHttpValue(String tag, DataContext dataContext,
			Propertys propertys) {
		
		// Sends year and number as a JSON string under the field's tag; org.json leaves out a key
		// whose value is null.
		JSONObject o = new JSONObject();
		try {
			o.put("code_year", year);
			o.put("code_num", number);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		propertys.put(tag, o.toString());
	}

	@Override
	public void onHandleActivityResult(int requestcode, InfoItemAdapter.InfoItem item,
			Intent data) {
		if(requestcode == Activity.RESULT_OK){
			// Passes the dialog's values with the form's case_id to the edit event; the local
			// fields change only once the event succeeds.
			String year = data.getStringExtra("year");
			String num = data.getStringExtra("number");
			String caseid = ActivityValueTransfer.getInputHttpValue(mActivity, "case_id");
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("code_year", year);
			params.put("code_num", num);
			params.put("case_id", caseid);
		 	mActivity.pushEvent("/cases/instance/editcasecode", params);
		}
	}

	@Override
	public void onActivityEventEnd(Event event) {
		if(event.isEventCode("/cases/instance/editcasecode") && event.isSuccess()){
			// Year and number are taken from the params that were sent, since only the code is
			// read from the reply.
			HashMap<String, String> params = event.findParam(HashMap.class);
			year = params.get("code_year");
			number = params.get("code_num");
			
			JSONObject json = event.findReturnParam(JSONObject.class);
			String code = json.optString("code");
			DataContext dataContext = new DataContext("code", code);
			mActivity.notifyInfoItemChanged(fieldid, dataContext);
		}
	}
}
