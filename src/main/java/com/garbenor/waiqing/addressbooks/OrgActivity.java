package com.garbenor.waiqing.addressbooks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.activity.UserDetailActivity;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.xftask.ExOrgActivity;

/**
 * The unit's organisation (/message/branch, search /message/searchpeople). In choose mode
 * ("choose") tapping a person returns at once (with multiple choice they are ticked and returned on
 * confirm), else the person's detail opens. Departments open level by level.
 */
public class OrgActivity extends BaseUserMultiLevelActivity{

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
		registerPlugin(new OrgHttpParamActivityPlugin());
		mEventManager.registerEventRunner(onGetExcuteEventCode(), new GetRunner());
		mEventManager.registerEventRunner(getSearchEventCode(), new SearchRunner());
		if(WUtils.isChoose(this)){
			handleInputData();
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		if(WUtils.isChoose(this) && getIntent().hasExtra("id")){
			ba.mTitleText = getIntent().getStringExtra("id");
		}else{
			ba.mTitleTextStringId = R.string.company_org;
		}
	}

	@Override
	public Class<?> getItemClass() {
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

	@Override
	protected void onOKBtnClick(View v) {
		if(WUtils.isChoose(this)){
			handleChooseResultWithHandleNoItem();
		}else{
			super.onOKBtnClick(v);
		}
	}

	@Override
	protected void onItemClicked(BaseUserAdapter adapter, BaseUser item) {
		if(item.isDept()){
			super.onItemClicked(adapter, item);
		}else if(WUtils.isChoose(this)){
			if(WUtils.checkChooseUserFilter(this, item)){
				if(isMultiChoose()){
					toggleChooseItem(item);
				}else{
					DataContext dc = new DataContext(item.getId(), item.getName());
					dc.object = item;
					setResult(Activity.RESULT_OK, new Intent().putExtra("result", dc));
					finish();
				}
			}
		}else{
			SystemUtils.launchIDActivity(this, UserDetailActivity.class, item.getId());
		}
	}
}
