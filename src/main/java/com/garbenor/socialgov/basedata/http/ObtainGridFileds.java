/*
 * Builds the field list for a grid member record, and only for DETAIL requests. onEventRun passes
 * the caller's HashMap to the "basicData/gridMember/details" event and takes that event's
 * JSONObject. create turns it into twelve CustomField entries, each made by CustomFieldBuilder and
 * filled by a CustomFieldUtil loader. The list goes back as the event's return param, and the
 * event is marked successful whenever no exception is thrown.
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

public class ObtainGridFileds extends XHttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        // The request type decides which JSON is fetched. If it is null, the switch below throws
        // NullPointerException.
        Urls.RequestType requestType = event.findParam(Urls.RequestType.class);
        List<CustomField> list = null;
        switch (requestType) {
            case DETAIL:
                // The details event runs to completion inside this one before create starts. Null
                // is passed as the option source, so no field built here is given one.
                list = create(AndroidEventManager.getInstance()
                        .runEvent("basicData/gridMember/details",
                                event.findParam(HashMap.class))
                        .findReturnParam(JSONObject.class), null);
                break;
            // Any other request type leaves list null, and that null is what addReturnParam hands
            // back to the caller.
            default:
                break;
        }
        event.addReturnParam(list);
        event.setSuccess(true);
    }

    /**
     * objField is always null when called from onEventRun, so it reaches loadValueJsonObj as null.
     * The returned list keeps the order of the add calls.
     */
    private List<CustomField> create(JSONObject objDetails, JSONObject objField) throws JSONException {
        List<CustomField> list = new ArrayList<CustomField>();

        list.add(CustomFieldUtil.loadValueString(new CustomFieldBuilder("text")
                .setHttpKey("name").setAlias("网格员姓名")
                .setSubType("sub_singleline")
                .setCanEmpty(true).build(), objDetails));
        list.add(CustomFieldUtil.loadValueString(new CustomFieldBuilder("text")
                .setHttpKey("grid_info").setAlias("所属网格")
                .setSubType("sub_singleline").setCanEmpty(true)
                .build(), objDetails));
        // dept_id, nation, political_appearance and education are loaded through loadValueJsonObj.
        // It is the only loader here that takes objField as well as the details.
        list.add(CustomFieldUtil.loadValueJsonObj(new CustomFieldBuilder("select")
                .setHttpKey("dept_id").setAlias("所属组织")
                .setSubType("sub_singleline").setCanEmpty(true)
                .build(), objDetails, objField));
        list.add(CustomFieldUtil.loadValueString(new CustomFieldBuilder("text")
                .setHttpKey("phone").setAlias("联系电话")
                .setSubType("sub_singleline").setCanEmpty(true)
                .build(), objDetails));
        // gender, is_local and status each use their own CustomFieldUtil loader instead of the
        // generic string or JSON-object ones.
        list.add(CustomFieldUtil.loadValueGender(new CustomFieldBuilder("select")
                .setHttpKey("gender").setAlias("性别")
                .setSubType("sub_singleline").setCanEmpty(true)
                .build(), objDetails));
        list.add(CustomFieldUtil.loadValueLocation(new CustomFieldBuilder("selectlocation")
                .setHttpKey("address").setAlias("现住详细地址")
                .setSubType("location_form").setCanEmpty(true)
                .build(), objDetails));
        list.add(CustomFieldUtil.loadValueJsonObj(new CustomFieldBuilder("select")
                .setHttpKey("nation").setAlias("民族")
                .setSubType("sub_singleline").setCanEmpty(true)
                .build(), objDetails, objField));
        list.add(CustomFieldUtil.loadValueJsonObj(new CustomFieldBuilder("select")
                .setHttpKey("political_appearance").setAlias("政治面貌")
                .setSubType("sub_singleline").setCanEmpty(true)
                .build(), objDetails, objField));
        list.add(CustomFieldUtil.loadValueString(new CustomFieldBuilder("time")
                .setHttpKey("born_time").setAlias("出生日期")
                .setSubType("time_day").setCanEmpty(true)
                .build(), objDetails));
        list.add(CustomFieldUtil.loadValueJsonObj(new CustomFieldBuilder("select")
                .setHttpKey("education").setAlias("学历")
                .setSubType("sub_singleline").setCanEmpty(true)
                .build(), objDetails, objField));
        list.add(CustomFieldUtil.loadValueYesNo(new CustomFieldBuilder("select")
                .setHttpKey("is_local").setAlias("本地居住")
                .setSubType("sub_singleline").setCanEmpty(true)
                .build(), objDetails));
        // status is the only field in this list built with setCanEmpty(false). Every other field
        // is marked as allowed to be empty.
        list.add(CustomFieldUtil.loadValueStatus(new CustomFieldBuilder("select")
                .setHttpKey("status").setAlias("网格员状态")
                .setSubType("sub_singleline").setCanEmpty(false)
                .build(), objDetails));


        return list;
    }
}
