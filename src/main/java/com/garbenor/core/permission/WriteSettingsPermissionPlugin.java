/*
 * Checks the system write-settings permission as soon as this plugin is attached to an activity
 * and asks for it if missing. It reports the outcome to onRequestPermissionsResult, an empty hook
 * that subclasses can override. On Android M and later, a missing permission brings up a yes/no
 * dialog whose positive choice opens the system screen for this package, and onActivityResult
 * reads the answer back. Earlier versions report the plain WRITE_SETTINGS check from
 * PermissionManager.
 */
package com.garbenor.core.permission;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.library.R;

public class  WriteSettingsPermissionPlugin extends ActivityPlugin<BaseActivity>{

    /**
     * onActivityResult matches the settings screen's return on this code.
     */
    private int REQUEST_CODE_WRITE_SETTINGS = 1;

    @Override
    protected void onAttachActivity(BaseActivity activity) {
        super.onAttachActivity(activity);
        setPermissions();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted; canWrite is read again to learn what the user chose.
        if (requestCode == REQUEST_CODE_WRITE_SETTINGS) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean init = android.provider.Settings.System.canWrite(getActivity().getApplicationContext());
                onRequestPermissionsResult(getActivity(), init);
            }else {
                onRequestPermissionsResult(getActivity(), true);
            }
        }
    }

    public void setPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean init = android.provider.Settings.System.canWrite(getActivity().getApplicationContext());
            if (!init) {
                getActivity().showYesNoDialog(R.string.ok, R.string.cancel, "需要设置相关权限，是否去设置？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing cancel does nothing, so the hook is not called until a later
                        // setPermissions run or a settings result.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            String packageName = getActivity().getPackageName();
                            // The package URI points the settings screen at this app's own entry.
                            Uri uri = Uri.parse("package:" + packageName);
                            intent.setData(uri);
                            getActivity().startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
                        }
                    }
                });
            } else {
                onRequestPermissionsResult(getActivity(), true);
            }
        } else {
            // With a null list, checkPermissions only reports whether WRITE_SETTINGS is granted.
            onRequestPermissionsResult(getActivity(),PermissionManager.getInstance().checkPermissions(getActivity(),null,Manifest.permission.WRITE_SETTINGS));
        }
    }

    public void onRequestPermissionsResult(BaseActivity activity, boolean result){

    }

}
