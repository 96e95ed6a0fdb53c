/*
 * Dialog that reminds the user, pops up over the app or the home screen, and clears the pending
 * reminder notifications when closed. launch is the entry point the alarm receivers use, passing
 * the message resource.
 */
package com.garbenor.waiqing.ui.daka;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.XApplication;
import com.garbenor.daka.R;
import com.garbenor.waiqing.activity.DialogActivity;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.utils.WUtils;

public class AlarmDakaActivity extends DialogActivity{

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button acts, opening function "1"; any other button just closes the
		// dialog.
		if(which == DialogInterface.BUTTON_POSITIVE){
			FunUtils.launchFunctionActivity(this, "1");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both up and down notifications are cancelled whenever the dialog goes away, whichever
		// button was pressed.
		DakaUtils.cancelUpDakaNotification();
		DakaUtils.cancelDownDakaNotification();
	}

	public static void launch(int resId){
		Context context = XApplication.getApplication();
		String packageName = WUtils.getTopActivityPackageName();
		// Shows the dialog only when the top activity belongs to this app or to one of the
		// packages in WUtils.getHomes(); any other foreground app gets no dialog and relies on the
		// notification alone.
		if(XApplication.getApplication().getPackageName().equals(packageName)
				|| WUtils.getHomes().contains(packageName)){
			Intent intent = buildLaunchIntent(context, AlarmDakaActivity.class);
			Bundle bundle = buildLaunchBundle(null, WUtils.getString(resId),
					WUtils.getString(R.string.daka_alarm_dialog_go), 
					WUtils.getString(R.string.daka_alarm_dialog_cancel));
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
}
