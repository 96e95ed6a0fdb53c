/*
 * A case form for re-assigning or handling a case. It adds a submit button and a required
 * case-type field prefilled from the loaded detail. When the detail has options, it also adds an
 * option chooser plus assignee, time and description fields that start hidden. Choosing an option
 * runs notifyAssginTypeChanged, which records the option id, reveals the fields that option needs
 * and sets the fill event code that decides which endpoint the submit posts to. handleHttpValues
 * holds extra request values that are sent only with the handle endpoint.
 */
package com.garbenor.socialgov.casex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.base.CaseBaseDetailActivity;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.activity.choose.SimpleMultiLevelChooseActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class CaseAssginRetryDetailActivity extends CaseBaseDetailActivity{

	/**
	 * Holds the id of the selected option. It stays null until an option is chosen, so
	 * isAssginType returns false for every type before then.
	 */
	public String mAssginType;
	/**
	 * This map is cleared on every option change, so a "type" value from an earlier choice is
	 * never sent.
	 */
	public HashMap<String, String> handleHttpValues = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTabButtonAdapter().addItem(R.string.submit, R.drawable.case_bt_submit);
		
		// This is the endpoint used until an option is chosen.
		setFillEventCode("/task/handling/assign");
	}
	
	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> listField) {
		buildTypeField(listField);
		// The dependent fields are created with "visiable" false and are revealed later by
		// notifyAssginTypeChanged.
		if(hasOption()){
			CaseUtils.buildAssignType("option_id",mDetail.option_list)
			.setCanEmpty(false)
			.join(listField);
			CaseUtils.buildAssignCustomField("assign_id", "/task/basics/depts")
			.setBoolean("visiable", false)
			.setCanEmpty(false)
			.join(listField);
			// The time field defaults to the current moment.
			new CustomFieldBuilder()
					.setHttpKey("time")
					.setAlias(R.string.time)
					.setBoolean("visiable", false)
					.setCanEmpty(false)
					.buildTime(System.currentTimeMillis(),0)
					.join(listField);
			new CustomFieldBuilder().setHttpKey("describe")
									.setBoolean("visiable", false)
									.setString("hint", getString(R.string.case_info_hint))
									.buildInput()
									.join(listField);
		}
		return listField;
	}
	
	@Override
	public String getDetailUrl() {
		return null;
	}
	
	@Override
	public int getAddToastResId() {
		return R.string.case_assgin_toast;
	}
	
	@Override
	protected void onInfoItemDataSetChanged(String httpKey, boolean isNULL) {
		super.onInfoItemDataSetChanged(httpKey, isNULL);
		// Only the option field reacts here. A null mFindResult, meaning no choice, leaves the
		// dependent fields as they were.
		if("option_id".equals(httpKey)){
			InfoItem infoItem = getInfoItemById(httpKey);
			if(infoItem.mFindResult != null){
				notifyAssginTypeChanged(infoItem);
			}
		}
	}
	
	@Override
	protected void notifyAssginTypeChanged(InfoItem infoItem) {
		// All three dependent fields are hidden first, so each branch below only needs to show
		// what its option uses.
		handleHttpValues.clear();
		mAssginType = infoItem.mFindResult.getId();
		InfoItem assignItem = getInfoItemById("assign_id");
		InfoItem timeItem = getInfoItemById("time");
		InfoItem desItem = getInfoItemById("describe");
		setInfoItemVisiable(assignItem, false);
		setInfoItemVisiable(timeItem, false);
		setInfoItemVisiable(desItem, false);
		
		// Types 1 to 6 post to the assign endpoint and show only the assignee field, titled from
		// the chosen option. Type 8 posts to handle with type "2". Type 9 posts to handle with
		// type "1" and shows a relabelled time field. Type 7 posts to pushon. Type 10 only shows
		// the description and keeps the previous endpoint; for example, choosing 8 and then 10
		// still posts to handle, but without a type. Types 11 and 12 show nothing and keep the
		// previous endpoint.
		if(isAssginType(AssginType.Type_1)
				|| isAssginType(AssginType.Type_2)
				|| isAssginType(AssginType.Type_3)
				|| isAssginType(AssginType.Type_4)
				|| isAssginType(AssginType.Type_5)
				|| isAssginType(AssginType.Type_6)){
			setFillEventCode("/task/handling/assign");
			assignItem.mName = CaseUtils.formatChoose(infoItem.mFindResult.showString);
			setInfoItemVisiable(assignItem, true); 
		}else if(isAssginType(AssginType.Type_8)){
			//8.点击处理
			setFillEventCode("/task/handling/handle");
			handleHttpValues.put("type", "2");
			setInfoItemVisiable(desItem, true);
		}else if(isAssginType(AssginType.Type_10)){
			setInfoItemVisiable(desItem, true);
		}else if(isAssginType(AssginType.Type_9)){//延期
			timeItem.mName = getString(R.string.case_handle_delay_time);
			
			setFillEventCode("/task/handling/handle");
			handleHttpValues.put("type", "1");
			
			setInfoItemVisiable(timeItem, true);
			setInfoItemVisiable(desItem, true);
		}else if(isAssginType(AssginType.Type_7)){
			setFillEventCode("/task/handling/pushon");
		}
	}
	
	@Override
	public void setInfoItemVisiable(InfoItem item, boolean visiable) {
		super.setInfoItemVisiable(item, visiable);
		notifyInfoItemChanged(item, null);
	}
	
	public boolean isHandleUrl() {
		return "/task/handling/handle".equals(getFillEventCode());
	}
	
	@Override
	public boolean isAssginType(String type) {
		return type.equals(mAssginType);
	}
	
	
	@Override
	protected void onBuildHttpValues(HashMap<String, String> hvs) {
		super.onBuildHttpValues(hvs);
		// For example, after choosing type 9 the request gains type=1. On other endpoints the map
		// is ignored.
		if(isHandleUrl()){
			hvs.putAll(handleHttpValues);
		}
	}
	
	@Override
	protected boolean onInterceptLaunchInfoItem(InfoItem infoItem, View v) {
		// Tapping the assignee field opens the custom chooser, and returning true skips the base
		// launch handling.
		if("assign_id".equals(infoItem.getId())){
			launchAssginChooseActivity(infoItem,mAssginType);
			return true;
		}
		return super.onInterceptLaunchInfoItem(infoItem, v);
	}
	
	/**
	 * The chooser loads /task/basics/depts with this case's id and the current option id as
	 * request values, and it is given the current selection. The result comes back through the
	 * launch code registered for the item's id.
	 */
	public void launchAssginChooseActivity(InfoItem infoItem, String type){
		String title = String.valueOf(infoItem.mName);
		String httpKey = "/task/basics/depts";
		Intent intent = new Intent(this,SimpleMultiLevelChooseActivity.class);
		Bundle b = new Bundle();
		ActivityValueTransfer.addHttpMapValue(b, "id", mDetail.getId());
		ActivityValueTransfer.addHttpMapValue(b, "option_id", type);
		intent.putExtras(SimpleChoosePlugin.buildChooseBundle(httpKey, BaseUser.class, infoItem.mFindResult,b));
		intent.putExtra("title", title);
		startActivityForResult(intent, registerLaunchCode(infoItem.getId()));
	}
	
	/**
	 * The required case type field is built by CaseUtils.buildCaseTypeField(3). If a detail is
	 * loaded, the field is prefilled with a one-element JSON array made from a BaseUser that
	 * carries task_type_id and the formatted type name.
	 */
	public void buildTypeField(List<CustomField> listField){
		CustomField customField = CaseUtils.buildCaseTypeField(3).setCanEmpty(false).join(listField);
		
		if(mDetail != null){
			BaseUser bs = new BaseUser(mDetail.task_type_id);
			bs.setName(mDetail.fomartTypeName());
			JSONArray array = new JSONArray();
			array.put(WUtils.itemToJsonObject(bs));
			customField.setData(array);
		}
	}
	
	
}
