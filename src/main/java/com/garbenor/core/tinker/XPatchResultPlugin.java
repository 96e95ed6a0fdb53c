/*
 * Listener told whether a patch applied, with a restart flag, or failed with its Throwable.
 */
package com.garbenor.core.tinker;

import com.garbenor.core.module.AppBaseListener;

public interface XPatchResultPlugin extends AppBaseListener{

	public void onPatchResultSuccess(boolean ifNeedKill);
	
	public void onPatchResultFail(Throwable throwable);
}
