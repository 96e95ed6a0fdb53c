/*
 * Form screen for adding a person to a non-public company: fields are fetched as custom fields
 * under one event code, sending the intent's "data" and "config" extras. When that load succeeds,
 * its returned string becomes uid and certificate field visibility is set from the chosen
 * user_type; each later change of user_type repeats this. The two certificate fields are shown and
 * checked for emptiness only when the type is "info_legal_represent". Submit sits in the title
 * bar; its enabled state follows the empty check, and a click packs the form into a UserInfo
 * returned with RESULT_OK.
 */
package com.garbenor.socialgov.basedata.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.basedata.UserInfo;
import com.garbenor.socialgov.basedata.field.CustomFieldLayoutSelect;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**新增人员_非公企业
 * 非公企业新增人员(仅负责人可填写证件类型与证件号码)
 */

public class AddUserNoPublicActivity extends FillActivity{
	/**
	 * Id given to the returned UserInfo; stays null until the field load succeeds, and submit
	 * fills it from the clock if still empty.
	 */
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs, so the event code is already in place while the base
		// class is created.
		setGetCustomFieldEvent(loadFildUrl());
		super.onCreate(savedInstanceState);
		// The submit item is hidden in the tab bar and a text button with the same label is added
		// at the title's right.
		getTabButtonAdapter().hideItem(R.string.submit);
		addTextButtonInTitleRight(R.string.submit);
	}
	
	@Override
	protected Object buildGetCustomFieldHttpValues() {
		HashMap<String, Object>map = new HashMap<String, Object>();
		map.put("data", getIntent().getSerializableExtra("data"));
		try {
			// If "config" is not valid JSON the exception is printed and the map is sent without
			// "config".
			map.put("config", new JSONObject(getIntent().getStringExtra("config")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if (event.isEventCode(loadFildUrl()) && event.isSuccess()) {
			uid = event.findReturnParam(String.class);
			// Applies visibility for the type that came with the loaded fields; without this the
			// certificate fields keep their first state until the user picks a type.
			update("user_type");
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.basedata_add_user;
	}
	
	@Override
	protected void onHandleCheckInfoItemEmptyEnd(boolean empty) {
		super.onHandleCheckInfoItemEmptyEnd(empty);
		WUtils.setViewEnable(mBaseScreen.getViewTitleRight(), empty);
	}
	
	@Override
	protected void onInfoItemDataSetChanged(String key, boolean byUser) {
		super.onInfoItemDataSetChanged(key, byUser);
		if (key.equals("user_type")) {//若用户选择了类型改变字段
			update(key);
		}
	}
	
	/**
	 * Example: user_type set to info_legal_represent shows papers_type and certificate_idcode; any
	 * other type, or no selection, hides both. If the user_type item is absent nothing changes.
	 */
	private void update(String key){
		InfoItemAdapter.InfoItem infoItem = getInfoItemById(key);
		if (infoItem != null) {
			if (infoItem.mFindResult != null) {
				//只有选择负责人情况下及隐藏字段
				if (infoItem.mFindResult.getId().equals("info_legal_represent")) {
					findInfoItemAdapter("papers_type").animShowItem(getInfoItemById("papers_type"));
					findInfoItemAdapter("certificate_idcode").animShowItem(getInfoItemById("certificate_idcode"));
				}else{
					findInfoItemAdapter("papers_type").animHideItem(getInfoItemById("papers_type"));
					findInfoItemAdapter("certificate_idcode").animHideItem(getInfoItemById("certificate_idcode"));
				}
			}else{
				findInfoItemAdapter("papers_type").animHideItem(getInfoItemById("papers_type"));
				findInfoItemAdapter("certificate_idcode").animHideItem(getInfoItemById("certificate_idcode"));
			}
		}
	}
	
	@Override
	public boolean isInfoItemEmpty(InfoItemAdapter.InfoItem item) {
		// Only a field the base check calls empty is reconsidered. For papers_type and
		// certificate_idcode with a type chosen, they stay empty only for info_legal_represent, so
		// for other types these hidden fields do not hold back submit. With no type chosen the
		// base result stands.
		boolean isEmpty = super.isInfoItemEmpty(item);
		if (isEmpty) {
			if (item.getId().equals("certificate_idcode")) {
				InfoItemAdapter.InfoItem infoItem = getInfoItemById("user_type");
				if (infoItem != null && infoItem.mFindResult != null) {
					//既然要显示了也要检测证件号码了
					if (infoItem.mFindResult.getId().equals("info_legal_represent")) {
						return true;
					}
					return false;
				}
			}else if (item.getId().equals("papers_type")) {
				InfoItemAdapter.InfoItem infoItem = getInfoItemById("user_type");
				if (infoItem != null && infoItem.mFindResult != null) {
					//既然要显示了也要检测证件号码了
					if (infoItem.mFindResult.getId().equals("info_legal_represent")) {
						return true;
					}
					return false;
				}
			}
		}
		return isEmpty;
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// The map is read by UserInfo.loadValue, which looks up keys such as user_type,
		// papers_type and certificate_idcode.
		HashMap<String, String>map = buildHttpValues(null);
		if (TextUtils.isEmpty(uid)) {
			// Fallback id from the current time in milliseconds when the field load returned none.
			uid = String.valueOf(System.currentTimeMillis());
		}
		UserInfo userInfo = new UserInfo(uid);
		userInfo.loadValue(map);
		Intent intent = new Intent();
		intent.putExtra("data", userInfo);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onInitCustomFieldLayoutPlugin() {
		super.onInitCustomFieldLayoutPlugin();
		// Lets fields of type "select" be built with CustomFieldLayoutSelect, which the user_type
		// choice relies on.
		registerCustomFieldLayoutClazz("select", CustomFieldLayoutSelect.class);
	}
	
	/**
	 * Same code is used to request the fields and to recognise their finished event in
	 * onRefreshEventEnd.
	 */
	private String loadFildUrl(){
		return "http_custom_filed_nopublic_adduser";
	}
}
