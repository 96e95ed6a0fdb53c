/*
 * Review form with two fields: a yes/no choice sent as "type", and a free-text "remark".
 * Submission goes through bottom tab buttons instead of the title submit view, which is hidden.
 * Cancel backs out of the screen, and submit runs the title-right handler with a null view.
 */
package com.garbenor.party.shuangbaodao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.CheckBoxSheetItem;
import com.garbenor.tlib.sheet.EditMultiLineSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskApprovalActivity extends BaseSheetActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabButtonAdapter tabButtonAdapter = getTabButtonAdapter();
		tabButtonAdapter.addItem(R.string.cancel, R.drawable.tab_btn_del);
		tabButtonAdapter.addItem(R.string.submit, R.drawable.case_bt_submit);
		mTvSubmit.setVisibility(View.GONE);
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tabButtonInfo) {
		super.onTabButtonClicked(tabButtonInfo);
		// Buttons are told apart by comparing their id with the resolved label string; an id that
		// matches neither gets only the base handling.
		if(TextUtils.equals(tabButtonInfo.getId(), WUtils.getString(R.string.cancel))){
			this.onBackPressed();
		}else if(TextUtils.equals(tabButtonInfo.getId(), WUtils.getString(R.string.submit))){
			this.onTitleRightButtonClicked(null);
		}
	};
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		baseAttribute.mTitleText = "任务审核";
	}
	
	@Override
	protected List<BaseSheetItem> getSheetItemList() {
		List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
		SheetItemModel sheetItemModel = new SheetItemModel("type", "请选择审核情况", "selectyesno");
		// The choice starts with value "1" before the user touches it, so type does not start out
		// empty.
		sheetItemModel.value = "1";
		list.add(new CheckBoxSheetItem().setText("通过", "不通过").init(this, sheetItemModel));
		
		SheetItemModel editMultiLineModel = new SheetItemModel("remark", "", "textarea");
		list.add(new EditMultiLineSheetItem().setHintText("输入文字内容").init(this,editMultiLineModel));
		return list;
	}
}
