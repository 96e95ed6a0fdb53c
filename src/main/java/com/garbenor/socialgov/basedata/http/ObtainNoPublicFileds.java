/*
 * Builds the form fields for a non-public enterprise record in one of three request modes. FIELD
 * fetches only the option JSON from "basicData/nonPublic/list", DETAIL fetches only the record
 * from "basicData/nonPublic/details", and EDIT fetches both. create combines whatever was fetched
 * into one ordered CustomField list, with "line" entries as separators and four bindYesNoHide
 * calls at the end. onEventRun returns that list as the event's return param and marks the event
 * successful.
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

public class ObtainNoPublicFileds extends XHttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        // If requestType is null, the switch throws NullPointerException. There is no default
        // branch, so any other constant leaves list null.
        Urls.RequestType requestType = event.findParam(Urls.RequestType.class);
        List<CustomField> list = null;
        switch (requestType) {
            case FIELD:
                // FIELD passes null as the record, so every loader below works without stored
                // values. The list event is run without parameters.
                list = create(null, AndroidEventManager.getInstance()
                        .runEvent("basicData/nonPublic/list")
                        .findReturnParam(JSONObject.class));
                break;
            case EDIT:
                // EDIT runs two events one after the other: details first, then list. Each
                // finishes before the next starts. Only the details event receives the HashMap
                // taken from the incoming event.
                list = create(AndroidEventManager.getInstance()
                                .runEvent("basicData/nonPublic/details",
                                        event.findParam(HashMap.class))
                                .findReturnParam(JSONObject.class),
                        AndroidEventManager.getInstance()
                                .runEvent("basicData/nonPublic/list")
                                .findReturnParam(JSONObject.class));
                break;
            case DETAIL:
                // DETAIL passes null for objFiled, so the loadValueJsonObj fields get record
                // values but no option source.
                list = create(AndroidEventManager.getInstance()
                        .runEvent("basicData/nonPublic/details",
                                event.findParam(HashMap.class))
                        .findReturnParam(JSONObject.class), null);
                break;
        }

        // Runs for every request type, so the caller receives null when none of the three cases
        // matched.
        event.addReturnParam(list);
        event.setSuccess(true);
    }

    /**
     * obj is the record JSON and is null under FIELD; objFiled is the option JSON and is null
     * under DETAIL. Each entry is built first and then passed to a loader chosen by its kind. The
     * add order is the order of the returned list, so moving a block moves that field.
     */
    private List<CustomField> create(JSONObject obj, JSONObject objFiled) throws JSONException {
        List<CustomField> list = new ArrayList<CustomField>();
        //工商执照注册号
        CustomField nonPublic_license_num = new CustomFieldBuilder("limited_number")
                .setHttpKey("license_num").setAlias("工商执照注册号")
                .setSubType("sub_singleline").setCanEmpty(false)
                .buildLimitedLength(18);
        // The license number is built with buildLimitedLength(18) instead of build(). It is the
        // only entry here given a length argument.
        list.add(CustomFieldUtil.loadValueString(nonPublic_license_num, obj));
        //单位名称
        CustomField nonPublic_com_name = new CustomFieldBuilder("text")
                .setHttpKey("com_name").setAlias("单位名称")
                .setSubType("sub_singleline").setCanEmpty(false)
                .build();
        list.add(CustomFieldUtil.loadValueString(nonPublic_com_name, obj));

        //单位简称
        CustomField com_brief_name = new CustomFieldBuilder("text")
                .setHttpKey("com_brief_name").setAlias("单位简称")
                .setSubType("sub_singleline").setCanEmpty(false)
                .build();
        list.add(CustomFieldUtil.loadValueString(com_brief_name, obj));
        //单位英文名称
        CustomField com_en_name = new CustomFieldBuilder("text")
                .setHttpKey("com_en_name").setAlias("单位英文名称")
                .setSubType("sub_singleline").setCanEmpty(true)
                .build();
        list.add(CustomFieldUtil.loadValueString(com_en_name, obj));
        //单位英文缩写
        CustomField com_en_brief = new CustomFieldBuilder("text")
                .setHttpKey("com_en_brief").setAlias("单位英文缩写")
                .setSubType("sub_singleline").setCanEmpty(true)
                .build();
        list.add(CustomFieldUtil.loadValueString(com_en_brief, obj));
        //单位类别
        CustomField com_classic = new CustomFieldBuilder("select")
                .setHttpKey("com_classic").setAlias("单位类别").setCanEmpty(false)
                .setSubType("sub_string").build();
        // Fields loaded with loadValueJsonObj receive both obj and objFiled. Text, phone, number,
        // time and location fields read only obj.
        list.add(CustomFieldUtil.loadValueJsonObj(com_classic, obj, objFiled));
        //单位联系电话
        CustomField com_phone = new CustomFieldBuilder("phone")
                .setHttpKey("com_phone")
                .setAlias("单位联系电话")
                .setSubType("sub_singleline")
                .setCanEmpty(false)
                .build();
        // com_phone and com_fax use the "phone" field type, while com_email stays a plain "text"
        // field. All three are built with setCanEmpty(false).
        list.add(CustomFieldUtil.loadValueString(com_phone, obj));
        //单位传真号码
        CustomField com_fax = new CustomFieldBuilder("phone")
                .setHttpKey("com_fax").setAlias("单位传真号码")
                .setSubType("sub_singleline").setCanEmpty(false)
                .build();
        list.add(CustomFieldUtil.loadValueString(com_fax, obj));
        //单位电子邮箱
        CustomField com_email = new CustomFieldBuilder("text")
                .setHttpKey("com_email").setAlias("单位电子邮箱")
                .setSubType("sub_singleline").setCanEmpty(false)
                .build();
        list.add(CustomFieldUtil.loadValueString(com_email, obj));
        //单位类型
        CustomField com_type = new CustomFieldBuilder("select")
                .setHttpKey("com_type").setAlias("单位类型").setCanEmpty(false)
                .setSubType("sub_string").build();
        list.add(CustomFieldUtil.loadValueJsonObj(com_type, obj, objFiled));

        //主管部门名称
        CustomField competent_dept = new CustomFieldBuilder("select")
                .setHttpKey("competent_dept").setAlias("主管部门名称").setCanEmpty(false)
                .setSubType("sub_string").build();
        list.add(CustomFieldUtil.loadValueJsonObj(competent_dept, obj, objFiled));

        //经济性质
        CustomField economic_classic = new CustomFieldBuilder("select")
                .setHttpKey("economic_classic").setAlias("经济性质").setCanEmpty(false)
                .setSubType("sub_string").build();
        list.add(CustomFieldUtil.loadValueJsonObj(economic_classic, obj, objFiled));
        //经济类型
        CustomField economic_type = new CustomFieldBuilder("select")
                .setHttpKey("economic_type").setAlias("经济类型")
                .setSubType("sub_string").setCanEmpty(false)
                .build();
        list.add(CustomFieldUtil.loadValueJsonObj(economic_type, obj, objFiled));
        //经营范围
        CustomField business_scope = new CustomFieldBuilder("checkbox")
                .setHttpKey("business_scope").setAlias("经营范围").setCanEmpty(false)
                .setSubType("sub_string").build();
        // business_scope is the only "checkbox" entry, but it goes through the same
        // loadValueJsonObj call as the select fields.
        list.add(CustomFieldUtil.loadValueJsonObj(business_scope, obj, objFiled));

        //从业人数
        CustomField people_num = new CustomFieldBuilder("number")
                .setHttpKey("people_num").setAlias("从业人数").setCanEmpty(false)
                .build();
        // people_num and regist_money are "number" fields with no subtype, and they are loaded
        // through loadValueString like the text fields.
        list.add(CustomFieldUtil.loadValueString(people_num, obj));

        //发照日期
        CustomField award_time = new CustomFieldBuilder("time")
                .setHttpKey("award_time").setAlias("发照日期").setCanEmpty(false)
                .setSubType("time_day")
                .build();
        // award_time, opening_time and regist_time are all "time" fields with the "time_day"
        // subtype, read as strings from obj.
        list.add(CustomFieldUtil.loadValueString(award_time, obj));

        //开业日期
        CustomField opening_time = new CustomFieldBuilder("time")
                .setHttpKey("opening_time").setAlias("开业日期").setCanEmpty(false)
                .setSubType("time_day")
                .build();
        list.add(CustomFieldUtil.loadValueString(opening_time, obj));

        //注册日期
        CustomField regist_time = new CustomFieldBuilder("time")
                .setHttpKey("regist_time").setAlias("注册日期").setCanEmpty(false)
                .setSubType("time_day")
                .build();
        list.add(CustomFieldUtil.loadValueString(regist_time, obj));

        //注册资本
        CustomField regist_money = new CustomFieldBuilder("number")
                .setHttpKey("regist_money").setAlias("注册资本").setCanEmpty(false)
                .build();
        list.add(CustomFieldUtil.loadValueString(regist_money, obj));

        //线
        list.add(new CustomFieldBuilder("line").setHttpKey("line1").build());


        //单位地址
        CustomField dept_address = new CustomFieldBuilder("selectlocation")
                .setHttpKey("dept_address").setAlias("单位地址")
                .setCanEmpty(false).setSubType("location_form")
                .build();
        // The address is loaded with loadValueLocation. address_code and address_detail follow as
        // separate text entries, and only address_detail uses "sub_mulitline".
        list.add(CustomFieldUtil.loadValueLocation(dept_address, obj));


        //地址编码
        CustomField address_code = new CustomFieldBuilder("text")
                .setHttpKey("address_code").setAlias("地址编码")
                .setSubType("sub_singleline")
                .setCanEmpty(true)
                .build();
        list.add(CustomFieldUtil.loadValueString(address_code, obj));


        //区划内详细地址
        list.add(CustomFieldUtil.loadValueString(new CustomFieldBuilder("text")
                .setHttpKey("address_detail").setAlias("区划内详细地址")
                .setSubType("sub_mulitline").setCanEmpty(true)
                .build(), obj));
        // Separators are bare "line" fields with only an httpKey and no alias. Their keys run
        // line1 to line6 without repeats, and none of them is passed through a loader.
        list.add(new CustomFieldBuilder("line").setHttpKey("line2").build());

        //人员信息
        CustomField add_user = new CustomFieldBuilder("add_user_nopublic")
                .setHttpKey("add_user").setAlias("人员信息")
                .setSubType("sub_mulitline").setCanEmpty(false)
                .build();
        // One add_user entry covers four roles. loadValueUsers receives the keys legal_represent,
        // defend, chairman and manager together with both JSON sources.
        list.add(CustomFieldUtil.loadValueUsers(add_user,
                new String[]{"legal_represent", "defend", "chairman", "manager"},
                obj, objFiled));

        list.add(new CustomFieldBuilder("line").setHttpKey("line3").build());


        //是否危化企业
        CustomField is_dangerous = new CustomFieldBuilder("select")
                .setHttpKey("is_dangerous").setAlias("是否危化企业")
                .setCanEmpty(true).setSubType("sub_string")
                .build();
        // Yes/no selects go through loadValueYesNo with obj alone. is_key_dept is built with
        // setCanEmpty(false), while is_dangerous and is_establish_party are built with
        // setCanEmpty(true).
        list.add(CustomFieldUtil.loadValueYesNo(is_dangerous, obj));

        //是否重点单位
        CustomField is_key_dept = new CustomFieldBuilder("select")
                .setHttpKey("is_key_dept").setAlias("是否重点单位")
                .setCanEmpty(false).setSubType("sub_string")
                .build();
        list.add(CustomFieldUtil.loadValueYesNo(is_key_dept, obj));
        //安全隐患类型
        CustomField safety = new CustomFieldBuilder("select")
                .setHttpKey("safety").setAlias("安全隐患类型")
                .setCanEmpty(true).setSubType("sub_string")
                .build();
        list.add(CustomFieldUtil.loadValueJsonObj(safety, obj, objFiled));
        //关注程度
        CustomField concern = new CustomFieldBuilder("select")
                .setHttpKey("concern").setAlias("关注程度")
                .setCanEmpty(true).setSubType("sub_string")
                .build();
        list.add(CustomFieldUtil.loadValueJsonObj(concern, obj, objFiled));
        //是否具备建立中共党组织条件
        CustomField is_establish_party = new CustomFieldBuilder("select")
                .setHttpKey("is_establish_party").setAlias("是否具备建立中共党组织条件")
                .setCanEmpty(true).setSubType("sub_string")
                .build();
        list.add(CustomFieldUtil.loadValueYesNo(is_establish_party, obj));


        // Here no entry is built and added directly; the list itself is handed to bindYesNoHide.
        // The call also gets a yes/no label, a count label, two true flags, the count key
        // party_num and obj. The same pattern repeats for trade_num, youth_league_num and
        // women_federations_num.
        CustomFieldUtil.bindYesNoHide(list, "是否有中共党组织", true,
                "中共党员数量", true, "party_num", obj);
        // A separator is added after each of the first three bindYesNoHide calls. The last call,
        // for women_federations_num, is not followed by one.
        list.add(new CustomFieldBuilder("line").setHttpKey("line4").build());


        CustomFieldUtil.bindYesNoHide(list, "是否有工会", true,
                "工会人员人数", true, "trade_num", obj);
        list.add(new CustomFieldBuilder("line").setHttpKey("line5").build());


        CustomFieldUtil.bindYesNoHide(list, "是否有共青团组织", true,
                "共青团团员人数", true, "youth_league_num", obj);
        list.add(new CustomFieldBuilder("line").setHttpKey("line6").build());


        CustomFieldUtil.bindYesNoHide(list, "是否有妇联组织", true,
                "妇女人员人数", true, "women_federations_num", obj);


        // The list holds the built fields, the six separators and whatever the bindYesNoHide calls
        // leave in it.
        return list;
    }
}
