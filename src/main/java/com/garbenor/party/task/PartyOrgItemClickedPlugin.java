/*
 * Sheet click plugin that opens a multi-level list picker for a select row, passing on its single
 * or multi choice mode, its alias as title and its current value.
 */
package com.garbenor.party.task;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.party.MultiLevelListActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.SelectSheetItem;
import com.garbenor.waiqing.DataContext;

public class PartyOrgItemClickedPlugin implements BaseSheetItem.OnItemClickedPlugin{

	@Override
	public boolean onItemClick(BaseSheetItem src, View v) {
		// Other item kinds return false and leave the click unhandled here.
		if(src instanceof SelectSheetItem){
			SelectSheetItem selectSheetItem = (SelectSheetItem) src;
			Intent it = new Intent(src.getActivity(), MultiLevelListActivity.class);
			it.putExtra("multichoose", selectSheetItem.isMultiSelect());
			it.putExtra("choose", true);
			it.putExtra("title", src.getModelAlias());
			// The current value is passed as result only when non-empty, so an unset row opens the
			// picker with nothing chosen.
			if(!TextUtils.isEmpty(src.getValue())){
				it.putExtra("result", new DataContext(src.getValue(), src.getShowValue()));
			}
			
			// Request code 100; the row is then marked as the one that started the activity, so
			// the pick can be matched back to it.
			src.getActivity().startActivityForResult(it, 100);
			src.setAsStartActivityItem();
			return true;
		}
		return false;
	}

}
