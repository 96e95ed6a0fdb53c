/*
 * Defines a form field that shows only its name as a divider heading in a fill screen, with an
 * adjustable top padding. When the fill screen builds its items, this field adds one info item
 * whose view comes from the private provider below.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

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

public class XFTextSeperatorFieldsItem extends FieldsItem {

	private int pandingTop;
	
	public XFTextSeperatorFieldsItem(String name) {
		super(name);
	}
	
	/**
	 * Returns this for chaining. The padding applies only to views inflated after it is set,
	 * because reused views keep the padding they were given.
	 */
	public XFTextSeperatorFieldsItem setPaddingTop(int pandingTop){
		this.pandingTop=pandingTop;
		return this;
	}

	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter infoItemAdapter) {
		infoItemAdapter.addItem(buildFillInfoItem(activity.getItemUIType()));
	}
	
	@Override
	protected InfoItemAdapter.InfoItem onBuildInfoItem(ItemUIType itemUIType) {
		return super.onBuildInfoItem(itemUIType)
				.viewProvider(new TextViewViewProvider());
	}

	private class TextViewViewProvider implements InfoItemAdapter.FillItemViewProvider{

		@Override
		public View getView(int position, InfoItemAdapter.InfoItem infoItem, View convertView,ViewGroup parent, InfoItemAdapter infoItemAdapter) {
			if(convertView==null){
				convertView=SystemUtils.inflate(parent.getContext(), R.layout.task_fields_text_seperator);
				convertView.setPadding(0, pandingTop, 0, 0);
			}
			((TextView)convertView.findViewById(R.id.tvName)).setText(infoItem.getId());
			return convertView;
		}
		
		@Override
		public boolean equals(Object o) {
			return WUtils.equalsCheckClass(this, o);
		}
		
	}
	
}
