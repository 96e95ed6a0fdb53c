/*
 * Sends case workflow operations to /cases/process/operation. When an operation moves a case to
 * the next step or closes it, the plugin first asks /cases/process/havedraft. requestOperation
 * decides whether that check is needed, and requestHasDraft keeps the caller's parameters in
 * mTempValues. When the check succeeds, onActivityEventEnd posts them at once, or only after the
 * user confirms a yes/no dialog if a draft exists. Every request starts from the case ids built by
 * buildCaseHttpValues.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.content.DialogInterface;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.casedetail.CaseDetailActivity2;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;

import org.json.JSONObject;

public class CaseButtonClickActivityPlugin extends ActivityPlugin<BaseActivity> implements BaseActivity.OnActivityEventEndPlugin{
	
	/**
	 * Parameters held between the draft check and its answer. Each requestHasDraft replaces them,
	 * and the dialog reads them at click time.
	 */
	private HashMap<String, String> mTempValues = new HashMap<String, String>();
	
	public CaseButtonClickActivityPlugin() {
		super();
	}
	
	/**
	 * One instance per activity: on first use the plugin is registered and stored under its class
	 * name, and later calls return that same instance.
	 */
	public static CaseButtonClickActivityPlugin get(BaseActivity activity){
		CaseButtonClickActivityPlugin plugin = (CaseButtonClickActivityPlugin) activity.getIdTag(CaseButtonClickActivityPlugin.class.getName());
		if(plugin == null){
			plugin = new CaseButtonClickActivityPlugin();
			activity.registerPlugin(plugin);
			activity.setIdTag(CaseButtonClickActivityPlugin.class.getName(), plugin);
		}
		return plugin;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		AndroidEventManager.getInstance().registerEventRunner("/cases/process/operation", new SimpleRunner("/cases/process/operation"));
		AndroidEventManager.getInstance().registerEventRunner("/cases/process/havedraft", new SimpleRunner("/cases/process/havedraft"));
	}

	@Override
	public void onActivityEventEnd(Event event) {
		// A failed draft check posts nothing.
		if(event.isEventCode("/cases/process/havedraft") && event.isSuccess()){
			JSONObject jo = event.findReturnParam(JSONObject.class);
			boolean isHasDrfat = WUtils.safeGetBoolean(jo, "is_have_draft");
			if(isHasDrfat){
				String type = mTempValues.get("type");
				mActivity.showYesNoDialog(getTipResId(type), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(which == DialogInterface.BUTTON_POSITIVE){
							postOperation(mTempValues);
						}
					}
				});
			}else{
				postOperation(mTempValues);
			}
		}
	}
	
	/**
	 * Type 3 picks the next-step prompt and 5 the close prompt; any other value, including null,
	 * picks the draft prompt.
	 */
	public int getTipResId(String type){
		if ("3".equals(type)) {// 到下一环节
			return R.string.case_next_tip;
		}else if("5".equals(type)){
			return R.string.case_close_tip;
		}else{
			return R.string.case_draft_tip;
		}
	}
	
	/**
	 * now_process_id and case_process_id are both filled from the activity's case_process_id
	 * input.
	 */
	public HashMap<String, String> buildCaseHttpValues(){
		return new HttpMapValueBuilder()
		.put("case_id", ActivityValueTransfer.getInputHttpValue(mActivity, "case_id"))
		.put("now_process_id", ActivityValueTransfer.getInputHttpValue(mActivity, "case_process_id"))
		.put("case_process_id", ActivityValueTransfer.getInputHttpValue(mActivity, "case_process_id"))
		.build();
	}

	public void requestHasDraft(HashMap<String, String> parms){
		mTempValues.clear();
		mTempValues.putAll(parms);
		mActivity.pushEvent("/cases/process/havedraft",buildCaseHttpValues());
	}
	
	/**
	 * Posts type 3 for the given next step without the draft check. CaseDetailActivity2 stays
	 * open; any other activity finishes with a success message.
	 */
	public void requestNext(String next_process_id){
		HashMap<String, String> params = new HashMap<String, String>(buildCaseHttpValues());
		params.put("type", "3");
		params.put("next_process_id", next_process_id);
		if(mActivity instanceof CaseDetailActivity2){
			mActivity.pushEvent("/cases/process/operation", params);
		}else{
			mActivity.pushEventSuccessFinish("/cases/process/operation", R.string.case_into_next_process,params);
		}
	}
	
	public void requestOperation(HashMap<String, String> params,boolean needHasDraft){
		if(needHasDraft){
			requestHasDraft(params);
		}else{
			postOperation(params);
		}
	}
	
	/**
	 * Types 3 and 5 go through the draft check; any other type, or none, is posted directly.
	 */
	public void requestOperation(HashMap<String, String> params){
		String type = params.get("type");
		requestOperation(params,"3".equals(type)||"5".equals(type));
	}
	
	/**
	 * Caller parameters are applied after the case ids, so they override any matching key.
	 */
	private void postOperation(HashMap<String, String> params){
		HashMap<String, String> wrapper = new HashMap<String, String>(buildCaseHttpValues());
		wrapper.putAll(params);
		mActivity.pushEvent("/cases/process/operation", wrapper);
	}
	
	
}
