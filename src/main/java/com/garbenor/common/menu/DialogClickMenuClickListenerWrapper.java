/*
 * Adapts a DialogInterface.OnClickListener to OnMenuClickListener by passing the clicked menu's
 * position in the given list as the index; a menu not in the list gives -1 from indexOf.
 */
package com.garbenor.common.menu;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.List;

public class DialogClickMenuClickListenerWrapper implements OnMenuClickListener{
	
	private List<Menu>					mMenus;
	private DialogInterface.OnClickListener mListener;
	
	public DialogClickMenuClickListenerWrapper(List<Menu> menu,DialogInterface.OnClickListener listener){
		mMenus = menu;
		mListener = listener;
	}

	@Override
	public void onMenuClicked(Dialog dialog, Menu menu) {
		mListener.onClick(dialog, mMenus.indexOf(menu));
	}

}
