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
 * 单位组织架构（/message/branch，搜索/message/searchpeople）。
 * 选择模式（"choose"）下点人员即返回（多选时勾选，按确定返回），否则打开人员详情。
 * 部门一层层展开。
 */
public class OrgActivity extends BaseUserMultiLevelActivity{

	/**
	 * 组织架构里的一项：与任务指派的组织项相同，只是人员的id也可能在"uid"里。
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
