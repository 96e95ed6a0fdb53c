/*
 * Callback handed the id string of the user being released.
 */
package com.garbenor.core.module;

public interface UserReleaseListener extends AppBaseListener{
	
	public void onUserRelease(String userId);
}
