/*
 * Builds an AlertDialog that lists the menus through a MenuItemAdapter, with an optional title,
 * and forwards row clicks to the listener with the matching Menu.
 */
package com.garbenor.common.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

public class SimpleMenuDialogCreator implements MenuFactory.MenuDialogCreator{
	
	private CharSequence		mTitle;
	
	public SimpleMenuDialogCreator(CharSequence title){
		mTitle = title;
	}

	@Override
	public Dialog onCreateMenuDialog(Context context, final List<Menu> menus,final OnMenuClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		MenuItemAdapter adapter = new MenuItemAdapter(context);
		adapter.addAll(menus);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(listener != null){
					// A click on the adapter's footer row has an index equal to the menu count, so
					// it fails this check and is ignored.
					if(menus.size() > which){
						listener.onMenuClicked((Dialog)dialog, menus.get(which));
					}
				}
			}
		});
		if(mTitle != null){
			builder.setTitle(mTitle);
		}
		return builder.create();
	}

}
