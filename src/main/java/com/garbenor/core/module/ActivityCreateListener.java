/*
 * Callback interface that receives a BaseActivity when that activity is created.
 */
package com.garbenor.core.module;

import com.garbenor.core.BaseActivity;

public interface ActivityCreateListener extends AppBaseListener{
	public void onActivityCreate(BaseActivity activity);
}
