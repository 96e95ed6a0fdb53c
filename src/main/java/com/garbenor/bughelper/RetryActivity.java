package com.garbenor.bughelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks whether to retry after the installer download failed; a retry opens the download dialog
 * again.
 */
public class RetryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final UploadDumpFileManager.UploadInfo info =
				(UploadDumpFileManager.UploadInfo) getIntent().getSerializableExtra("upload_info");
		new AlertDialog.Builder(this)
				.setMessage(R.string.update_retry_content)
				.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(info != null){
							UploadDumpFileManager.getInstance().showDownloadDialog(true, info);
						}
					}
				})
				.setNegativeButton(R.string.no, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
