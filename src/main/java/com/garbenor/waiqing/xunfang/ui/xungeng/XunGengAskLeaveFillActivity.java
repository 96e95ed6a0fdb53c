/*
 * Builds the leave-request form: a fill screen whose submission goes out under the
 * "/patrol/api/leaveask" event code, with one required description field under a separator
 * heading.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;

import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.ui.a.fieldsitem.EditFieldsItem;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.xftask.XFTextSeperatorFieldsItem;
import com.garbenor.waiqing_xunfang.R;

public class XunGengAskLeaveFillActivity extends FillActivity {
	
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.xunfang_xungen_askleave;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Uses the same event code that XunGengAskLeaveListActivity listens for, so that list
		// reloads when a submission ends.
		setFillEventCode("/patrol/api/leaveask", null,	"");
	}
	
	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		
		XFTextSeperatorFieldsItem tsfi = new XFTextSeperatorFieldsItem(
				WUtils.getString(R.string.xunfang_xungen_discribe));
		tsfi.setPaddingTop(WUtils.dipToPixel(10)).setCanEmpty(true).addToBuild(this);
		
		EditFieldsItem efi = new EditFieldsItem("content", getString(R.string.login_input)+ getString(R.string.xunfang_xungen_discribe));
		// The content field is marked as not allowed to be empty, unlike the separator heading
		// above it.
		efi.setCanEmpty(false);
		efi.addToBuild(this);
		// Reuses the edit view provider defined in XunGengExceptionFillActivity to draw this
		// field's input.
		efi.setInfoItemViewProvider(new XunGengExceptionFillActivity.EditViewProvider());
	}

}
