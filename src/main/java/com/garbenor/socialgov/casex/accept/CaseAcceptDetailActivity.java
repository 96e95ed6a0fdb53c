/*
 * Detail screen for accepting a case: onCreate registers a request runner for the acceptance
 * endpoint and makes it the fill event. When the accept button applies, onBuildCustomField adds a
 * type field, a pass/fail check, hidden invalid-type and approver fields, and a reason field.
 * Choosing an option in the check flows through notifyInfoItemChanged into notifyAcceptChanged,
 * which toggles the hidden fields and swaps the reason hint and the type field's required state.
 */
package com.garbenor.socialgov.casex.accept;

import android.os.Bundle;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseDetailActivity;
import com.garbenor.socialgov.casex.base.CaseApplyInfoAdapter;
import com.garbenor.socialgov.casex.base.CaseBaseHeadAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

import java.util.List;

public class CaseAcceptDetailActivity extends CaseDetailActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The runner must be registered under the same code that setFillEventCode receives on the
		// next line.
		mEventManager.registerEventRunner(Urls.Accept, new SimpleRunner(Urls.Accept));
		setFillEventCode(Urls.Accept);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.case_accpet_lian;
	}
	
	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> listField) {
		if(isButton("accept")){
			buildTypeField("task_type_id").join(listField);
			
			new CustomFieldBuilder().setHttpKey("type").setAlias(R.string.case_accpet_check).buildChecked().join(listField);
			// Invalid type and approver start hidden but cannot be left empty; they are shown only
			// when the check is set to reject.
			new CustomFieldBuilder().setHttpKey("invalid_type_id")
			.setAlias(R.string.case_invalid_type).setVisiable(false).setCanEmpty(false).buildSelect("/task/invalidType/select", null).join(listField);
			new CustomFieldBuilder().setHttpKey("approver_uid")
			.setAlias(R.string.approval_approver).setVisiable(false).setCanEmpty(false).buildSelect("/task/invalidType/approveUser", null).join(listField);
			new CustomFieldBuilder().setHttpKey("trash_reason").setString("hint", getString(R.string.case_info_hint)).buildInput().join(listField);
		}
		
		return listField;
	}
	
	@Override
	public void notifyInfoItemChanged(InfoItemAdapter.InfoItem item) {
		super.notifyInfoItemChanged(item);
		if(item.getId().equals("type")){
			if(item.mFindResult != null){
				// Only option id "1" counts as accept; any other selected id, such as "2", is
				// treated as reject. An item with no selection is ignored.
				boolean bAccept = item.mFindResult.getId().equals("1");
				notifyAcceptChanged(bAccept);
			}
		}
	}
	
	@Override
	public void setInfoItemVisiable(InfoItemAdapter.InfoItem item, boolean vis) {
		super.setInfoItemVisiable(item, vis);
		notifyInfoItemChanged(item, null);
	}
	
	@Override
	public boolean isHandleUrl() {
		// Compares with the handling endpoint, not with Urls.Accept set in onCreate.
		return "/task/handling/handle".equals(getFillEventCode());
	}
	
	@Override
	protected CaseBaseHeadAdapter onCreateCaseBaseHeadAdapter() {
		return new CaseBaseHeadAdapter(this);
	}
	
	/**
	 * Assumes the four items were built by onBuildCustomField, since no lookup is checked.
	 * Accepting hides invalid type and approver, sets the reason hint to case_info_hint and makes
	 * the type field required; rejecting shows them, uses the remark hint and drops the
	 * requirement.
	 */
	public void notifyAcceptChanged(boolean bAccept){
		InfoItemAdapter.InfoItem typeitem = getInfoItemById("task_type_id");
		InfoItemAdapter.InfoItem invalidItem = getInfoItemById("invalid_type_id");
		InfoItemAdapter.InfoItem approverItem = getInfoItemById("approver_uid");
		InfoItemAdapter.InfoItem itemReason = getInfoItemById("trash_reason");
		setInfoItemVisiable(invalidItem, !bAccept);
		setInfoItemVisiable(approverItem, !bAccept);
		if(bAccept){//通过
			itemReason.setExtra("hint", getString(R.string.case_info_hint));
			typeitem.updateMustFit(true);
		}else{//不通过
			itemReason.setExtra("hint", getString(R.string.remark));
			typeitem.updateMustFit(false);
		}
		notifyInfoItemChanged(itemReason);
		notifyInfoItemChanged(typeitem);
	}

	@Override
	protected CaseApplyInfoAdapter createApplyInfo(SectionAdapter adapter) {
		return null;
	}

	@Override
	protected void createHistory(SectionAdapter adapter) {
		
	}
}
