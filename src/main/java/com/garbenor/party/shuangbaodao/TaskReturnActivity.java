/*
 * Shows a form for returning a task, with a single remark field. The plain submit view is hidden
 * and two tab buttons are added instead. Cancel goes back, and return submits by calling
 * onTitleRightButtonClicked(null).
 */
package com.garbenor.party.shuangbaodao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.EditMultiLineSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskReturnActivity extends BaseSheetActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTabButtonAdapter().addItem(R.string.cancel, R.drawable.tab_btn_del);
		getTabButtonAdapter().addItem(R.string.party_task_return, R.drawable.tab_bt_recover);
		// Hidden after super.onCreate, which is where mTvSubmit is available; the return tab
		// button takes over submitting.
		mTvSubmit.setVisibility(View.GONE);
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tabButton) {
		super.onTabButtonClicked(tabButton);
		// Buttons are matched by comparing getId with the text of the same string resources given
		// to addItem.
		if(TextUtils.equals(tabButton.getId(), WUtils.getString(R.string.cancel))){
			onBackPressed();
		}else if(TextUtils.equals(tabButton.getId(), WUtils.getString(R.string.party_task_return))){
			// Submits through the title-right path, with null because no view was tapped.
			onTitleRightButtonClicked(null);
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		baseAttribute.mTitleText = "任务回退";
	}
	
	@Override
	protected List<BaseSheetItem> getSheetItemList() {
		List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
		list.add(new EditMultiLineSheetItem().setHintText("输入回退说明").init(this, new SheetItemModel("remark", "", "textarea")));
		return list;
	}
}
