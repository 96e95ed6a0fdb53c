/*
 * Builds the edit form for a person. onEventRun takes a map that holds the person under "data"
 * (null for a new entry) and a configuration under "config". create returns six fields in a fixed
 * order: role, name, citizen ID number, document type, document number and phone. Each field is
 * prefilled from the person or left empty, and the class also serves as the TypeTranslate that
 * getSelectType uses to name the role.
 */
package com.garbenor.socialgov.basedata.http;

import android.text.TextUtils;

import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.socialgov.basedata.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObtainAddUserNoPublicFileds extends XHttpRunner implements UserInfo.TypeTranslate{

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, Object> param = event.findParam(HashMap.class);
		UserInfo user = (UserInfo) param.get("data");
		JSONObject config = (JSONObject) param.get("config");
		List<CustomField> list = create(user, config);
		event.setSuccess(true);
		// The field list is added first and the person's id second, and the id only when a person
		// was passed.
		event.addReturnParam(list);
		if(user != null){
			event.addReturnParam(user.getId());
		}
	}

	private List<CustomField> create(UserInfo user,JSONObject config) throws JSONException{
		List<CustomField> list = new ArrayList<CustomField>();
		JSONArray yesNoArray = JSONS.getYesNoArray();
		CustomFieldBuilder builder = new CustomFieldBuilder("select")
		.setHttpKey("user_type").setAlias("人员类型").setSubType("sub_string").setCanEmpty(false);
		// The selected role entry goes in as the builder's "data" list and the raw role id goes
		// through setData, so the field carries both.
		CustomField filed = builder
		.setList("data",user!=null?user.getSelectType(this):null)
		.setOption(JSONS.getUserTypes()).build();
		filed.setData(user!=null?user.user_type:"");
		list.add(filed);
		// Text fields pass the same value to the builder's "data" string and to setData.
		list.add(new CustomFieldBuilder("text")
					.setHttpKey("user_name").setAlias("姓名")
					.setSubType("sub_singleline").setString("data", user!=null?user.user_name:"").setCanEmpty(true)
					.build().setData(user!=null?user.user_name:""));
		list.add(new CustomFieldBuilder("text")
					.setHttpKey("user_idcode").setAlias("公民身份号码")
					.setSubType("sub_singleline").setString("data", user!=null?user.user_idcode:"").setCanEmpty(true)
					.build().setData(user!=null?user.user_idcode:""));
		// config must hold a "papers_type" array, otherwise getJSONArray throws out of onEventRun.
		JSONArray pTypeJson = config.getJSONArray("papers_type");

		JSONObject selectedPepireType= null;
		if(user != null && !TextUtils.isEmpty(user.certificate_type)){
			int length = pTypeJson.length();
			// Scans the configured document types for the entry whose id equals the person's
			// certificate_type and keeps it as the selection.
			for(int i=0;i<length;i++){
				selectedPepireType = pTypeJson.getJSONObject(i);
				if(user.certificate_type.equals(selectedPepireType.optString("id"))){
					break;
				}
			}
		}
		list.add(new CustomFieldBuilder("select")
					.setHttpKey("papers_type").setAlias("证件种类")
					.setSubType("sub_string").setCanEmpty(true)
					.setList("data",selectedPepireType != null? new JSONArray().put(selectedPepireType):null)
					.setOption(pTypeJson).setCanEmpty(false).build().setData(user!=null?user.certificate_type:""));
		list.add(new CustomFieldBuilder("text")
					.setHttpKey("certificate_idcode").setAlias("证件号码")
					.setSubType("sub_singleline").setString("data", user!=null?user.certificate_idcode:"").setCanEmpty(false)
					.build().setData(user!=null?user.certificate_idcode:""));
		list.add(new CustomFieldBuilder("phone")
					.setHttpKey("user_phone").setAlias("联系电话")
					.setSubType("sub_singleline").setString("data", user!=null?user.user_phone:"").setCanEmpty(true)
					.build().setData(user!=null?user.user_phone:""));
		return list;
	}

	@Override
	public String translate(String key) {
		return JSONS.typeName(key);
	}
}
