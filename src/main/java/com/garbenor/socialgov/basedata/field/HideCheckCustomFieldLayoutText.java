/*
 * Numeric text field whose visibility follows a companion item with the same id plus "_flag". Each
 * time the row view is built, isHide looks up the flag item; when it is missing, has no result or
 * has result id "0", the row is hidden and its value forced to "0", and otherwise the row is
 * shown.
 */
package com.garbenor.socialgov.basedata.field;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldLayoutText;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.view.WhiteStyleInfoItemViewProvider;

public class HideCheckCustomFieldLayoutText extends CustomFieldLayoutText{
	
	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter infoItemAdapter,
			InfoItemAdapter.InfoItem infoItem, CustomField field) {
		infoItem = super.onLayoutFieldLayout(infoItemAdapter, infoItem, field);
		infoItem.viewProvider(new HideWhiteStyleInfoItemViewProvider());
		infoItem.editInputType(InputType.TYPE_CLASS_NUMBER);
		return infoItem;
	}


	private class HideWhiteStyleInfoItemViewProvider extends WhiteStyleInfoItemViewProvider{

		@Override
		public View getView(int position, final InfoItemAdapter.InfoItem item, View convertView,
				ViewGroup parent, InfoItemAdapter adapter) {
			View view = super.getView(position, item, convertView, parent, adapter);
			if(isHide(adapter, item)){
				// A hidden row still gets the value "0" rather than keeping what was typed.
				adapter.hideItem(item);
				HideCheckCustomFieldLayoutText.this.mActivity.setDataContext(
						item.getId(), buildFindResult(item.getId(), "0"));
			}else{
				adapter.showItem(item);
			}
			return view;
		}
		
		public boolean isHide(InfoItemAdapter adapter, InfoItemAdapter.InfoItem item){
			// Example: item "count" is shown only when "count_flag" has a result whose id is not
			// "0".
			InfoItemAdapter.InfoItem itemHide = HideCheckCustomFieldLayoutText.this.mActivity.getInfoItemById(item.getId() + "_flag");
			return itemHide == null || 
					itemHide.mFindResult == null ||
					itemHide.mFindResult.getId().equals("0");
		}
		
		/**
		 * Reuses the item's existing data context when there is one, else makes a new one, and
		 * sets both id and showString to the given value.
		 */
		public DataContext buildFindResult(String itemId, String id){
			DataContext dc = HideCheckCustomFieldLayoutText.this.mActivity.getDataContext(itemId);
    		if(dc == null){
    			dc = new DataContext(id);
    		}
    		dc.id = id;
			dc.showString = id;
			return dc;
		}
	}
}
