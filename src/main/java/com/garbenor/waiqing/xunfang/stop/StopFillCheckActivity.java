/*
 * Form for submitting a check on one stop record. The photo field (up to nine, optional) and a
 * required content field are posted to /loc/port/saveApply along with the record id as
 * stop_record_id. isModify returns false, so the form is an add, and pushAddEvent sends the
 * collected values and finishes on success.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.customfields.FillCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.EditFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.GraySeperatorFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.ui.a.fieldsitem.view.InfoItemAdapterCreator2;
import com.garbenor.waiqing.xunfang.ui.ChooseWaterAlbumAndSystemAlbumPictureProvider;
import com.garbenor.waiqing_xunfang.R;

public class StopFillCheckActivity extends FillActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the saveApply endpoint together with StopItem and the "id" key.
		setFillEventCode("/loc/port/saveApply", StopItem.class,"id");
		// The record id comes from this activity's "id" extra and is added to the request as
		// stop_record_id.
		registerPlugin(new SimpleHttpParamActivityPlugin("stop_record_id",getIntent().getStringExtra("id")));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.stop_apply_check;
	}
	
	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		// Set as the default listener before the items below are added.
		BaseCustomFieldsListener custom  = new FillCustomFieldsListener(this,mSectionAdapter);
		custom.setInfoItemAdapterCreator(new InfoItemAdapterCreator2());
		setDefaultCustomFieldsListener(custom);

		new GraySeperatorFieldsItem().addToBuild(this);
		UIParam param = new UIParam();
		// At most 9 photos, with no add-photo caption.
		param.setMaxCount(9).setAddPhotoText(false);
		new PhotoFieldsItem("images")
		.setUIParam(param)
		.setChoosePictureProvider(new ChooseWaterAlbumAndSystemAlbumPictureProvider())
		.setSimplePhotoValuesDataContextCreator()
		.setName("")
		.setCanEmpty(true)
		.addToBuild(this);
		new GraySeperatorFieldsItem().addToBuild(this);
		// The content text must be filled in before submitting.
		new EditFieldsItem("content")
				.setName(R.string.stop_fill_check_content)
				.setCanEmpty(false)
				.addToBuild(this);
	}
	
	@Override
	protected void pushAddEvent() {
		pushEventSuccessFinish(
				"/loc/port/saveApply", 
				R.string.toast_submit_success,
				new Object[]{
					buildHttpValuesByFillProvider()
					});
	}

	@Override
	public boolean isModify() {
		return false;
	}
}
