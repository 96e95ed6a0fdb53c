/*
 * Activity plugin that, for events with its configured code, shows an XHttpException's message in
 * a dialog and returns true to mark it handled. Other codes or exception types return false.
 */
package com.garbenor.waiqing.ui.a.dialog;

import android.content.DialogInterface;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.BaseActivity.OnHandleXExceptionPlugin;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XException;
import com.garbenor.core.http.XHttpException;
import com.garbenor.waiqing.utils.WUtils;

public class ShowXHttpExceptionDialogActivityPlugin extends ActivityPlugin<BaseActivity> implements OnHandleXExceptionPlugin{
	
	private String mEventCode;
	
	public ShowXHttpExceptionDialogActivityPlugin(String eventCode){
		mEventCode = eventCode;
	}

	@Override
	public boolean onHandleXException(Event event, XException e) {
		if(event.isEventCode(mEventCode)){
			if(e instanceof XHttpException){
				// The listener ignores which button was pressed, so any click on this dialog
				// finishes the activity.
				mActivity.showYesNoDialog(WUtils.getString(R.string.ok), null, e.getMessage(), 0,null, 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mActivity.finish();
							}
						});
				return true;
			}
		}
		return false;
	}

}
