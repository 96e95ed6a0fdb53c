/*
 * Callback given a user id string plus a boolean fromUserId flag.
 */
package com.garbenor.core.module;

public interface UserInitialListener extends AppBaseListener{

	public void onUserInitial(String userId,boolean fromUserId);
}
