package com.garbenor.infoitem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.model.IdAndName;

import java.util.List;

/**
 * A tap shows the option list (option_data); the chosen option's id/name becomes the item's value.
 */
public class InfoItemLaunchProviderListMenu implements FillActivity.InfoItemLaunchProvider {

	private List<IdAndName> mMenus;

	public InfoItemLaunchProviderListMenu(List<IdAndName> menus){
		mMenus = menus;
	}

	@Override
	public void onLaunch(final InfoItem infoItem, View v, final FillActivity activity) {
		// With no options, a tap does nothing and no dialog opens.
		if(mMenus == null || mMenus.isEmpty()){
			return;
		}
		// The names keep the list order, so the tapped index `which` picks the same option from
		// mMenus. The list is kept as given, not copied.
		String[] names = new String[mMenus.size()];
		for(int i = 0; i < names.length; i++){
			names[i] = mMenus.get(i).name;
		}
		new AlertDialog.Builder(activity)
				.setTitle(infoItem.mName)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						IdAndName menu = mMenus.get(which);
						activity.setDataContextAndNotify(infoItem.getId(), new DataContext(menu.id, menu.name));
					}
				}).show();
	}
}
