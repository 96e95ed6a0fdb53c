/*
 * Callback interface that receives a BaseActivity when that activity is paused.
 */
package com.garbenor.core.module;

import com.garbenor.core.BaseActivity;

public interface ActivityPauseListener extends AppBaseListener{
	public void onActivityPause(BaseActivity activity);
}
