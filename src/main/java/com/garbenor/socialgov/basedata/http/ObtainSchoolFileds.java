/*
 * Builds the form fields for a school record in one of three request modes. FIELD fetches only the
 * option JSON from "basicData/school/list", DETAIL fetches only the record from
 * "basicData/school/details", and EDIT fetches both. create turns whatever was fetched into nine
 * ordered entries: seven fields, one separator and one user entry. The list is added as the
 * event's return param, and the event is marked successful.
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

public class ObtainSchoolFileds extends XHttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        // If requestType is null, the switch throws NullPointerException. Any constant other than
        // FIELD, EDIT or DETAIL leaves list null.
        Urls.RequestType requestType = event.findParam(Urls.RequestType.class);
        List<CustomField> list = null;
        switch (requestType) {
            case FIELD:
                // FIELD passes no record, only the option JSON from the list event, which is run
                // without parameters.
                list = create(null, AndroidEventManager.getInstance()
                        .runEvent("basicData/school/list")
                        .findReturnParam(JSONObject.class));
                break;
            case EDIT:
                // EDIT runs the details event first, forwarding the caller's HashMap, and then the
                // list event. Both finish before create runs.
                list = create(AndroidEventManager.getInstance()
                                .runEvent("basicData/school/details",
                                        event.findParam(HashMap.class))
                                .findReturnParam(JSONObject.class),
                        AndroidEventManager.getInstance()
                                .runEvent("basicData/school/list")
                                .findReturnParam(JSONObject.class));
                break;
            case DETAIL:
                // DETAIL supplies the record but passes null as objField.
                list = create(AndroidEventManager.getInstance()
                        .runEvent("basicData/school/details",
                                event.findParam(HashMap.class))
                        .findReturnParam(JSONObject.class), null);
                break;
        }

        event.addReturnParam(list);
        event.setSuccess(true);
    }

    /**
     * objDetails is null under FIELD, and objField is null under DETAIL. Every entry here is built
     * with setCanEmpty(false).
     */
    private List<CustomField> create(JSONObject objDetails, JSONObject objField) throws JSONException {
        List<CustomField> list = new ArrayList<CustomField>();

        //组织机构
        CustomField sc_organizations = new CustomFieldBuilder("text")
                .setHttpKey("sc_organizations").setAlias("组织机构")
                .setSubType("sub_singleline").setCanEmpty(false)
                .build();
        list.add(CustomFieldUtil.loadValueString(sc_organizations,
                objDetails));

        //单位名称
        CustomField dept_name = new CustomFieldBuilder("text")
                .setHttpKey("sc_dept").setAlias("单位名称")
                .setSubType("sub_singleline").setCanEmpty(false)
                .build();
        // The variable dept_name holds the key sc_dept, while the key dept_name belongs to
        // dept_name1 further down. Match fields by httpKey, not by variable name.
        list.add(CustomFieldUtil.loadValueString(dept_name,
                objDetails));

        //详细地址
        CustomField address = new CustomFieldBuilder("selectlocation")
                .setHttpKey("address").setAlias("详细地址")
                .setCanEmpty(false).setSubType("location_form")
                .build();
        list.add(CustomFieldUtil.loadValueLocation(address,
                objDetails));

        //办学类型
        CustomField dept_brief_type = new CustomFieldBuilder("select")
                .setHttpKey("sc_type").setAlias("办学类型")
                .setCanEmpty(false).setSubType("sub_string")
                .build();
        // dept_brief_type carries the key sc_type. Like sc_classic, it is loaded with both
        // objDetails and objField.
        list.add(CustomFieldUtil.loadValueJsonObj(dept_brief_type,
                objDetails, objField));

        //学校性质
        CustomField sc_classic = new CustomFieldBuilder("select")
                .setHttpKey("sc_classic").setAlias("学校性质")
                .setCanEmpty(false).setSubType("sub_string")
                .build();
        list.add(CustomFieldUtil.loadValueJsonObj(sc_classic,
                objDetails, objField));

        //所属主管部门
        CustomField dept_name1 = new CustomFieldBuilder("text")
                .setHttpKey("dept_name").setAlias("所属主管部门")
                .setSubType("sub_singleline").setCanEmpty(false)
                .build();
        list.add(CustomFieldUtil.loadValueString(dept_name1,
                objDetails));

        //在校学生人数
        CustomField sc_student_num = new CustomFieldBuilder("number")
                .setHttpKey("sc_student_num").setAlias("在校学生人数")
                .setCanEmpty(false).build();
        // The student count is a "number" field with no subtype, read through loadValueString.
        list.add(CustomFieldUtil.loadValueString(sc_student_num,
                objDetails));


        // The single separator, line1, sits between the record fields and the user entry.
        list.add(new CustomFieldBuilder("line").setHttpKey("line1").build());
        //人员信息
        CustomField add_user = new CustomFieldBuilder("add_user_school")
                .setHttpKey("add_user")
                .setCanEmpty(false)
                .build();
        // add_user is an "add_user_school" entry built with no alias and no subtype.
        // loadValueUsers receives four role keys, principal, charge, security and public_security,
        // along with both JSON sources.
        list.add(CustomFieldUtil.loadValueUsers(add_user,
                new String[]{"principal", "charge", "security", "public_security"},
                objDetails,
                objField));

        return list;
    }
}
