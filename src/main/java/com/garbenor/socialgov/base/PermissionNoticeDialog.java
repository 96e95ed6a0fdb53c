/*
 * Shows a dialog that lists human-readable explanations for a set of Android permissions before
 * they are requested. createDialog builds the dialog, turns permission strings into deduplicated
 * PermissionsNotice entries through permissionToNotice, and shows it. show pushes the stored list
 * into PermissionAdapter, so setItems has to be called before show for the list to fill. The
 * authorize button runs the supplied RequestPermissionsAction and then closes the dialog, while
 * the close icon only dismisses it.
 */
package com.garbenor.socialgov.base;

import android.Manifest;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.permission.PermissionManager;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限说明
 */

public class PermissionNoticeDialog extends Dialog implements View.OnClickListener {
    
    BaseActivity mActivity;
    PermissionAdapter mAdapter;
    List<PermissionsNotice> mNotices;
    /**
     * Callback run when the user taps authorize; it may be null, and then the dialog just closes.
     */
    PermissionManager.RequestPermissionsAction mPermissionsAction;
    
    /**
     * The layout, adapter and both click targets are wired up at once, so the views exist before
     * setItems or show is called.
     */
    public PermissionNoticeDialog(@NonNull BaseActivity context, PermissionManager.RequestPermissionsAction permissionsAction) {
        super(context, R.style.dialog);
        mActivity = context;
        mPermissionsAction = permissionsAction;
        setContentView(R.layout.permission_notice_dialog);
        mAdapter = new PermissionAdapter();
        ListView listView = (ListView) findViewById(R.id.lvPermissions);
        listView.setAdapter(mAdapter);
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.tvAuthorize).setOnClickListener(this);
    }
    
    public void setItems(List<PermissionsNotice> items){
        // Only stores the reference; the adapter is not updated until show runs.
        mNotices = items;
    }
    
    @Override
    public void show(){
        // With no items set, the dialog shows whatever the adapter already holds.
        if(mAdapter!=null && mNotices!=null){
            mAdapter.replaceAll(mNotices);
        }
        super.show();
    }
    
    public static void createDialog(BaseActivity activity, String[] permissions, PermissionManager.RequestPermissionsAction permissionsAction){
        PermissionNoticeDialog dialog = new PermissionNoticeDialog(activity, permissionsAction);
        // A null or empty permission array still shows the dialog, only with no rows added.
        if(permissions!=null && permissions.length>0){
            dialog.setItems(permissionsConversion(permissions));
        }
        dialog.show();
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ivClose){
            dismiss();
        }else if(id == R.id.tvAuthorize){
            // The action runs before dismiss, so it executes while the dialog is still showing.
            if(mPermissionsAction!=null){
                mPermissionsAction.performAction(-1);
            }
            dismiss();
        }
    }
    
    /**
     * 权限转换为说明列表
     */
    public static List<PermissionsNotice> permissionsConversion(String[] permissions) {
        // Keeps input order and drops permissions that have no notice. For example, READ_CONTACTS,
        // WRITE_CONTACTS, CAMERA gives two entries, address book then camera, because the second
        // contacts permission resolves to the same name as the first.
        List<PermissionsNotice> idArray = new ArrayList<>();
        Map<String, String> map = new HashMap<>();//解决日历、联系人、电话、短信同一组权限，排除重复的
        for (String permission : permissions) {
            PermissionsNotice id = permissionToNotice(permission);
            if (id != null && !map.containsKey(id.getName())) {
                idArray.add(id);
                map.put(id.getName(), "");
            }
        }

        return idArray;
    }
    
    /**
     * 权限对应的名称和说明
     */
    public static PermissionsNotice permissionToNotice(String permission) {
        PermissionsNotice notice = new PermissionsNotice().setPermission(permission);
        // Several permissions map to one group, and the permissions in a group share a single name
        // and explanation resource.
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                notice.setName(WUtils.getString(R.string.permission_storage)).setExplain(WUtils.getString(R.string.permission_storage_explain));
                break;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
            // The voicemail permission is matched as a literal string, not as a Manifest constant.
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                notice.setName(WUtils.getString(R.string.permission_phone)).setExplain(WUtils.getString(R.string.permission_phone_explain));
                break;
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS:
            case Manifest.permission.READ_CONTACTS:
                notice.setName(WUtils.getString(R.string.permission_address_book)).setExplain(WUtils.getString(R.string.permission_address_book_explain));
                break;
            case Manifest.permission.BODY_SENSORS:
                notice.setName(WUtils.getString(R.string.permission_sensor)).setExplain(WUtils.getString(R.string.permission_sensor_explain));
                break;
            case Manifest.permission.CAMERA:
                notice.setName(WUtils.getString(R.string.permission_camera)).setExplain(WUtils.getString(R.string.permission_camera_explain));
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                notice.setName(WUtils.getString(R.string.permission_location)).setExplain(WUtils.getString(R.string.permission_location_explain));
                break;
            case Manifest.permission.RECORD_AUDIO:
                notice.setName(WUtils.getString(R.string.permission_microphone)).setExplain(WUtils.getString(R.string.permission_microphone_explain));
                break;
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                notice.setName(WUtils.getString(R.string.permission_calendar)).setExplain(WUtils.getString(R.string.permission_calendar_explain));
                break;
            case Manifest.permission.RECEIVE_MMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.SEND_SMS:
                notice.setName(WUtils.getString(R.string.permission_sms)).setExplain(WUtils.getString(R.string.permission_sms_explain));
                break;
            // Unlisted permissions return null, which permissionsConversion skips, so they never
            // appear in the dialog.
            default:
                return null;
        }
        return notice;
    }
    
    
    /**
     * 权限实体
     */
    public static class PermissionsNotice implements Serializable {
        /**
         * Display name taken from the group resource; permissionsConversion also uses it as the
         * deduplication key.
         */
        private String name;
        private String explain;
        /**
         * The raw Android permission string this notice was built from; it is stored but not
         * displayed by the adapter.
         */
        private String permission;
        
        public String getName() {
            return name;
        }
        
        /**
         * Setters return this so that permissionToNotice can chain them.
         */
        public PermissionsNotice setName(String name) {
            this.name = name;
            return this;
        }
        
        public String getExplain() {
            return explain;
        }
        
        public PermissionsNotice setExplain(String explain) {
            this.explain = explain;
            return this;
        }
        
        public String getPermission() {
            return permission;
        }
        
        public PermissionsNotice setPermission(String permission) {
            this.permission = permission;
            return this;
        }
    }
}
