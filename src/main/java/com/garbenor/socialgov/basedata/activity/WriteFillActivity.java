/*
 * Form screen built from server-defined custom fields, whose field-list, submit and optional
 * delete event codes come from the intent extras "url", "submiturl" and "deleteurl". It registers
 * layout classes for extra field types, moves the submit button from the tab bar to the title bar,
 * and enables that button from the empty-check result. On submit, pushAddEvent regroups the form
 * values: keys starting with "info_" are sent as top-level parameters, while other keys, except
 * those ending in "_flag", are packed together with an optional id into a JSON string under
 * "basic_info".
 */
package com.garbenor.socialgov.basedata.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.infoitem.CustomFieldLayoutLocation;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.basedata.field.AddUserFieldLayoutView;
import com.garbenor.socialgov.basedata.field.CustomFieldLayoutSelect;
import com.garbenor.socialgov.basedata.field.DoHideCustomFieldLayoutSelect;
import com.garbenor.socialgov.basedata.field.HideCheckCustomFieldLayoutText;
import com.garbenor.socialgov.basedata.field.LimitLengthCustomFieldLayoutText;
import com.garbenor.socialgov.basedata.http.Urls;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteFillActivity extends FillActivity{
	protected String loadFildUrl(){
		return getIntent().getStringExtra("url");
	}
	protected String loadSubmitUrl(){
		return getIntent().getStringExtra("submiturl");
	}
	protected String loadDeleteUrl(){
		return getIntent().getStringExtra("deleteurl");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing extra yields null here; pushAddEvent later skips submitting when the submit
		// code is empty.
		setGetCustomFieldEvent(loadFildUrl());
		setFillEventCode(loadSubmitUrl());
		super.onCreate(savedInstanceState);
		// The tab-bar submit entry is hidden and replaced by a title-bar text button, which
		// onTitleRightButtonClicked turns into requestSubmit.
		this.getTabButtonAdapter().hideItem(R.string.submit);
		this.addTextButtonInTitleRight(R.string.submit);
	}
	@Override
	protected void onHandleCheckInfoItemEmptyEnd(boolean itemEmpty) {
		super.onHandleCheckInfoItemEmptyEnd(itemEmpty);
		// The title-right submit button is enabled exactly when itemEmpty is true.
		WUtils.setViewEnable(mBaseScreen.getViewTitleRight(), itemEmpty);
	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId=R.layout.basedata_activity_linearlistview;
		ba.mTitleTextStringId=com.garbenor.waiqing_xunfang.R.string.add;
	}
	@Override
	protected Object buildGetCustomFieldHttpValues() {
		return super.buildGetCustomFieldHttpValues();
	}
	/**
	 * Re-requests the field definitions with the same code, tagged Urls.RequestType.FIELD, and
	 * registers the pushed event as a refresh event with the pull-to-refresh plugin.
	 */
	@Override
	public void requestRefreshCustomField() {
		// 刷新
		mPullToRefreshPlugin.addRefreshEvent(pushEvent(loadFildUrl(), buildGetCustomFieldHttpValues(),Urls.RequestType.FIELD));
	}
	@Override
	protected void onInitCustomFieldLayoutPlugin() {
		super.onInitCustomFieldLayoutPlugin();
		// Maps field type strings to layout classes; the three add_user_* types share
		// AddUserFieldLayoutView, which picks its add screen by comparing the field id with these
		// same strings.
		registerCustomFieldLayoutClazz("limited_number", LimitLengthCustomFieldLayoutText.class);
		registerCustomFieldLayoutClazz("selectlocation", CustomFieldLayoutLocation.class);
		registerCustomFieldLayoutClazz("hide_select", DoHideCustomFieldLayoutSelect.class);
		registerCustomFieldLayoutClazz("hide_number", HideCheckCustomFieldLayoutText.class);
		registerCustomFieldLayoutClazz("add_user_nopublic", AddUserFieldLayoutView.class);
		registerCustomFieldLayoutClazz("add_user_school", AddUserFieldLayoutView.class);
		registerCustomFieldLayoutClazz("add_user_social", AddUserFieldLayoutView.class);
		registerCustomFieldLayoutClazz("select", CustomFieldLayoutSelect.class);
		registerCustomFieldLayoutClazz("checkbox", CustomFieldLayoutSelect.class);
	}
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		requestSubmit();
	}

	@Override
	protected void pushAddEvent(Map<String, String> values) {
		// With an empty or null submit code, nothing is sent.
		if(!TextUtils.isEmpty(loadSubmitUrl())){
			Map<String, String> vs=buildHttpValues(values);
			// Dropping "token" before grouping keeps it out of both the top-level parameters and
			// basic_info.
			vs.remove("token");
			Map<String, String> attaches=new HashMap<String, String>();
			JSONObject basic=new JSONObject();
			// Only a non-empty id is written into basic_info.
			String id=ActivityValueTransfer.getInputHttpValue(this, "id");
			if(!TextUtils.isEmpty(id)){
				try {
					basic.put("id", id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Keys are tested for the "info_" prefix first, so "info_x_flag" still goes to the top
			// level. Example: {"info_a":"1","name":"x","top_flag":"1"} yields attaches
			// {"info_a":"1","basic_info":"{\"name\":\"x\"}"}, with top_flag dropped.
			for(Map.Entry<String, String> entry:vs.entrySet()){
				try{
					if(entry.getKey().startsWith("info_")){
						attaches.put(entry.getKey(), entry.getValue());
					}else if(!entry.getKey().endsWith("_flag")){
						basic.put(entry.getKey(), entry.getValue());
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			// Serialized only after the loop, so basic already holds the id and every basic entry.
			attaches.put("basic_info", basic.toString());
			// The success toast is chosen by isModify: modify text when editing, add text
			// otherwise.
			this.pushEventSuccessFinish(loadSubmitUrl(), isModify() ? 
					com.garbenor.waiqing_xunfang.R.string.toast_modify_success : com.garbenor.waiqing_xunfang.R.string.toast_add_success, attaches);
		}
	}
}
