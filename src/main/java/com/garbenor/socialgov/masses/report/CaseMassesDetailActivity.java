/*
 * Shows the detail of a masses-reported case on top of the shared case detail screen. It forwards
 * a module_name extra as a request parameter. It appends a rating field when the case has a score
 * or may be starred. It adds a collapsible section for invalidation details that stays hidden
 * unless the loaded case carries invalid_info.
 */
package com.garbenor.socialgov.masses.report;

import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.Event;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.infoitem.GroupTitleViewProvider;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseDetailActivity;
import com.garbenor.socialgov.casex.base.CaseBaseHeadAdapter;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.socialgov.casex.base.CaseInvalidAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;

import java.util.List;

public class CaseMassesDetailActivity extends CaseDetailActivity {
	
	private InfoItemAdapter mTitleAdapter;
	private CaseInvalidAdapter mCaseInvalidAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String moduleId = getIntent().getStringExtra("module_name");
		// Registered before super.onCreate so the parameter plugin is in place while the base
		// creation runs; a missing or empty extra adds nothing.
		if ( !TextUtils.isEmpty(moduleId) ){
			registerPlugin(new SimpleHttpParamActivityPlugin("module_name",moduleId));
		}
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
	}
	@Override
	protected void onInitCustomFieldLayoutPlugin() {
		super.onInitCustomFieldLayoutPlugin();
		// Maps the ratingReport layout key used in onBuildCustomField to its layout class.
		registerCustomFieldLayoutClazz("ratingReport", RatingReportLayoutPlugin2.class);
	}
	@Override
	protected CaseBaseHeadAdapter onCreateCaseBaseHeadAdapter() {
		
		return  new CaseBaseHeadAdapter(CaseMassesDetailActivity.this, false);
	}
	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> fields) {
		// can_star must be exactly "1" to allow starring; "1" adds the rating field whatever the
		// score, while "0" adds it only if checkScoreRational accepts the score.
		boolean canStar = "1".equals(mDetail.can_star);
		String score = mDetail.score;
		if ( RatingReportLayoutPlugin2.checkScoreRational(score) || canStar){
			new CustomFieldBuilder().buildLine().join(fields);
			// The field carries the case id and the can_star flag as properties, and its value is
			// sent under the HTTP key score.
			new CustomFieldBuilder().setData(score).setString("case_id", mDetail.getId())
			.setBoolean("can_star", canStar).setHttpKey("score").build("ratingReport").join(fields);
		}
		return fields;
	}
	@Override
	protected void createHistory(SectionAdapter sectionAdapter) {
		// invalid
		
		mTitleAdapter = createTitleAdapter(getString(R.string.case_invalid_details), 
				new GroupTitleViewProvider.HideableExpandListener(mCaseInvalidAdapter = new CaseInvalidAdapter(CaseMassesDetailActivity.this)));
		// The title is added first so the expandable title sits directly above the invalid-details
		// list that its listener hides and shows.
		sectionAdapter.addSection(mTitleAdapter);
		sectionAdapter.addSection(mCaseInvalidAdapter);
		// hidden until an item with invalid info is loaded
		setInvalidCaseIsShow(false);
	}
	@Override
	protected void onUpdateItem(CaseInfo item) {
		super.onUpdateItem(item);
		// Both adapters are toggled on every update, so a case without invalid_info hides a
		// section that was shown for an earlier case.
		if( item.invalid_info != null){
			setInvalidCaseIsShow(true);
			if(mCaseInvalidAdapter != null){
				mCaseInvalidAdapter.setData(item.invalid_info);
			}
		}else{
			setInvalidCaseIsShow(false);
		}
	}
	
	@Override
	public void updateButton(Event event) {
		super.updateButton(event);
	}
	
	public void setInvalidCaseIsShow(boolean isShow){
		// The null checks let this run before createHistory has built the adapters.
		if(mTitleAdapter!= null){
			mTitleAdapter.setIsShow(isShow);
		}
		if(mCaseInvalidAdapter != null){
			mCaseInvalidAdapter.setIsShow(isShow);
		}
	}
}
