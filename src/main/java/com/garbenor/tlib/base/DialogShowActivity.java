/*
 * Hosts a dialog built by a DialogCreator whose class name comes in the launching Intent, and
 * finishes itself when that dialog is dismissed. launch lets an IntentUpdater add extras before
 * the start, and the creator can read them through the activity it is given.
 */
package com.garbenor.tlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class DialogShowActivity extends Activity implements DialogInterface.OnDismissListener{
    
    private static final String DIALOG_CREATOR_CLASS_NAME = "extra_dialog_creator_class";
    
    private DialogCreator mDialogCreator;

    public interface DialogCreator{
       public Dialog createDialog(Activity activity);
    }
    
    public static void launch(Activity activity,String dialogCreateClassName,IntentUpdater updater){
        Intent it = new Intent(activity,DialogShowActivity.class);
        it.putExtra(DIALOG_CREATOR_CLASS_NAME, dialogCreateClassName);
        if(updater != null){
            updater.update(it);
        }
        activity.startActivity(it);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Called before any content is set, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        String creatorClassName = getIntent().getStringExtra(DIALOG_CREATOR_CLASS_NAME);
        try {
            // The creator is built through its public no-argument constructor. A bad class name, a
            // missing constructor or a null dialog means no dismiss listener is attached, so
            // nothing here finishes the activity.
            mDialogCreator = (DialogCreator) Class.forName(creatorClassName).getConstructor().newInstance();
            Dialog dialog = mDialogCreator.createDialog(this);
            if(dialog != null){
                dialog.setOnDismissListener(this);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
