/*
 * Chooser for subordinates, loaded through "/index/subordinate" and searched through
 * "/index/searchsubordinate", with both parsed into Subordinate items. Multi-choose stays on
 * unless the "multichoose" extra is false; in single-choose mode one selection returns the result
 * at once. When mAddSelf is set, the local user is inserted into the root level after the leading
 * department entries. An optional cancel button in the title bar finishes the activity.
 */
package com.garbenor.waiqing.activity.choose;

import android.os.Bundle;
import android.view.View;

import com.garbenor.core.R;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.addressbooks.OrgHttpParamActivityPlugin;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.model.Subordinate;
import com.garbenor.waiqing.model.UserDetail;

import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;

public class SubordinateActivity extends BaseUserMultiLevelActivity{
	
	public static final String Extra_AddSelf = "isadd";
	
	protected boolean mAddSelf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the "isadd" extra is absent, mAddSelf defaults to false in multi-choose mode and to
		// true in single-choose mode.
		if(isMultiChoose()){
			mAddSelf = getIntent().getBooleanExtra(Extra_AddSelf, false);
		}else{
			mAddSelf = getIntent().getBooleanExtra(Extra_AddSelf, true);
		}
		
		handleInputData();
		
		registerPlugin(new OrgHttpParamActivityPlugin());
		setNoResultTextId(R.string.no_result_subordinate);
		if(mEditText != null){
			mEditText.setHint(R.string.org_search_hint);
		}
		mEventManager.registerEventRunner("/index/subordinate", new GetRunner());
		mEventManager.registerEventRunner("/index/searchsubordinate", new SearchRunner());
		
		if(getIntent().getBooleanExtra("add_cancel", false)){
			addCancelButton();
		}
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		
		// The title falls back from "title" to "name" to the raw "id" extra, and it overrides any
		// title the base class set.
		if(getIntent().hasExtra("title")){
			ba.mTitleText = getIntent().getStringExtra("title");
		}else if(getIntent().hasExtra("name")){
			ba.mTitleText = getIntent().getStringExtra("name");
		}else{
			ba.mTitleText = getIntent().getStringExtra("id");
		}
		ba.mAddBackButton = true;
	}
	
	protected void addCancelButton(){
		addTextButtonInTitleRight(R.string.cancel);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		// The click finishes the activity only under the same "add_cancel" flag that added the
		// button.
		if(getIntent().getBooleanExtra("add_cancel", false)){
			finish();
		}
	}
	
	@Override
	protected void onHandleSingleSelect() {
		if(isMultiChoose()){
			super.onHandleSingleSelect();
		}else{
			handleChooseResult();
		}
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> keyValuePairs) {
		super.onBuildHttpValues(keyValuePairs);
		// The boolean is sent as "1" or "0"; for example, only_leader true gives only_lead=1.
		keyValuePairs.put("only_lead", getIntent().getBooleanExtra("only_leader", false)?"1":"0");
	}
	
	@Override
	public boolean isMultiChoose() {
		if(getIntent().hasExtra("multichoose")){
			return getIntent().getBooleanExtra("multichoose", true);
		}else{
			return true;
		}
	}

	@Override
	public Class<?> getItemClass() {
		return Subordinate.class;
	}
	
	@Override
	protected void onOKBtnClick(View v) {
		// The base OK handling is skipped, and the result is returned directly.
		handleChooseResult();
	}
	
	@Override
	protected <T extends BaseUser> void updateAdapter(String eventCode,BaseUserAdapter mSubordinateAdapter, Collection<T> list) {
		super.updateAdapter(eventCode,mSubordinateAdapter, list);
		// Self is added only on the root level and only when the local user is not already listed,
		// so a reload adds no duplicate.
		if(mAddSelf && isRootLevel(eventCode)){
			if(!mSubordinateAdapter.containUser(IMKernel.getLocalUser())){
				try {
					// insert the local user right after the leading departments
					int i = 0;
					// i counts the leading department entries; for example, items [dept, dept,
					// user] give i = 2, so self lands before the first non-department item.
					for(BaseUser b : mSubordinateAdapter.getAllItem()){
						if(b.isDept() == false){
							break;
						}
						++i;
					}
					mSubordinateAdapter.addItem(i,buildSelf());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	protected static Subordinate buildSelf() throws JSONException{
		UserDetail ud = (UserDetail) VCardProvider.getInstance().loadVCard(IMKernel.getLocalUser(), false);
		Subordinate build = new Subordinate(IMKernel.getLocalUser());
		build.setName(ud.getName());
		build.avatar = ud.avatar;
		build.dept_name = ud.dept_name;
		build.duty_name = ud.duty_name;
		return build;
	}
	
	@Override
	public String getSearchEventCode() {
		return "/index/searchsubordinate";
	}
	
	@Override
	protected String onGetExcuteEventCode() {
		return "/index/subordinate";
	}
	
	private static class SearchRunner extends SimpleSearchHttpRunner{

		public SearchRunner() {
			super("/index/searchsubordinate",Subordinate.class);
		}
	}
	
	private static class GetRunner extends SimpleMultiLevelHttpRunner{

		public GetRunner() {
			super("/index/subordinate",Subordinate.class);
			setDepartIdHttpKey("deptid");
		}
	}
}
