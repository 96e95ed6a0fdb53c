/*
 * Builds the edit form for a person from a map that holds the person under "data" (null for a new
 * entry). The form has five fields in a fixed order: role from getUserTypes2, citizen ID number,
 * name, phone and security staff count. Each field is prefilled from the person or left empty, and
 * there are no document-type fields. The class serves as the TypeTranslate for the role selection.
 */
package com.garbenor.socialgov.basedata.http;

import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.socialgov.basedata.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtainAddUserSchoolFileds extends XHttpRunner implements UserInfo.TypeTranslate{

	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, Object> param = event.findParam(HashMap.class);
		UserInfo user = (UserInfo) param.get("data");
		JSONObject config = (JSONObject) param.get("config");
		List<CustomField> list = create(user, config);
		event.setSuccess(true);
		// The list is returned first and the person's id second, and the id only when a person was
		// passed.
		event.addReturnParam(list);
		if(user != null){
			event.addReturnParam(user.getId());
		}
	}

	private List<CustomField> create(UserInfo user,JSONObject config) throws JSONException{
		List<CustomField> list = new ArrayList<CustomField>();
		
		// The role select stores the entry found through translate as its "data" list and the raw
		// role id through setData. With no person, the list is null and the data is empty.
		list.add(new CustomFieldBuilder("select")
				.setHttpKey("user_type").setAlias("人员类型").setSubType("sub_string")
				.setCanEmpty(false).setList("data", user!=null?user.getSelectType(this):null)
				.setOption(JSONS.getUserTypes2()).build().setData(user!=null?user.user_type:""));
		list.add(new CustomFieldBuilder("text")
				.setHttpKey("user_idcode").setAlias("公民身份号码")
				.setSubType("sub_singleline").setString("data", user!=null?user.user_idcode:"").setCanEmpty(true)
				.build().setData(user!=null?user.user_idcode:""));
		list.add(new CustomFieldBuilder("text")
				.setHttpKey("user_name").setAlias("姓名")
				.setSubType("sub_singleline").setString("data", user!=null?user.user_name:"").setCanEmpty(true)
				.build().setData(user!=null?user.user_name:""));
		list.add(new CustomFieldBuilder("phone")
				.setHttpKey("user_phone").setAlias("联系电话")
				.setSubType("sub_singleline").setString("data", user!=null?user.user_phone:"").setCanEmpty(true)
				.build().setData(user!=null?user.user_phone:""));
		// Unlike the other fields, this one has no subtype; it carries the person's number under
		// the "number" key.
		list.add(new CustomFieldBuilder("number")
				.setHttpKey("number").setAlias("安全保卫人数")
				.setString("data", user!=null?user.number:"").setCanEmpty(true)
				.build().setData(user!=null?user.number:""));
		return list;
	}

	@Override
	public String translate(String key) {
		return JSONS.typeName(key);
	}
}
