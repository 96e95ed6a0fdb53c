package com.garbenor.infoitem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.model.IdAndName;

/**
 * 点击时弹出选项列表（option_data），选中项的 id/name 作为条目的值。
 */
public class InfoItemLaunchProviderListMenu implements FillActivity.InfoItemLaunchProvider {

	private IdAndName[] mMenus;

	public InfoItemLaunchProviderListMenu(IdAndName[] menus){
		mMenus = menus;
	}

	@Override
	public void onLaunch(final InfoItem infoItem, View v, final FillActivity activity) {
		if(mMenus == null || mMenus.length == 0){
			return;
		}
		String[] names = new String[mMenus.length];
		for(int i = 0; i < mMenus.length; i++){
			names[i] = mMenus[i].name;
		}
		new AlertDialog.Builder(activity)
				.setTitle(infoItem.mName)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						IdAndName menu = mMenus[which];
						activity.setDataContextAndNotify(infoItem.getId(), new DataContext(menu.id, menu.name));
					}
				}).show();
	}
}
