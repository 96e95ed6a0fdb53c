/*
 * Asks the user to agree to location upload in a dialog. Agreeing pushes "/locus/agree" and closes
 * only when that event succeeds. Refusing stops the locate service and fires Notify_UploadLocation
 * with the LocateInfo extra.
 */
package com.garbenor.waiqing.locate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.DialogActivity;

public class UploadLocationAgreeActivity extends DialogActivity {

	@Override
	public void onClick(DialogInterface dialog, final int which) {
		// On a positive answer the dialog stays open until the event finishes. If the event fails,
		// it never closes.
		if(which == DialogInterface.BUTTON_POSITIVE){
			pushEvent("/locus/agree");
		}else{
			LocateManager.stopLocateService();
			// This passes along the LocateInfo that launch stored under "data".
			mEventManager.runEvent(WQEventCode.Notify_UploadLocation, getIntent().getSerializableExtra("data"));
			finish();
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode("/locus/agree")){
			// Only a successful agree event closes the dialog.
			if(event.isSuccess()){
				finish();
			}
		}
	}
	
	public static void launch(Context context,LocateInfo locateInfo){
		Intent intent = new Intent(context, UploadLocationAgreeActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets the dialog start from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("data", locateInfo);
		intent.putExtra("title", context.getString(R.string.home_common_dialog_agree_title));
		intent.putExtra("content", locateInfo.getUploadTimeShow() + "\n" + context.getString(R.string.home_common_dialog_agree_msg));
		intent.putExtra("yes", context.getString(R.string.approval_agree));
		intent.putExtra("no", context.getString(R.string.approval_disagree));
		context.startActivity(intent);
	}

}
