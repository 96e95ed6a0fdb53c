package com.garbenor.infoitem;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

/**
 * Takes a tap on a child view of an item (e.g. the icon on the right) as a tap on the item itself
 * and hands it to the fill screen's launch.
 */
public class InfoItemChildViewClickProxy implements FieldsBaseActivity.InfoItemChildViewClickHandler {

	@Override
	public void onHandleChildViewClicked(InfoItem item, int infoItemId, View view) {
		Context context = view.getContext();
		// A view's context may be a wrapper (such as a theme wrapper) around the activity, so the
		// chain of base contexts is walked. If no FillActivity is found, the tap does nothing.
		while(context instanceof ContextWrapper && !(context instanceof FillActivity)){
			context = ((ContextWrapper) context).getBaseContext();
		}
		if(context instanceof FillActivity){
			((FillActivity) context).launchInfoItem(item, view);
		}
	}
}
