/*
 * Callback interface that receives a BaseActivity when that activity is destroyed.
 */
package com.garbenor.core.module;

import com.garbenor.core.BaseActivity;

public interface ActivityDestoryListener extends AppBaseListener{
	public void onActivityDestory(BaseActivity activity);
}
