/*
 * A department and staff picker that builds on BaseOrgActivity and fills each level of the tree
 * through the "/mission/index/assignlist" event runner, which sends the department id as
 * "dept_id". Search goes through the runner registered under "/mission/index/assignlistsearch".
 * Every request also carries "aim"="3". When an "add_no" label is passed in, a synthetic row with
 * id "-1" is put at the top of the root level. The title's right button opens SelectMapActivity
 * with request code 1, and the person chosen on the map is returned through finishWithChoice in
 * onActivityResult.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.garbenor.core.BaseActivity;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.addressbooks.BaseOrgActivity;
import com.garbenor.waiqing.addressbooks.HideSelfFilterItemPlugin;
import com.garbenor.waiqing.addressbooks.OrgHttpParamActivityPlugin;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.xftask.select.SelectMapActivity;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.Collection;
import java.util.HashMap;

public class ExOrgActivity extends BaseOrgActivity 
	  implements AdapterView.OnItemClickListener{

	public static final String Extra_HideSelf = "hide_self";
	public static final String Extra_AddNo = "add_no";
	public static final String Extra_NeedAll = "need_all";
	
	protected String mAddNo;
	/**
	 * Sentinel id for the synthetic "add_no" row; isNoItem and onActivityResult compare ids
	 * against it, so it must not clash with a real user or department id.
	 */
	private final String EmptyID = "-1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Label for the synthetic top row; updateAdapter adds that row only when this is
		// non-empty.
		mAddNo = getIntent().getStringExtra(Extra_AddNo);
		if(getIntent().getBooleanExtra(Extra_HideSelf, false)){
			registerPlugin(new HideSelfFilterItemPlugin());
		}
		mEditText.setHint(R.string.org_search_hint);
		setNoResultTextId(R.string.org_no_result);
		//Plugins
		registerPlugin(new OrgHttpParamActivityPlugin());
		// These event codes must equal the strings returned by onGetExcuteEventCode and
		// getSearchEventCode, or no runner is found for the load and search events.
		mEventManager.registerEventRunner("/mission/index/assignlist", new GetRunner());
		mEventManager.registerEventRunner("/mission/index/assignlistsearch", new SearchRunner());
		if(WUtils.isChoose(this)){
			handleInputData();
		}
		
		// The map button gets a 10dp right and top margin, converted to pixels for the current
		// screen density.
		View ib = addImageButtonInTitleRight(R.drawable.nav_bt_mapp);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ib.getLayoutParams();
		lp.rightMargin = SystemUtils.dipToPixel(this, 10);
		lp.topMargin = SystemUtils.dipToPixel(this, 10);
		ib.setLayoutParams(lp);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);

		// Request code 1 must match the check in onActivityResult; the caller's "httpmap" bundle
		// extra is passed through unchanged to the map screen.
		SystemUtils.launchActivityForResult(this, SelectMapActivity.class, getIntent().getBundleExtra("httpmap"), 1);
	}

	@Override
	protected int initLeftWidth() {
		return SystemUtils.dipToPixel(this, 125);
	}

	@Override
	public void onBuildHttpValues(HashMap<String, String> map) {
		// Put before super, so if the superclass writes its own value under "aim", that value
		// replaces this one.
		map.put("aim", "3");
		super.onBuildHttpValues(map);
		
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// In choose mode the title falls back from "title" to "name" to "id"; otherwise the fixed
		// org string resource is used.
		if(WUtils.isChoose(this)){
			if(getIntent().hasExtra("title")){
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
		// Ids passed in the "disable_ids" extra are shown but marked disabled in the adapter.
		adapter.addDisableIds(getIntent().getStringArrayListExtra("disable_ids"));
		return adapter;
	}
	
	@Override
	public Class<?> getItemClass() {
        return OrgItem.class;
	}
	
	@Override
	public boolean isNoItem(BaseUser user){
		return EmptyID.equals(user.getId());
	}
	
	
	@Override
	protected <T extends BaseUser> void updateAdapter(String departId,
			BaseUserAdapter adapter, Collection<T> collection) {
		super.updateAdapter(departId, adapter, collection);
		// The synthetic row is added only at the root level, only when add_no text was given, and
		// not when opened from find; it goes in at index 0 after super has filled the list, so it
		// always stays first.
		if(!TextUtils.isEmpty(mAddNo) && isRootLevel(departId) && !WUtils.isFromFind(ExOrgActivity.this)){
			OrgItem item = new OrgItem(EmptyID);
			item.setName(mAddNo);
			adapter.addItem(0, item);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			LookSubordinatePlugin.LocationUserInfo info = (LookSubordinatePlugin.LocationUserInfo) data.getSerializableExtra("data");
			// A map result whose id is the sentinel passes null instead of the info object, so the
			// caller sees no concrete user behind that choice.
			finishWithChoice(info.getId(), info.getName(), EmptyID.equals(info.getId()) ? null : info);
		}
	}
	
	@Override
	public String getSearchEventCode() {
		return "/mission/index/assignlistsearch";
	}
	
	@Override
	protected String onGetExcuteEventCode() {
		return "/mission/index/assignlist";
	}
	
	private static class GetRunner extends SimpleMultiLevelHttpRunner {

		public GetRunner() {
			super("/mission/index/assignlist",OrgItem.class);
			setDepartIdHttpKey("dept_id");
		}
		
	}
	
	private static class SearchRunner extends SimpleSearchHttpRunner {
		
		public SearchRunner() {
			super("/mission/index/assignlist",OrgItem.class);
		}
		
	}
	
	/**
	 * Row model for this picker; isdept marks a department, num is the count returned by getNum,
	 * and getInfo shows the duty name as the row's secondary text.
	 */
	public static class OrgItem extends BaseUser {
		private static final long serialVersionUID = 1L;
		
		/** 是否为部门 */
		public boolean isdept;

		/** 是否为常用*/
		public boolean is_mycontact;
		
		public int num;
		
		public OrgItem(String id) {
			super(id);
		}

		@Override
		public boolean isDept() {
			return isdept;
		}

		@Override
		public void setIsDept(boolean bIsDept) {
			isdept = bIsDept;
		}
		
		@Override
		public int getNum() {
			return num;
		}
		
		@Override
		public String getInfo(){

			return duty_name;
		
		}
	}
	

}
