/*
 * Makes a TextView open the app's copy dialog on long press, offering the view's CharSequence tag
 * if it has one, otherwise its text.
 */
package com.garbenor.waiqing.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.ActivityLaunchManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.utils.WUtils;

public class CopyHelper {
	
	public static void setCopyable(final TextView tv){	
		tv.setBackgroundResource(R.drawable.selector_longclick_comment);
		tv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				
				String content = "";
				Object tag = tv.getTag();
				if(tag != null && tag instanceof CharSequence){
					content = tag.toString();
				}else{
					content = String.valueOf(tv.getText());
				}
				// The dialog uses the current activity, switched to its dialog context when it is
				// a BaseActivity.
				Context context = ActivityLaunchManager.getInstance().getCurrentActivity();
				if(context instanceof BaseActivity){
					context = ((BaseActivity) context).getDialogContext();
				}
				WUtils.showLongClickCopyDialog(context, content);
				// Returning false leaves the long press unconsumed.
				return false;
			}

		});
	}

}
