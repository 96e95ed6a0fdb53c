/*
 * Fields item that adds one row to the fill adapter, whose view is a gray separator layout. The
 * no-arg constructor gives it a random UUID id, so several separators can sit in one form without
 * sharing an id.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.UUID;

public class GraySeperatorFieldsItem extends FieldsItem{
	
	public GraySeperatorFieldsItem(){
		this(UUID.randomUUID().toString());
	}
	
	public GraySeperatorFieldsItem(String id){
		super(id);
	}
	
	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter adapter) {
		// Built with the activity's current UI type; no plugins or data handling are attached.
		adapter.addItem(buildFillInfoItem(activity.getItemUIType()));
	}
	
	@Override
	protected InfoItemAdapter.InfoItem onBuildInfoItem(ItemUIType itemUIType) {
		return super.onBuildInfoItem(itemUIType).viewProvider(new GrayViewProvider());
	}
	
	private static class GrayViewProvider implements InfoItemAdapter.FillItemViewProvider{

		@Override
		public View getView(int position, InfoItemAdapter.InfoItem infoItem, View convertView, 
				ViewGroup parent, InfoItemAdapter adapter) {
			if(convertView == null){
				// Inflates only when there is no recycled view; a recycled view is returned
				// unchanged because the layout holds no per-row data.
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.fields_gray_seperator_wrap);
			}
			return convertView;
		}
		
		@Override
		public boolean equals(Object o) {
			return WUtils.equalsCheckClass(this, o);
		}
	}
}
