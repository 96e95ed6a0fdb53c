/*
 * Wraps the library select layout so that a change to this item, whose id holds "_flag", also
 * refreshes the item with "_flag" removed, such as "count_flag" refreshing "count".
 * HideCheckCustomFieldLayoutText reads that flag item to hide or show its partner.
 */
package com.garbenor.socialgov.basedata.field;

import com.garbenor.infoitem.CustomField;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

public class DoHideCustomFieldLayoutSelect extends com.garbenor.infoitem.CustomFieldLayoutSelect {

	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter infoItemAdapter,
			InfoItemAdapter.InfoItem infoItem, CustomField field) {
		infoItem = super.onLayoutFieldLayout(infoItemAdapter, infoItem, field);
		infoItem.infoItemUpdater(new InfoItemAdapter.InfoItemUpdater(){

			@Override
			public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem item,
					DataContext dataContext) {
				mActivity.notifyInfoItemChanged(item.getId().replace("_flag", ""));
				return false;
			}
			
		});
		return infoItem;
	}
}
