/*
 * Builds the list of form field descriptions for a social organization record in answer to an
 * event, choosing what to fetch by the event's RequestType. It runs sub-events synchronously
 * through AndroidEventManager: "basicData/social/list" supplies an options object, and
 * "basicData/social/details" (called with the caller's HashMap) supplies an existing record.
 * Whichever JSON objects were fetched go to create, which builds each field with
 * CustomFieldBuilder and hands it, with those objects, to a CustomFieldUtil loader. The finished
 * list becomes the event's return value, and the event is marked successful.
 */
package com.garbenor.socialgov.basedata.http;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtainSocialFileds extends XHttpRunner{
	
	@Override
	public void onEventRun(Event event) throws Exception {
		// The RequestType param must be present, because a switch on a null enum reference throws
		// NullPointerException. Each of the three constants has a case, so fields is always
		// assigned when the type is set.
		Urls.RequestType requestType = event.findParam(Urls.RequestType.class);
		List<CustomField> fields = null;
		switch (requestType) {
		case FIELD:
			// FIELD fetches no record, so create gets null details and the fields carry only what
			// the options object gives them.
			fields = create(null,AndroidEventManager.getInstance().runEvent("basicData/social/list").findReturnParam(JSONObject.class));
			break;
		case EDIT:
			// EDIT issues two sub-events in order, the details first and then the options list, so
			// the fields get both current values and their choices.
			fields = create(AndroidEventManager.getInstance().runEvent("basicData/social/details", event.findParam(HashMap.class)).findReturnParam(JSONObject.class),
					AndroidEventManager.getInstance().runEvent("basicData/social/list").findReturnParam(JSONObject.class));
			break;
		case DETAIL:
			// DETAIL passes null options, so the select and user loaders get details only.
			fields = create(AndroidEventManager.getInstance().runEvent("basicData/social/details", event.findParam(HashMap.class)).findReturnParam(JSONObject.class),null);
			break;
		}
		
		// The list is returned as a param, with no check on what the sub-events returned.
		event.addReturnParam(fields);
		event.setSuccess(true);
	}
	
	/**
	 * Either argument may be null, depending on the request type. The order of the add calls fixes
	 * the order of the returned list. Every field is built with setCanEmpty(false) except
	 * funds_summary, which passes true.
	 */
	private List<CustomField> create(JSONObject details,JSONObject obj) throws JSONException{
		// A new list is made on every call, so results from different events never share state.
		List<CustomField> list = new ArrayList<CustomField>();
		//社会组织名称
		list.add(CustomFieldUtil.loadValueString(
				new CustomFieldBuilder("text")
				.setHttpKey("social_organizations_name").setAlias("社会组织名称").setSubType("sub_singleline")
				.setCanEmpty(false).build(),
				details));
		//统一信用代码
		list.add(CustomFieldUtil.loadValueString(
				new CustomFieldBuilder("limited_number")
				.setHttpKey("social_code").setAlias("统一社会信用代码")
				.setSubType("sub_singleline")
				.setCanEmpty(false)
				.buildLimitedLength(18),
				details));
		//成立日期
		list.add(CustomFieldUtil.loadValueString(
				new CustomFieldBuilder("time")
				.setHttpKey("establish_time").setAlias("成立日期").setCanEmpty(false).setSubType("time_day").build(),
				details));
		//创建日期
		list.add(CustomFieldUtil.loadValueString(
				new CustomFieldBuilder("time")
				.setHttpKey("create_time").setAlias("创建日期").setCanEmpty(false).setSubType("time_day").build(),
				details));
		//登记证号
		list.add(CustomFieldUtil.loadValueString(
				new CustomFieldBuilder("text")
				.setHttpKey("registration_num").setAlias("登记证号").setSubType("sub_singleline").setCanEmpty(false).build(),
				details));
		//登记管理机关
		list.add(CustomFieldUtil.loadValueString(
				new CustomFieldBuilder("text")
				.setHttpKey("registration_admin").setAlias("登记管理机关").setSubType("sub_singleline").setCanEmpty(false).build(),
				details));
		//批准日期_日期
		list.add(CustomFieldUtil.loadValueString(
				new CustomFieldBuilder("time")
				.setHttpKey("approval_date").setAlias("批准日期_日期").setCanEmpty(false).setSubType("time_day").build(),
				details));
		//社会组织类型
		list.add(CustomFieldUtil.loadValueJsonObj(
				new CustomFieldBuilder("select")
				.setHttpKey("social_type").setAlias("社会组织类型").setCanEmpty(false).setSubType("sub_string").build(),
				details,obj));
		// Entries of type "line" carry no alias or value and are placed between groups of fields.
		// Their keys, line1 to line7, are all distinct.
		list.add(new CustomFieldBuilder("line").setHttpKey("line1").build());
		//地址编码
		list.add(CustomFieldUtil.loadValueString(
				new CustomFieldBuilder("text")
				.setHttpKey("address_code").setAlias("地址编码").setSubType("sub_singleline").setCanEmpty(false).build(),
				details));
		//详细地址
		list.add(CustomFieldUtil.loadValueLocation(
				new CustomFieldBuilder("selectlocation")
				.setHttpKey("address").setAlias("详细地址").setSubType("location_form").setCanEmpty(false).build(),
				details));
		//资金来源简要情况
		list.add(CustomFieldUtil.loadValueString(
				new CustomFieldBuilder("text")
				.setHttpKey("funds_summary").setAlias("资金来源简要情况").setSubType("sub_mulitline").setCanEmpty(true).build(),
				details));
		//是否有境外背景
		list.add(CustomFieldUtil.loadValueYesNo(
				new CustomFieldBuilder("select")
				.setHttpKey("is_overseas_background").setAlias("是否有境外背景").setCanEmpty(false).setSubType("sub_string").build(),
				details));
		// The add_user field that follows is loaded from two detail keys, legal_represent and
		// defend, and also gets the options object.
		list.add(new CustomFieldBuilder("line").setHttpKey("line2").build());
		//添加负责人
		list.add(CustomFieldUtil.loadValueUsers(
				new CustomFieldBuilder("add_user_social")
				.setHttpKey("add_user").setCanEmpty(false).build(),
				new String[]{"legal_represent","defend"},details,obj));
		list.add(new CustomFieldBuilder("line").setHttpKey("line3").build());
		//关注程度
		list.add(CustomFieldUtil.loadValueJsonObj(
				new CustomFieldBuilder("select")
				.setHttpKey("concern").setAlias("关注程度").setCanEmpty(false).setSubType("sub_string").build(),
				details,obj));
		list.add(new CustomFieldBuilder("line").setHttpKey("line4").build());
		//是否具备建立组织条件
		list.add(CustomFieldUtil.loadValueYesNo(
				new CustomFieldBuilder("select")
				.setHttpKey("is_establish_party").setAlias("是否具备建立中共党组织条件").setCanEmpty(false).setSubType("sub_string").build(),
				details));
		
		// bindYesNoHide takes the list itself rather than returning a field, so what it
		// contributes lands at this point in the order. Here it is tied to the party_num key.
		CustomFieldUtil.bindYesNoHide(list, "是否有中共党组织", false, "中共党员数量", false, "party_num", details);
		list.add(new CustomFieldBuilder("line").setHttpKey("line5").build());
		
		// Same pattern for the trade_num key, again after a line entry.
		CustomFieldUtil.bindYesNoHide(list, "是否有工会", false, "工会人员人数", false, "trade_num", details);
		list.add(new CustomFieldBuilder("line").setHttpKey("line6").build());
		
		// Same pattern for the youth_league_num key.
		CustomFieldUtil.bindYesNoHide(list, "是否有共青团组织", false, "共青团团员人数", false, "youth_league_num", details);
		list.add(new CustomFieldBuilder("line").setHttpKey("line7").build());
		
		// The last group uses women_federations_num and is not followed by a line entry.
		CustomFieldUtil.bindYesNoHide(list, "是否有妇联组织", false, "妇女人员人数", false, "women_federations_num", details);
		
		return list;
	}

}
