/*
 * Form screen for dealing with a case. It builds the editable fields: a required case type, a
 * case_deal group holding photos and videos, a required location, and a text and voice
 * description. The fields are filled through the /task/handling/deal event, and case_deal_toast is
 * supplied as the add toast. A watermark plugin is registered, and cancel and submit tab buttons
 * are added. For the handle_self module the head adapter is built with false as its second
 * argument. No apply-info section is created.
 */
package com.garbenor.socialgov.casex.handle.wait;

import android.os.Bundle;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.base.WaterMarkInfoItemActivityPlugin;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.casex.base.CaseApplyInfoAdapter;
import com.garbenor.socialgov.casex.base.CaseBaseDetailActivity;
import com.garbenor.socialgov.casex.base.CaseBaseHeadAdapter;
import com.garbenor.socialgov.field.ChuXiongCustomFieldBuilderDelegate;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

import org.json.JSONArray;

public class CaseDealDetailActivity extends CaseBaseDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerPlugin(new WaterMarkInfoItemActivityPlugin());
		setFillEventCode("/task/handling/deal");
		// Cancel and submit are added once, in this order; only cancel gets handling in this
		// class, where it closes the screen.
		getTabButtonAdapter().addItem(R.string.cancel, R.drawable.case_bt_end);
		getTabButtonAdapter().addItem(R.string.submit, R.drawable.case_bt_submit);
	}


	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// The intent's title replaces any title set by super, and case_deal applies only when no
		// title extra is passed.
		baseAttribute.mTitleText = getIntent().getStringExtra("title");
		if(baseAttribute.mTitleText == null){
			baseAttribute.mTitleTextStringId = R.string.case_deal;
		}
	}

	@Override
	public void updateTitle(String text, String info) {
		// Both arguments are ignored, so every later title update shows case_deal, even if the
		// intent supplied another title.
		setTitleText(R.string.case_deal);
	}

	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> addTo) {
		// When the detail has loaded, its current type is preselected as a one-element JSON array
		// made from a BaseUser that holds the type id and the formatted type name.
		CustomField editField = CaseUtils.buildCaseTypeField(3).setCanEmpty(false).join(addTo);
		if(mDetail != null){
			BaseUser bu = new BaseUser(mDetail.task_type_id);
			bu.setName(mDetail.fomartTypeName());
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(WUtils.itemToJsonObject(bu));
			editField.setData(jsonArray);
		}
		// Photo and video fields join this group rather than addTo, so they sit under the
		// case_deal heading.
		CustomField cfDesc = new CustomFieldBuilder()
									.setAlias(R.string.case_deal)
									.buildGroup().join(addTo);
		new CustomFieldBuilder().setHttpKey("pics").setAlias(R.string.add_photo).buildPhoto().join(cfDesc);
		CaseUtils.buildVideoField().setHttpKey("videos").join(cfDesc);
		
		new CustomFieldBuilder().buildLine().join(addTo);
		ChuXiongCustomFieldBuilderDelegate.buildCustomFieldBuilder()
			.setHttpKey("location").setAlias(R.string.case_task_location).setCanEmpty(false).buildLocation().join(addTo);
		
		new CustomFieldBuilder().buildLine().join(addTo);
		CaseUtils.buildContentVoice("describe","voices").join(addTo);
		// These fields are appended before super runs, so any fields the base class adds come
		// after them.
		return super.onBuildCustomField(addTo);
	}

	@Override
	protected boolean onInitCheckInfoItemEmpty() {
		// When isInfoItemsEmpty reports these four fields empty, false is returned without asking
		// the base class; otherwise the base rule decides.
		if (isInfoItemsEmpty("pics", "videos", "describe", "voices")) {
			return false;
		}
		return super.onInitCheckInfoItemEmpty();
	}

	@Override
	protected CaseApplyInfoAdapter createApplyInfo(SectionAdapter adapter) {
		return null;
	}

	@Override
	protected CaseBaseHeadAdapter onCreateCaseBaseHeadAdapter() {
		if("handle_self".equals(getIntent().getStringExtra("module_name"))){
			return new CaseBaseHeadAdapter(this,false);
		}else{
			return super.onCreateCaseBaseHeadAdapter();
		}
	}


	@Override
	public int getAddToastResId() {
		return R.string.case_deal_toast;
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo btn) {
		super.onTabButtonClicked(btn);
		if(btn.equalsResId(R.id.cancel)){
			onBackPressed();
		}
	}
}
