/*
 * Builds a form for one social user entry, shows or hides the document and phone fields by the
 * chosen user type, and hands the filled values back to the caller as a UserInfo result instead of
 * posting them. The field-load event code is set before the parent's onCreate runs. When that load
 * succeeds, onRefreshEventEnd keeps the returned id and applies the user-type visibility once. The
 * submit action sits in the title bar, and its enabled state follows the empty check, which
 * isInfoItemEmpty relaxes for the field the current user type does not need.
 */
package com.garbenor.socialgov.basedata.activity;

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

public class AddUserSocialActivity extends FillActivity{

	private String uid;
	
	@Override
	protected void onCreate(Bundle arg0) {
		// The event code has to be in place before super.onCreate, which may already request the
		// fields with it.
		setGetCustomFieldEvent(loadFildUrl());
		super.onCreate(arg0);
		getTabButtonAdapter().hideItem(R.string.submit);
		addTextButtonInTitleRight(R.string.submit);
	}

	@Override
	protected Object buildGetCustomFieldHttpValues() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("data", getIntent().getSerializableExtra("data"));
		try {
			// "config" must be a JSON string; if parsing throws JSONException, the map goes out
			// with only the "data" key.
			map.put("config", new JSONObject(getIntent().getStringExtra("config")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isEventCode(loadFildUrl())&&event.isSuccess()){
			// The returned id is kept so the result reuses it, and update then applies visibility
			// for whatever user type the loaded form starts with.
			uid = event.findReturnParam(String.class);
			update("user_type");
		}
	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId =R.string.basedata_add_user;
	}
	@Override
	protected void onHandleCheckInfoItemEmptyEnd(boolean canSubmit) {
		super.onHandleCheckInfoItemEmptyEnd(canSubmit);
		WUtils.setViewEnable(mBaseScreen.getViewTitleRight(), canSubmit);
	}
	@Override
	protected void onInfoItemDataSetChanged(String id,boolean notSameToPrev) {
		super.onInfoItemDataSetChanged(id, notSameToPrev);
		if(id.equals("user_type")){
			update(id);
		}
	}
	/**
	 * With "info_legal_represent" chosen, papers type and certificate code show and phone hides;
	 * any other choice reverses that, and with no choice all three hide; if the item with this id
	 * is absent nothing changes.
	 */
	private void update(String id){
		InfoItemAdapter.InfoItem infoItem = getInfoItemById(id);
		if(infoItem!=null){
			if(infoItem.mFindResult!=null){
				if(infoItem.mFindResult.getId().equals("info_legal_represent")){
					findInfoItemAdapter("papers_type").animShowItem(getInfoItemById("papers_type"));
					findInfoItemAdapter("certificate_idcode").animShowItem(getInfoItemById("certificate_idcode"));
					findInfoItemAdapter("user_phone").animHideItem(getInfoItemById("user_phone"));
				}else{
					findInfoItemAdapter("papers_type").animHideItem(getInfoItemById("papers_type"));
					findInfoItemAdapter("certificate_idcode").animHideItem(getInfoItemById("certificate_idcode"));
					findInfoItemAdapter("user_phone").animShowItem(getInfoItemById("user_phone"));
				}
			}else{
				findInfoItemAdapter("papers_type").animHideItem(getInfoItemById("papers_type"));
				findInfoItemAdapter("certificate_idcode").animHideItem(getInfoItemById("certificate_idcode"));
				findInfoItemAdapter("user_phone").animHideItem(getInfoItemById("user_phone"));
			}
		}
	}
	@Override
	public boolean isInfoItemEmpty(InfoItemAdapter.InfoItem infoItem) {
		// Once a user type is chosen, an empty item still blocks submit except the one that type
		// does not use: with "info_legal_represent", an empty user_phone returns false while an
		// empty certificate_idcode returns true; with another type it is the other way round.
		boolean empty = super.isInfoItemEmpty(infoItem);
		if(empty){
			InfoItemAdapter.InfoItem infoItem2 = getInfoItemById("user_type");
			if(infoItem2!=null&&infoItem2.mFindResult!=null){
				if(infoItem2.mFindResult.getId().equals("info_legal_represent")){
					return !infoItem.getId().equals("user_phone");
				}else{
					return !infoItem.getId().equals("certificate_idcode");
				}
			}
		}
		if(empty&&infoItem.getId().equals("papers_type")){
			InfoItemAdapter.InfoItem infoItem2 = getInfoItemById("user_type");
			if(infoItem2!=null&&infoItem2.mFindResult!=null){
				if(infoItem2.mFindResult.getId().equals("info_legal_represent")){
					return true;
				}else{
					return false;
				}
			}
			
		}
		return empty;
	}
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		HashMap<String, String> map = buildHttpValues(null);
		// Without a server-given id, the current time in milliseconds becomes the id.
		if(TextUtils.isEmpty(uid)){
			uid = String.valueOf(System.currentTimeMillis());
		}
		UserInfo info = new UserInfo(uid);
		info.loadValue(map);
		Intent intent=new Intent();
		intent.putExtra("data", info);
		// The values return to the caller only as the "data" extra under RESULT_OK; nothing is
		// sent to a server here.
		setResult(RESULT_OK,intent);
		finish();
	}
	@Override
	protected void onInitCustomFieldLayoutPlugin() {
		super.onInitCustomFieldLayoutPlugin();
		// Custom fields of type "select" are rendered by CustomFieldLayoutSelect.
		registerCustomFieldLayoutClazz("select", CustomFieldLayoutSelect.class);
	}
	private String loadFildUrl(){
		return "http_custom_filed_nopublic_social";
	}
}
