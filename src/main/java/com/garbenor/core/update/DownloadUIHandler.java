/*
 * Chooses how a download starts. With retry set it first shows a yes/no retry dialog; otherwise it
 * goes straight to the listener's onShowDownloadDialog.
 */
package com.garbenor.core.update;

import android.content.DialogInterface;

import com.garbenor.core.BaseActivity;
import com.garbenor.library.R;

public class DownloadUIHandler {

	public static interface DownloadDialogUIListener{
		
		public void onRetryCancel();
		
		public void onShowDownloadDialog(boolean retry);
	}
	
	private DownloadDialogUIListener mUIListener;
	
	/**
	 * All work happens in the constructor, so building the object is what shows the dialog or
	 * triggers the callback.
	 */
	public DownloadUIHandler(BaseActivity activity, boolean retry, DownloadDialogUIListener uiListener) {
		
		mUIListener = uiListener;

		final boolean bRetry = retry;
		if (bRetry){
			activity.showYesNoDialog(R.string.retry, R.string.no, R.string.update_retry_content, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive button leads to the download dialog; any other button
					// means the retry was declined.
					if (which == DialogInterface.BUTTON_POSITIVE){
						showDowloadingDialog(bRetry);
					}else{
						if (mUIListener != null){
							mUIListener.onRetryCancel();
						}
					}
				}
			}).setCancelable(false);
		}else{
			showDowloadingDialog(bRetry);
		}
	}


	private void showDowloadingDialog(boolean bRetry){
		if (mUIListener != null){
			mUIListener.onShowDownloadDialog(bRetry);
		}
	}
}
