/*
 * Shows the details of one leave request with refresh turned off. The request arrives in the
 * "data" intent extra. onAddFieldsItem lays it out in two sections split by a 14 dp blank gap:
 * first time and description, then status and reason.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing_xunfang.R;

public class XunGengAskLeaveDetailActivity extends DetailActivity{

	int mInfoItemTime = R.string.xunfang_xungen_askleavetime;
	int mInfoItemDiscribe = R.string.xunfang_xungen_discribe;
	int mInfoItemStatus = R.string.status;
	int mInfoItemReason = R.string.xunfang_xungen_askleavereason;
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId=R.string.detail_info;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, ahead of the base setup.
		disableRefresh();//关闭下拉
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		// Requires the caller to put a XunGengAskLeave under "data"; the value is used without a
		// null check.
		XunGengAskLeave signData = (XunGengAskLeave) getIntent().getSerializableExtra(
				"data");
		InfoItemAdapter infoItemAdapter = new InfoItemAdapter();
		infoItemAdapter.addItem(mInfoItemTime, signData.time(),false);
		infoItemAdapter.addItem(mInfoItemDiscribe, signData.content,false);
		mSectionAdapter.addSection(infoItemAdapter);
		// Spacer section; 14 dp is converted to pixels for this device.
		mSectionAdapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
		infoItemAdapter = new InfoItemAdapter();
		infoItemAdapter.addItem(mInfoItemStatus, signData.status(), false);
		infoItemAdapter.addItem(mInfoItemReason, signData.reason,false);
		mSectionAdapter.addSection(infoItemAdapter);
	}

}
