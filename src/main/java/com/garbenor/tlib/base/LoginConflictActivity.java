/*
 * On creation, shows a confirm dialog with the logout message. When confirm is tapped, it runs the
 * LoginActivityLaunched event, starts the class that ActivityType returns for 21 with
 * FLAG_ACTIVITY_CLEAR_TOP, and finishes.
 */
package com.garbenor.tlib.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.EventCode;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.tlib.R;
import com.garbenor.tlib.view.SimpleDialog;

public class LoginConflictActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDialog.buildConfirmDialog(this)
            .setText(R.id.tv_title, R.string.dialogmessage_logout)
            .setDialogClickListenr(R.id.tv_confirm, new SimpleDialog.OnDialogClickListenr(){
    
                @Override
                public void onDialogClicked(SimpleDialog dialog, View view) {
                    AndroidEventManager.getInstance().runEvent(EventCode.LoginActivityLaunched);
                    Class<?> clazz = ActivityType.getActivityClass(21);
                    // If there is no class for that type, or starting it throws, the screen still
                    // finishes without opening anything.
                    if(clazz != null){
                        try {
                            Intent it = new Intent(LoginConflictActivity.this,clazz);
                            // If the target already runs in this task, CLEAR_TOP finishes every
                            // activity above it before the intent is delivered.
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(it);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    finish();
                }
                
            })
            .setCancelableEx(false)
            .show();
    }
    
}
