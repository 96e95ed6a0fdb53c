/*
 * Hook through which a module receives the SettingNewMessageNotifyActivity NotifyUIBuilder to add
 * to that screen.
 */
package com.garbenor.waiqing.settings;

import com.garbenor.core.module.AppBaseListener;

public interface FunctionMessageNotifyUIPlugin extends AppBaseListener{
	void buildNotifyUIBuilder(SettingNewMessageNotifyActivity.NotifyUIBuilder builder);
}
