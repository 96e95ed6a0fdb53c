/*
 * Shows a centred short toast with a custom layout, throttled per instance. Within 2000 ms of the
 * last shown toast the same text is dropped but a different text shows at once; null or empty text
 * never shows and does not reset the timer. Because the state lives in the fields, callers must
 * reuse one instance for the throttling to work.
 */
package com.garbenor.waiqing.ui.daka;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.daka.R;
import com.garbenor.utils.SystemUtils;

public class DakaToast {
	private long lastTime;
	private String LastStr;
	
	public void tost(Context context,String message)
	{
		Toast toast;
		long temp = System.currentTimeMillis();
		// lastTime starts at 0, so the first call always passes. Example: "A" at t=0 shows, "A" at
		// 1500 ms is dropped, "B" at 1800 ms shows, "B" at 4000 ms shows again.
		if(temp-lastTime>2000)
		{
			if(!TextUtils.isEmpty(message))
			{
				lastTime = temp;
				LastStr = message;
				toast = new Toast(context);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				TextView tosttext = (TextView) SystemUtils.inflate(context, R.layout.toast_daka);
				tosttext.setText(LastStr);
				toast.setView(tosttext);
				toast.show();
			}
		}
		else
		{
			if(!TextUtils.isEmpty(message)&&!message.equals(LastStr))
			{
				lastTime = temp;
				LastStr = message;
				toast = new Toast(context);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				TextView tosttext = (TextView) SystemUtils.inflate(context, R.layout.toast_daka);
				tosttext.setText(LastStr);
				toast.setView(tosttext);
				toast.show();
			}
		}
	}
}
