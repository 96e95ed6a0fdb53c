/*
 * Fill-form field that shows a plain text line built from the item's id and its info text. In a
 * fill screen it is added as an item that may be left empty, and its info item is drawn by a
 * private provider. When the info is non-empty, the provider appends it to the id and shows the
 * "right" view; otherwise that view is hidden.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.utils.WUtils;

public class XFInfoTipFieldsItem extends FieldsItem{

	public XFInfoTipFieldsItem(String id) {
		super(id);
	}
	
	@Override
	public void onBuildFillItem(FillActivity activity,	InfoItemAdapter adapter) {
		// canEmpty(true) lets the form accept this item with no value.
		new FillActivity.FillItemBuilder(buildFillInfoItem(activity.getItemUIType()))
		.canEmpty(true)
		.build(adapter, activity);
	}

	@Override
	protected InfoItemAdapter.InfoItem onBuildInfoItem(ItemUIType uiType) {
		// Keeps the base info item and swaps only its view, so the id and info set by the base
		// class are what the provider shows.
		return super.onBuildInfoItem(uiType).viewProvider(new TextViewViewProvider());
	}

	private static class TextViewViewProvider implements InfoItemAdapter.FillItemViewProvider{

		@Override
		public View getView(int position, InfoItemAdapter.InfoItem infoItem, View convertView,
				ViewGroup parent, InfoItemAdapter adapter) {
			// The layout is inflated only when no view is passed in; a reused view keeps its
			// children, so both visibility branches below must run on every call.
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.task_fields_infotip);
			}
			String des = null;
			if (!TextUtils.isEmpty(infoItem.mInfo)) {
				// For example, id "Name" and mInfo "abc" give the text "Name (abc"; empty info
				// gives just "Name".
				des = " (" + infoItem.mInfo;
				convertView.findViewById(R.id.right).setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.right).setVisibility(View.GONE);
			}
			
			String str = des  != null ? des : "";
			((TextView)convertView.findViewById(R.id.tvName)).setText(infoItem.getId() + str);
			return convertView;
		}
		
		@Override
		public boolean equals(Object o) {
			return WUtils.equalsCheckClass(TextViewViewProvider.this, o);
		}
	}
}
