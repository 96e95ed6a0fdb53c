/*
 * Shows a read-only detail form for one base-data record, with optional edit and delete tab
 * buttons. Fields are requested under the DETAIL request type. Edit opens EditActivity with the
 * same field url, the submit url and the record id, then closes this screen. Delete posts the id
 * to the delete url.
 */
package com.garbenor.socialgov.basedata.activity;

import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.basedata.BaseDataFunctionConfiguration;
import com.garbenor.socialgov.basedata.http.Urls;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.BundleBuilder;

import java.util.HashMap;

public class DetailActivity extends WriteFillActivity{

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// "edit" defaults to true, so the buttons appear unless the caller passes false, as
		// GridListActivity does, and each one also needs its own permission in the configuration.
		if(getIntent().getBooleanExtra("edit", true)){
			BaseDataFunctionConfiguration config = (BaseDataFunctionConfiguration) WQApplication.getFunctionInfo("basedata").getFunctionConfiguration();
			if(config.can_com_add()){
				getTabButtonAdapter().addItem(getString(R.string.edit), R.drawable.tab_bt_edit);
			}
			if(config.can_com_del()){
				getTabButtonAdapter().addItem(getString(R.string.delete), R.drawable.tab_btn_delete);
			}
		}
		// The title-bar action is hidden because nothing is submitted from this screen.
		mBaseScreen.getViewTitleRight().setVisibility(View.GONE);
	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.detail_info;
		baseAttribute.mActivityLayoutId = com.garbenor.waiqing_xunfang.R.layout.activity_linearlistview; 
	}
	@Override
	public void requestRefreshCustomField() {
		// Same field url as the edit form, but the DETAIL request type asks for the view variant.
		mPullToRefreshPlugin.addRefreshEvent(pushEvent(loadFildUrl(),buildGetCustomFieldHttpValues(),Urls.RequestType.DETAIL));
	}
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tabButtonInfo) {
		super.onTabButtonClicked(tabButtonInfo);
		if(tabButtonInfo.getId().equals(getString(com.garbenor.waiqing_xunfang.R.string.edit))){
			SystemUtils.launchActivity(this, EditActivity.class, 
					new BundleBuilder()
					.putString("url", loadFildUrl())
					.putString("submiturl", loadSubmitUrl())
					.putString("id", ActivityValueTransfer.getInputHttpValue(this, "id"))
					.putHttpValue("id", ActivityValueTransfer.getInputHttpValue(this, "id"))
					.build());
			// Finishing here means leaving EditActivity does not return to this detail screen.
			finish();
		}else if(tabButtonInfo.getId().equals(getString(com.garbenor.waiqing_xunfang.R.string.delete))){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", ActivityValueTransfer.getInputHttpValue(this, "id"));
			// Only the id is posted, together with the delete-success toast text.
			pushEventSuccessFinish(loadDeleteUrl(), R.string.toast_delete_success,map);
		}
		
		
	}
	@Override
	public boolean isFill() {
		return false;
	}
}
