/*
 * Click handler for select-type sheet items that opens MultiLevelListActivity under request code
 * 100, passing the item's multi-select setting and using its alias as the title. Other item types
 * return false.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.party.MultiLevelListActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.SelectSheetItem;
import com.garbenor.waiqing.DataContext;

public class PartyOrgItemClickedPlugin implements BaseSheetItem.OnItemClickedPlugin{

	@Override
	public boolean onItemClick(BaseSheetItem baseSheetItem, View view) {
		if(baseSheetItem instanceof SelectSheetItem){
			SelectSheetItem selectSheetItem = (SelectSheetItem) baseSheetItem;
			Intent intent = new Intent(baseSheetItem.getActivity(), MultiLevelListActivity.class);
			intent.putExtra("multichoose", selectSheetItem.isMultiSelect());
			intent.putExtra("choose", true);
			intent.putExtra("title", baseSheetItem.getModelAlias());
			// An existing value is passed in as the result extra, built from the value and its
			// shown text; an empty value sends no result extra.
			if (!TextUtils.isEmpty(baseSheetItem.getValue())) {
				DataContext dataContext = new DataContext(baseSheetItem.getValue(),baseSheetItem.getShowValue());
				intent.putExtra("result", dataContext);
			}
			baseSheetItem.getActivity().startActivityForResult(intent, 100);
			baseSheetItem.setAsStartActivityItem();
			return true;
		}
		return false;
	}
}
