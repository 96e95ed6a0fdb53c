/*
 * Base detail screen for an application: it takes the id from the launching intent, loads the item
 * through the subclass's detail event and keeps the latest result in mApplyItem through
 * onUpdateUI. That field then feeds the approval panel and the bundle passed to the edit screen.
 */
package com.garbenor.waiqing.ui.approval;

import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.infoitem.displayer.MoneyInfoItemDisplayer;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;

public abstract class ApprovalDetailActivity extends DetailActivity
	implements View.OnClickListener,ApprovalFieldsDetailActivityPlugin.ApprovalInterface,DetailActivity.UpdateUIActivityPlugin<ApplyItem>{

	protected MoneyInfoItemDisplayer mMoneyDisplayer = new MoneyInfoItemDisplayer();
	protected ApplyItem mApplyItem;
	protected String mId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so mId and the hide-on-first-load flag are set before the
		// base class setup.
		onInitApplyItem();
		super.onCreate(savedInstanceState);
		
		registerPlugin(this);
		bindUpdateEventCode(getModifyEventCode());
		
		updateBaseItem(mApplyItem);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleText = FunUtils.getDetailTitle(this);
	}

	protected void onInitApplyItem(){
		// An item passed as "data" is used only for its id; otherwise the id comes from the "id"
		// extra, as sent by the chat plugin.
		mApplyItem = (ApplyItem) getIntent().getSerializableExtra("data");
		if(mApplyItem == null){
			mId = getIntent().getStringExtra("id");
		}else{
			mId = mApplyItem.getId();
		}
		setIsHideViewFirstLoad(true);
		
		// Cleared so that mApplyItem only holds an item delivered through onUpdateUI.
		mApplyItem = null;
	}
	
	@Override
	public void onClick(View v) {

	}
	
	@Override
	public void onPullDownToRefresh() {
		// Refresh raises the detail event with the id as its only parameter.
		pushEventRefresh(getDetailEventCode(),new Object[]{mId});
	}
	
	protected void addCommonAdapter(){
		// Adds the shared photo and approval fields; the approval field reads its item back
		// through this activity.
		new PhotoFieldsItem("pics")
			.setSimplePhotoValuesDataContextCreator()
			.addToBuild(this);
		new ApprovalFieldsItem("approval_id").setDetailApprovalInterface(this).addToBuild(this);
	}
	
	@Override
	protected boolean onInitLaunchFillActivityBundle(Bundle bundle) {
		super.onInitLaunchFillActivityBundle(bundle);
		// Until a detail has loaded, no item is passed and false is returned.
		if(mApplyItem != null){
			bundle.putSerializable("data", mApplyItem);
			return true;
		}
		return false;
	}
	
	public abstract String getDetailEventCode();
	public abstract String getModifyEventCode();
	public abstract String getDeleteEventCode();
	public abstract String getApproveEventCode();
	
	@Override
	public ApprovalItemBase getApprovalItem() {
		// Null until onUpdateUI has delivered an item.
		return mApplyItem;
	}

	@Override
	public void onUpdateUI(ApplyItem data) {
		mApplyItem = data;
	}
	
}
