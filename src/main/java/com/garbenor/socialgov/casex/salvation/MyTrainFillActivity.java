/*
 * Builds a form for a training entry and saves it to "/basicData/train/edit". That save url is put
 * in the intent as "extra_save_url" before the base onCreate runs. The form has required name and
 * phone inputs, four optional selects that load their options from "/basicData/train/select" with
 * type 1 to 4, and a required skills text area. When a save succeeds, a report-success toast shows
 * before the base success handling runs.
 */
package com.garbenor.socialgov.casex.salvation;

import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.EditSingleLineSheetItem;
import com.garbenor.tlib.sheet.SelectSheetItem;
import com.garbenor.tlib.sheet.SheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTrainFillActivity extends BaseSheetActivity{
	
	/**
	 * Holds the phone item, which is assigned each time getSheetItemList builds the list.
	 */
	private EditSingleLineSheetItem mEditSingleLineSheetItem;
	
	@Override
	protected List<BaseSheetItem> getSheetItemList() {
		List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
		//姓名
		EditSingleLineSheetItem name =  new EditSingleLineSheetItem();
		name.init(this, new SheetItemModel("name",WUtils.getString(R.string.salvation_fill_name),"input").setMustFill());
		list.add(name);
		// 联系电话
		mEditSingleLineSheetItem = new EditSingleLineSheetItem();
		mEditSingleLineSheetItem.init(this, new SheetItemModel("phone",WUtils.getString(R.string.salvation_fill_phone),"int").setMustFill());
		mEditSingleLineSheetItem.setValueChecker(new SheetItem.ValueChecker() {
			
			@Override
			public boolean check(SheetItem item, boolean report) {
				
				String value = item.getValue();
				if (TextUtils.isEmpty(value)) {
					return false;
				}
				if(report && value.length() != 11){
					ToastManager.getInstance().show(R.string.salvation_mobile_phone_number_has_error);
					return false;
				}
				return true;
			}
		});
		list.add(mEditSingleLineSheetItem);
		//性别
		SelectSheetItem sex = new SelectSheetItem();
		// All four selects share one list url, and the type parameter, 1 to 4, is the only thing
		// that tells their option requests apart.
		sex.setListUrl("/basicData/train/select").setListUrlParams(
		        new HttpMapValueBuilder().put("type", 1).build());
		sex.init(this,new SheetItemModel("sex",WUtils.getString(R.string.salvation_fill_gender),"select"));
		list.add(sex);
		SelectSheetItem rshape = new SelectSheetItem();
		rshape.setListUrl("/basicData/train/select").setListUrlParams(
		        new HttpMapValueBuilder().put("type", 2).build());
		rshape.init(this,new SheetItemModel("identity",WUtils.getString(R.string.salvation_fill_identity),"select"));
		
		list.add(rshape);
		SelectSheetItem jobType = new SelectSheetItem();
		jobType.setListUrl("/basicData/train/select").setListUrlParams(
		        new HttpMapValueBuilder().put("type", 3).build());
		jobType.init(this,new SheetItemModel("age",WUtils.getString(R.string.salvation_fill_age),"select"));
		
		list.add(jobType);

		SelectSheetItem positionName = new SelectSheetItem();
		positionName.setListUrl("/basicData/train/select").setListUrlParams(
		        new HttpMapValueBuilder().put("type", 4).build());
		positionName.init(this,new SheetItemModel("education",WUtils.getString(R.string.salvation_fill_education_background),"select"));
		
		list.add(positionName);
		 LimitTextAreaSheetItem pproblems = new LimitTextAreaSheetItem();
		// Input is capped at 300 characters, and unlike the selects this field is must-fill.
		pproblems.setHint(WUtils.getString(R.string.salvation_please_input)).setMaxLength(300);
		pproblems.init(this,new SheetItemModel("professional_skills",WUtils.getString(R.string.salvation_fill_status_problem),"limit_text_area").setMustFill());
		
		list.add(pproblems);
		return list;
	}
	
	@Override
	protected void onDataSaveSuccess(Object obj) {
		ToastManager.getInstance().show(R.string.report_success);
		super.onDataSaveSuccess(obj);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.salvation_fill_train;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extra is put in before super.onCreate so it is already present while the base
		// activity sets itself up.
		getIntent().putExtra("extra_save_url", "/basicData/train/edit");
		super.onCreate(savedInstanceState);
		getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
	}
}
