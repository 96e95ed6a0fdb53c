/*
 * Case book detail screen whose actions depend on the intent extra "case_type", the type of the
 * list tab it came from. For type "1" with the "assign" button, it adds required case-type,
 * assign-type and hidden assignee fields, plus a dispatch button that posts
 * "/task/handling/assign". For type "2" with "cancel_trash", it offers a re-accept button that
 * opens CaseBookAgainAcceptActivity. It also adds a collapsible invalid-case block (title,
 * details, spacer) ahead of the task history, shown only when the loaded case has invalid_info.
 * Choosing an assign type calls notifyAssginTypeChanged. Tapping the assignee field opens a
 * department picker that is passed that type.
 */
package com.garbenor.socialgov.casex.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.GroupTitleViewProvider;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.casex.base.CaseBaseDetailActivity;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.socialgov.casex.base.CaseInvalidAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.activity.choose.SimpleMultiLevelChooseActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

public class CaseBookDetailActivity extends CaseBaseDetailActivity{

	private String mCaseType;
	private CaseInvalidAdapter mCaseInvalidAdapter;
	private InfoItemAdapter mTitleAdapter;
	private BlankAdapter mBlankAdapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// This is read before super.onCreate, so mCaseType is already set for any of the overrides
		// below that the base setup calls.
		mCaseType = getIntent().getStringExtra("case_type");
		super.onCreate(savedInstanceState);
		mEventManager.registerEventRunner("/task/handling/assign", new SimpleRunner("/task/handling/assign"));
		addAndManageEventListener("/task/handling/assign");
	}
	
	@Override
    public void updateTitle(String order_sn,String order_id) {
        setTitleText(R.string.case_problem_deatil);
    }
	
	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> listCf) {
		 // The three fields are joined in this order: case type, assign type ("option_id"), then
		 // assignee ("assign_id"). The assignee starts hidden, and all three are marked as not
		 // allowed to be empty.
		 if(isButton("assign") && "1".equals(mCaseType)){// 分派案件
				CaseUtils.buildCaseTypeField(3)
	        	.setCanEmpty(false)
	        	.join(listCf);
	    	
		    	CaseUtils.buildAssignType("option_id", mDetail.option_list)
		    	.setCanEmpty(false)
		    	.join(listCf);
		    	
		    	CaseUtils.buildAssignCustomField("assign_id", "/task/basics/depts")
		    	.setBoolean("visiable", false)
		    	.setCanEmpty(false)
		    	.join(listCf);
		    }
		return listCf;
	}
	
	@Override
	protected void createHistory(SectionAdapter sectionAdapter) {
		// The expand listener is given the invalid-case adapter, so the title row expands or
		// collapses that section; the inline assignment stores the adapter in the same step.
		mTitleAdapter = createTitleAdapter(getString(R.string.case_invalid_details), new GroupTitleViewProvider.HideableExpandListener(
				mCaseInvalidAdapter = new CaseInvalidAdapter(this)));
		sectionAdapter.addSection(mTitleAdapter);
		sectionAdapter.addSection(mCaseInvalidAdapter);
		sectionAdapter.addSection(mBlankAdapter = new BlankAdapter(SystemUtils.dipToPixel(this, 10)));
		
		// The block starts hidden and onUpdateItem shows it only when the loaded case carries
		// invalid_info; the task history is added after it, below.
		setInvalidCaseIsShow(false);
		//创建任务记录
			super.createHistory(sectionAdapter);
	}
	
	@Override
	protected void onUpdateItem(CaseInfo caseInfo) {
		super.onUpdateItem(caseInfo);
		if(caseInfo.invalid_info != null){
			setInvalidCaseIsShow(true);
			// The null checks let setInvalidCaseIsShow and setData be called safely before
			// createHistory has built the adapters.
			if(mCaseInvalidAdapter != null){
				mCaseInvalidAdapter.setData(caseInfo.invalid_info);
			}
		}else{
			setInvalidCaseIsShow(false);
		}
	}
	
	@Override
	protected void onInfoItemDataSetChanged(String id, boolean hidden) {
		super.onInfoItemDataSetChanged(id, hidden);
		if("option_id".equals(id)){
			InfoItem item = getInfoItemById(id);
			// Only an assign type that has actually been chosen (a find result is present) is
			// passed to notifyAssginTypeChanged; clearing the choice skips the call.
			if(item.mFindResult != null){
				notifyAssginTypeChanged(item);
			}
		}
	}
	
	@Override
	protected boolean onInterceptLaunchInfoItem(InfoItem item, View view) {
		if("assign_id".equals(item.getId())){
			// The assignee field opens the department picker with the current assign type;
			// returning true skips the base launch.
			launchAssginChooseActivity(item,mAssginType);
			return true;
		}
		return super.onInterceptLaunchInfoItem(item, view);
	}
	
	@Override
	public void setInfoItemVisiable(InfoItem item, boolean visiable) {
		super.setInfoItemVisiable(item, visiable);
		// The row is notified right after its visibility changes, so the hidden assignee row
		// appears or disappears at once.
		notifyInfoItemChanged(item, null);
	}
	
	public void launchAssginChooseActivity(InfoItem item,String option_id){
		String sTitle = String.valueOf(item.mName);
		Intent intent = new Intent(this, SimpleMultiLevelChooseActivity.class);
		Bundle b = new Bundle();
		// The case id and the assign type go into the picker's request to "/task/basics/depts" as
		// extra HTTP values, along with the field's current find result.
		ActivityValueTransfer.addHttpMapValue(b, "id", mDetail.getId());
		ActivityValueTransfer.addHttpMapValue(b, "option_id", option_id);
		intent.putExtras(SimpleChoosePlugin.buildChooseBundle("/task/basics/depts", 
				BaseUser.class, item.mFindResult, b));
		intent.putExtra("title",sTitle);
		// The request code is registered under the field's id ("assign_id").
		startActivityForResult(intent, registerLaunchCode(item.getId()));
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
	}
	
	public void addBtnItem(int stringId,int iconId){
		getTabButtonAdapter().addItem(WUtils.getString(stringId),iconId);
	}
	
	@Override
	public void onUpdateButton() {
		super.onUpdateButton();
		// The buttons are cleared first so that each update rebuilds them instead of adding
		// duplicates.
		getTabButtonAdapter().clear();
		
		boolean bAssign = "1".equals(mCaseType);
		boolean bTrash = "2".equals(mCaseType); 
		
		// At most one extra button is added: dispatch for type "1", re-accept for type "2", and
		// none for any other type.
		if (isButton("assign") && bAssign) {
			addBtnItem(R.string.case_assgin_dispatch, R.drawable.tab_bt_deal);
		}else if(isButton("cancel_trash") && bTrash){
			addBtnItem(R.string.case_book_again_accept, R.drawable.tab_bt_cxsl);
		}
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo buttonInfo) {
		super.onTabButtonClicked(buttonInfo);
		if (buttonInfo.equalsResId(R.string.case_assgin_dispatch)) {
			// The form values from buildHttpValues, plus the case id, are posted to the assign
			// code registered in onCreate.
			HashMap<String, String> map= buildHttpValues();
			map.put("id", getId());
			pushEventSuccessFinish("/task/handling/assign",R.string.case_assgin_toast,map);
		}else if(buttonInfo.equalsResId(R.string.case_book_again_accept)){
			Intent i = new Intent(this,CaseBookAgainAcceptActivity.class);
			i.putExtra("id", getId());
			startActivity(i);
			// The detail screen closes as the remark screen opens, so finishing the remark screen
			// does not return here.
			finish();
		}
	}
	
	/**
	 * All three parts of the invalid-case block are switched together, so the title, details and
	 * spacer always share one visibility.
	 */
	public void setInvalidCaseIsShow(boolean bShow){
		if(mTitleAdapter != null){
			mTitleAdapter.setIsShow(bShow);
		}
		if(mCaseInvalidAdapter != null){
			mCaseInvalidAdapter.setIsShow(bShow);
		}
		if(mBlankAdapter != null){
			mBlankAdapter.setIsShow(bShow);
		}
	}
}
