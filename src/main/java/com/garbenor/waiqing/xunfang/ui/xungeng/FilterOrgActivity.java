/*
 * Shows an organisation tree that can be browsed or used to pick an entry, loaded from the
 * XGUrls.XungengOrgnize endpoint. onCreate registers the plugins and a GetRunner under that
 * endpoint code, and onGetExcuteEventCode returns the same code so the base class runs that
 * request. The request parses rows into OrgItem. When an "add no" label arrives in the intent,
 * updateAdapter puts a placeholder row with id "-1" at the top of the root level. isNoItem
 * recognises that placeholder by its id.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.addressbooks.BaseOrgActivity;
import com.garbenor.waiqing.addressbooks.HideSelfFilterItemPlugin;
import com.garbenor.waiqing.addressbooks.OrgHttpParamActivityPlugin;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.utils.WUtils;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 组织架构选择
 */
public class FilterOrgActivity extends BaseOrgActivity 
										implements AdapterView.OnItemClickListener{
	
	public static final String Extra_AddNo = "add_no";
	public static final String Extra_NeedAll = "need_all";
	
	public static final String Extra_HideSelf = "hide_self";
	
	/**
	 * Id of the placeholder row added in updateAdapter; isNoItem compares against it.
	 */
	private final String EmptyID = "-1";
	
	/**
	 * Non-final, so a value assigned before a GetRunner is constructed becomes that runner's
	 * department-id key.
	 */
	public static String HttpDeptKey = "id";
	
	protected String mAddNo;

	/**
	 * Maps the server fields onto BaseUser: is_node answers isDept, num answers getNum, and
	 * duty_name is shown as the info line.
	 */
	@JsonImplementation(idJsonKey="id")
	public static class OrgItem extends BaseUser{
		
		private static final long serialVersionUID = 1L;
		
		public boolean is_node;
		public boolean is_mycontact;
		public int num;
		
		public OrgItem(String id) {
			super(id);
		}
		
		@Override
		public boolean isDept() {
			return is_node;
		}
		
		@Override
		public void setIsDept(boolean isDept) {
			is_node = isDept;
		}
		
		@Override
		public int getNum() {
			return num;
		}
		
		@Override
		public String getInfo() {
			return duty_name;
		}
	}
	public static class GetRunner extends BaseUserMultiLevelActivity.SimpleMultiLevelHttpRunner{
		public GetRunner() {
			// Binds the endpoint to the OrgItem row type, then sets the key that carries the
			// department id in requests.
			super(XGUrls.XungengOrgnize,OrgItem.class);
			setDepartIdHttpKey(HttpDeptKey);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAddNo = getIntent().getStringExtra(Extra_AddNo);
		// Registers the hide-self filter only when the caller asks for it; the extra defaults to
		// false.
		if(getIntent().getBooleanExtra(Extra_HideSelf, false)){
			registerPlugin(new HideSelfFilterItemPlugin());
		}
		setNoResultTextId(R.string.org_no_result);
		registerPlugin(new OrgHttpParamActivityPlugin());
		// Registered under the same code that onGetExcuteEventCode returns, which is how the base
		// request finds this runner.
		mEventManager.registerEventRunner(XGUrls.XungengOrgnize, new GetRunner());
		if(WUtils.isChoose(this)){
			handleInputData();
		}
	}

	@Override
	protected int initLeftWidth() {
		return SystemUtils.dipToPixel(this, 125);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		if(WUtils.isChoose(this)){
			// In choose mode the title falls back from "title" to "name" to "id", taking the first
			// extra present.
			if (getIntent().hasExtra("title")) {
				baseAttribute.mTitleText = getIntent().getStringExtra("title");
			}else if(getIntent().hasExtra("name")){
				baseAttribute.mTitleText = getIntent().getStringExtra("name");
			}else{
				baseAttribute.mTitleText = getIntent().getStringExtra("id");
			}
		}else{
			baseAttribute.mTitleTextStringId = R.string.org;
		}
	}

	@Override
	protected BaseUserAdapter onCreateUserAdapter() {
		BaseUserAdapter adapter = super.onCreateUserAdapter();
		// Ids listed in the "disable_ids" extra are passed to the adapter; the extra may be
		// absent.
		ArrayList<String> disableIds = getIntent().getStringArrayListExtra("disable_ids");
		adapter.addDisableIds(disableIds);
		return adapter;
	}

	@Override
	public Class<?> getItemClass() {
		return OrgItem.class;
	}
	
	@Override
	public boolean isNoItem(BaseUser user) {
		return EmptyID.equals(user.getId());
	}
	
	@Override
	protected <T extends BaseUser> void updateAdapter(String searchKey, BaseUserAdapter adapter, Collection<T> collect) {
		super.updateAdapter(searchKey, adapter, collect);
		// Adds the placeholder only when a label was supplied, at the root level, and not when
		// opened from find. It goes in at index 0 after super has filled the list, so it sits
		// above the real rows.
		if(!TextUtils.isEmpty(mAddNo) && isRootLevel(searchKey) 
				&& !WUtils.isFromFind(this)){
			OrgItem user = new OrgItem(EmptyID);
			user.setName(mAddNo);
			adapter.addItem(0, user);
		}
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> values) {
		super.onBuildHttpValues(values);
		// getStringExtra yields null when the extra is missing, so the key may be sent with a null
		// value.
		values.put("need_user", getIntent().getStringExtra("need_user"));
	}
	
	@Override
	public String getSearchEventCode() {
		return null;
	}
	
	@Override
	protected String onGetExcuteEventCode() {
		return XGUrls.XungengOrgnize;
	}
}
