/*
 * Reads the module list JSON kept in shared preferences under "module_list" and finds modules in
 * it. It also builds the two assignment pickers used in sheet forms. Each picker is a
 * SelectSheetItem with three plugins: the click plugin opens MultiLevelListActivity, and the
 * result plugin writes the returned DataContext back. The detail plugin fills the item from a
 * server JSON object. getAssignSheetItemList wires the same three plugin types onto a department
 * item and a member item.
 */
package com.garbenor.party;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.SelectSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.xunfang.ui.work.Module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartyBuildingUtils {

    /**
     * The JSON is parsed again on every call. The first module with id "party_guide" supplies its
     * childs list as it is. If the stored JSON does not parse to an array or has no such module,
     * an empty list is returned.
     */
    public static List<Module> getPartyModuleList() {
        JSONArray jaModule = Utils.jsonStrToJsonAry(
                WQSharedPreferenceDefine.getStringValue("module_list", ""));
        if (jaModule != null) {
            List<Module> list = JsonParseUtils.parseArrays(jaModule, Module.class);
            for (Module module1 : list) {
                if ("party_guide".equals(module1.getId())) {
                    return module1.childs;
                }
            }
        }
        return Collections.emptyList();
    }

    /**
     * Searches only the party_guide children; the first id match wins, and null means none
     * matched.
     */
    public static Module findPartyModule(String moduleId) {
        List<Module> moduleList = getPartyModuleList();
        if (moduleList != null) {
            for (Module module : moduleList) {
                if (TextUtils.equals(module.getId(), moduleId)) {
                    return module;
                }
            }
        }
        return null;
    }

    public static List<Module> getModuleList() {
        JSONArray jaModule = Utils.jsonStrToJsonAry(
                WQSharedPreferenceDefine.getStringValue(
                        "module_list", ""));
        if (jaModule != null) {
            return JsonParseUtils.parseArrays(jaModule, Module.class);
        }
        return Collections.emptyList();
    }

    /**
     * Same linear search as findPartyModule, but over the top-level modules rather than the
     * party_guide children.
     */
    public static Module findModule(String moduleId) {
        List<Module> moduleList = getModuleList();
        if (moduleList != null) {
            for (Module module : moduleList) {
                if (TextUtils.equals(module.getId(), moduleId)) {
                    return module;
                }
            }
        }
        return null;
    }

    public static class PartySelectSetDetailPlugin implements BaseSheetItem.OnSetDetailPlugin {
        @Override
        public boolean setDetail(BaseSheetItem item, JSONObject jo) {
            // When the key holds a non-empty array, the raw array JSON becomes the value and the
            // names are joined with commas. For example, [{"name":"A"},{"name":"B"}] shows as
            // "A,B".
            JSONArray ja = Utils.optJSONArray(jo, item.getHttpKey());
            if (ja != null && ja.length() > 0) {
                StringBuilder showString = new StringBuilder();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject joValue = ja.optJSONObject(i);
                    if (showString.length() > 0) {
                        showString.append(",");
                    }
                    showString.append(joValue.optString("name"));
                }
                item.setValue(ja.toString());
                item.setShowValue(showString.toString());
            } else {
                // An empty or absent array falls back to a single object under the same key; if
                // neither is present the item is left unchanged, and true is still returned.
                JSONObject joValue = Utils.optJSONObject(jo, item.getHttpKey());
                if (joValue != null) {
                    item.setValue(joValue.toString());
                    item.setShowValue(joValue.optString("name"));
                }
            }
            return true;
        }
    }

    private static class PartySelectItemClickedPlugin implements BaseSheetItem.OnItemClickedPlugin {

        /**
         * True sets up the picker for members, false for departments; it decides both
         * "departselect" and which assign extra is sent.
         */
        private boolean mIsAssignToUser;

        public PartySelectItemClickedPlugin(boolean isAssignToUser) {
            mIsAssignToUser = isAssignToUser;
        }

        @Override
        public boolean onItemClick(BaseSheetItem item, View v) {
            if (item instanceof SelectSheetItem) {
                SelectSheetItem selectSheetItem = (SelectSheetItem) item;
                Intent intent = new Intent(item.getActivity(),
                        MultiLevelListActivity.class);
                intent.putExtra("multichoose", selectSheetItem.isMultiSelect());
                intent.putExtra("choose", true);
                intent.putExtra("title", item.getModelAlias());
                intent.putExtra("departselect", !mIsAssignToUser);
                intent.putExtra("extra_hide_self", true);
                // A current selection is passed in under "result", the same key that
                // PartySelectActivityResultPlugin reads back.
                if (!TextUtils.isEmpty(item.getValue())) {
                    intent.putExtra("result",
                            new DataContext(item.getValue(), item.getShowValue()));
                }
                if (mIsAssignToUser) {
                    intent.putExtra("extra_assign_member", true);
                } else {
                    intent.putExtra("extra_assign_org", true);
                }
                // Both assignment items launch with the same request code 100.
                item.getActivity().startActivityForResult(intent,
                        100);
                item.setAsStartActivityItem();
                return true;
            }
            return false;
        }
    }

    private static class PartySelectActivityResultPlugin implements BaseSheetItem.ActivityResultPlugin {
        @Override
        public boolean activityResult(BaseSheetItem item, int requestCode, int resultCode, Intent data) {
            // Only a DataContext result updates the item; any other result is ignored, yet true is
            // still returned.
            Serializable s = data.getSerializableExtra("result");
            if (s instanceof DataContext) {
                DataContext dc = (DataContext) s;
                // The stored value is expected to be a String, such as the JSON text written by
                // setDetail or passed in at click time.
                item.setValue((String) dc.object);
                item.setShowValue(dc.showString);
                item.notifyDataSetChanged();
            }
            return true;
        }
    }

    public static List<BaseSheetItem> getAssignSheetItemList(BaseSheetActivity sheetActivity) {
        List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();

        //选择下发部门
        SelectSheetItem ssiAssignOrg = new SelectSheetItem();
        ssiAssignOrg.registerPlugin(new PartySelectItemClickedPlugin(false));
        ssiAssignOrg.registerPlugin(new PartySelectSetDetailPlugin());
        ssiAssignOrg.registerPlugin(new PartySelectActivityResultPlugin());
        // Only the department item calls setSelectDept. Both items allow several choices and pass
        // "select_org" as the third model argument; their keys are "assign_dept" and
        // "assign_member".
        ssiAssignOrg.setSelectDept();
        ssiAssignOrg.setIsMultiSelect(true);
        ssiAssignOrg.init(sheetActivity, new SheetItemModel("assign_dept",
                R.string.party_assign_to_org, "select_org"));
        list.add(ssiAssignOrg);

        //选择下发人员
        SelectSheetItem ssiAssignUser = new SelectSheetItem();
        ssiAssignUser.registerPlugin(new PartySelectItemClickedPlugin(true));
        ssiAssignUser.registerPlugin(new PartySelectSetDetailPlugin());
        ssiAssignUser.registerPlugin(new PartySelectActivityResultPlugin());
        ssiAssignUser.setIsMultiSelect(true);
        ssiAssignUser.init(sheetActivity, new SheetItemModel("assign_member",
                R.string.party_assign_to_member, "select_org"));
        list.add(ssiAssignUser);

        return list;
    }
}
