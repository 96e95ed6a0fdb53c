/*
 * Dialog that shows the role-change message; confirming reopens MainActivity before the inherited
 * dialog handling runs.
 */
package com.garbenor.waiqing.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garbenor.core.R;
import com.garbenor.waiqing.activity.main.MainActivity;

public class RoleChangeActivity extends DialogActivity{
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainActivity.launch(this);
		super.onClick(dialog, which);
	}

	public static void launch(Context context){
		Intent intent = new Intent(context, RoleChangeActivity.class);
		// NEW_TASK lets launch start the dialog from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("content", context.getString(R.string.rolechange_dialog_msg));
		intent.putExtra("yes", context.getString(R.string.ok));
		context.startActivity(intent);
	}
	
}
