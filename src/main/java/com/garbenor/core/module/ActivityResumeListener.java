/*
 * Callback interface that receives a BaseActivity when that activity is resumed.
 */
package com.garbenor.core.module;

import com.garbenor.core.BaseActivity;

public interface ActivityResumeListener extends AppBaseListener{
	public void onActivityResume(BaseActivity activity);
}
