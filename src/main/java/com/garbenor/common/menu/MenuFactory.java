package com.garbenor.common.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows menus as dialogs made by the current MenuDialogCreator (a plain list dialog unless the
 * app sets its own). A click on a menu closes the dialog and then calls the listener.
 */
public class MenuFactory {
	
	public static interface MenuDialogCreator{
		public Dialog onCreateMenuDialog(Context context,List<Menu> menus,OnMenuClickListener listener);
	}
	
	/**
	 * Collects menus and shows them with build.
	 */
	public static class Builder{
		private Context mContext;
		private List<Menu> mMenus = new ArrayList<Menu>();
		private OnMenuClickListener mListener;
		
		public Builder(Context context){
			mContext = context;
		}
		
		public Builder addMenu(Menu menu){
			mMenus.add(menu);
			return this;
		}
		
		public Builder setOnMenuClickListener(OnMenuClickListener listener){
			mListener = listener;
			return this;
		}
		
		/**
		 * Creates and shows the menu dialog.
		 */
		public Dialog build(){
			// Uses the shared factory, so its current creator applies; menus keep their add order.
			return getInstance().showMenu(mContext, mMenus, mListener);
		}
	}
	
	private static MenuFactory sInstance;
	
	public static synchronized MenuFactory getInstance(){
		if(sInstance == null){
			sInstance = new MenuFactory();
		}
		return sInstance;
	}
	
	private MenuDialogCreator mMenuDialogCreator = new SimpleMenuDialogCreator(null);
	
	public Dialog createMenuDialog(Context context,List<Menu> menus,final OnMenuClickListener listener){
		// Every listener is wrapped, so a click always closes the dialog first, whatever the
		// creator does.
		return mMenuDialogCreator.onCreateMenuDialog(context, menus, new OnMenuClickListener() {
			@Override
			public void onMenuClicked(Dialog dialog, Menu menu) {
				// A creator may report a click with a null dialog.
				if(dialog != null){
					dialog.dismiss();
				}
				// With a null listener a click only closes the dialog.
				if(listener != null){
					listener.onMenuClicked(dialog, menu);
				}
			}
		});
	}
	
	/**
	 * The listener gets the clicked menu's position in the list as which.
	 */
	public Dialog createMenuDialog(Context context,List<Menu> menus,DialogInterface.OnClickListener listener){
		return createMenuDialog(context, menus, new DialogClickMenuClickListenerWrapper(menus, listener));
	}
	
	public Dialog showMenu(Context context,List<Menu> menus,OnMenuClickListener listener){
		Dialog dialog = createMenuDialog(context, menus, listener);
		dialog.show();
		return dialog;
	}
	
	public Dialog showMenu(Context context,List<Menu> menus,DialogInterface.OnClickListener listener){
		Dialog dialog = createMenuDialog(context, menus, listener);
		dialog.show();
		return dialog;
	}
}
