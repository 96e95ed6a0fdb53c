package com.garbenor.waiqing.xunfang.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.waiqing.xunfang.XDialog;

/**
 * Dialog that can come up from anywhere (also without a screen); closing the dialog ends it.
 */
public class LiveDialogActivity extends Activity{
	
	private static final String Extra_Message 	= "message";
	private static final String Extra_Ok 		= "ok";
	private static final String Extra_Cancel 	= "cancel";
	private static final String Extra_Title 	= "title";
	
	public static void launch(Context context,String message,String okText,String cancelText,String title){
		Intent intent = new Intent(context, LiveDialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Extra_Message, message);
		intent.putExtra(Extra_Ok, okText);
		intent.putExtra(Extra_Cancel, cancelText);
		intent.putExtra(Extra_Title, title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XDialog dialog = new XDialog(this);
		String title = getIntent().getStringExtra(Extra_Title);
		if(!TextUtils.isEmpty(title)){
			dialog.setTitle(title);
		}
		dialog.setMessage(getIntent().getStringExtra(Extra_Message));
		// The button closes the dialog itself.
		dialog.setPositiveButton(getIntent().getStringExtra(Extra_Ok), null);
		String cancel = getIntent().getStringExtra(Extra_Cancel);
		if(!TextUtils.isEmpty(cancel)){
			dialog.setNegativeButton(cancel, null);
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				finish();
			}
		});
		dialog.show();
	}
}
