/*
 * Placeholder function-item launcher that only shows a toast from R.string.deving when launched.
 */
package com.garbenor.socialgov.base;

import android.content.Context;

import com.garbenor.core.ToastManager;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;

public class DemoFunItemLauncher extends InnerActivityLaunchItemBuilder.FunItemLauncher{

	public DemoFunItemLauncher(int funId) {
		// No activity class is passed, and onLaunch never starts an activity.
		super(funId, null);
	}

	@Override
	public void onLaunch(Context context) {
		ToastManager.getInstance().show(R.string.deving);
	}

}
