package com.garbenor.infoitem;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

/**
 * 把条目内子控件（如右侧图标）的点击当作条目本身的点击，交给填写页的启动流程。
 */
public class InfoItemChildViewClickProxy implements FieldsBaseActivity.InfoItemChildViewClickHandler {

	@Override
	public void onHandleChildViewClicked(InfoItem item, int infoItemId, View view) {
		Context context = view.getContext();
		while(context instanceof ContextWrapper && !(context instanceof FillActivity)){
			context = ((ContextWrapper) context).getBaseContext();
		}
		if(context instanceof FillActivity){
			((FillActivity) context).launchInfoItem(item, view);
		}
	}
}
