package com.garbenor.waiqing.addressbooks;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.xftask.ExOrgActivity;

/**
 * The unit's organisation (/message/branch, search /message/searchpeople). In choose mode
 * ("choose") tapping a person returns at once (with multiple choice they are ticked and returned on
 * confirm), else the person's detail opens. Departments open level by level.
 */
public class OrgActivity extends BaseOrgActivity{

	/**
	 * An item of the organisation: the same as the task assignment's organisation item, except that
	 * a person's id may also be in "uid".
	 */
	@JsonImplementation(idJsonKey="id,uid")
	public static class OrgItem extends ExOrgActivity.OrgItem{

		private static final long serialVersionUID = 1L;

		public OrgItem(String id) {
			super(id);
		}
	}

	public static class GetRunner extends SimpleMultiLevelHttpRunner{
		public GetRunner() {
			super(URLUtils.Org, OrgItem.class);
		}
	}

	public static class SearchRunner extends SimpleSearchHttpRunner{
		public SearchRunner() {
			super(URLUtils.OrgSearch, OrgItem.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds the caller's "httpmap" parameters to the organisation and search requests.
		registerPlugin(new OrgHttpParamActivityPlugin());
		// These event codes are the ones onGetExcuteEventCode and getSearchEventCode return, so
		// each request reaches its runner.
		mEventManager.registerEventRunner(onGetExcuteEventCode(), new GetRunner());
		mEventManager.registerEventRunner(getSearchEventCode(), new SearchRunner());
		if(WUtils.isChoose(this)){
			// Only choose mode reads the data the screen was opened with.
			handleInputData();
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// In choose mode an "id" extra is shown as the title; otherwise the fixed organisation
		// title is used.
		if(WUtils.isChoose(this) && getIntent().hasExtra("id")){
			ba.mTitleText = getIntent().getStringExtra("id");
		}else{
			ba.mTitleTextStringId = R.string.company_org;
		}
	}

	@Override
	public Class<?> getItemClass() {
		// Items are parsed as OrgItem, so a person's id is also read from "uid".
		return OrgItem.class;
	}

	@Override
	protected String onGetExcuteEventCode() {
		return URLUtils.Org;
	}

	@Override
	public String getSearchEventCode() {
		return URLUtils.OrgSearch;
	}
}
