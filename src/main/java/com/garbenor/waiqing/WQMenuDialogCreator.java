/*
 * Supplies menu dialogs to MenuFactory: onCreateMenuDialog builds a MenuDialog, fills it with the
 * given menus, attaches the click listener and returns it without calling show.
 */
package com.garbenor.waiqing;

import android.app.Dialog;
import android.content.Context;

import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.common.menu.OnMenuClickListener;
import com.garbenor.waiqing.ui.a.dialog.MenuDialog;

import java.util.List;

public class WQMenuDialogCreator implements MenuFactory.MenuDialogCreator {

	@Override
	public Dialog onCreateMenuDialog(Context context, List<Menu> list,OnMenuClickListener l) {
		MenuDialog dialog = new MenuDialog(context);
		dialog.replaceAll(list);
		dialog.setOnMenuClickListener(l);
		return dialog;
	}
}
