/*
 * Callback that receives the dialog showing the menu and the entry the user picked.
 */
package com.garbenor.common.menu;

import android.app.Dialog;

public interface OnMenuClickListener{
	public void onMenuClicked(Dialog dialog,Menu menu);
}
