// Stand-in for the Dahua SDK's ToolKits (com.garbenor.waiqing_dahuavideo): shows a message as a toast.
package com.garbenor.waiqing_dahuavideo;

import android.content.Context;
import android.widget.Toast;

public class ToolKits {

	public static void showMessage(Context context, String message){
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
