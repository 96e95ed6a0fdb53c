/*
 * Lists acceptance cases loaded from Urls.List, with a filter plugin and a floating menu whose
 * action opens the fill form. The menu stays hidden until a successful refresh reports can_edit.
 * One refresh handler reloads the list after either a fill or an accept event, so submissions from
 * both screens show up here.
 */
package com.garbenor.socialgov.casex.accept;

import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.menu.ExpendMenuActivityPlugin;
import com.garbenor.menu.ExpendMenuView;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseTaskNoticeManager;
import com.garbenor.socialgov.casex.base.CaseBaseListActivity;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.json.JSONObject;

public class CaseAcceptListActivity extends CaseBaseListActivity implements ExpendMenuView.OnMenuClickedListener{
	
	ExpendMenuActivityPlugin menuPlugin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerPlugin(new CaseAcceptFilterItemCreatorPlugin());
		registerPlugin(menuPlugin = new ExpendMenuActivityPlugin());
		menuPlugin.addDefault().setOnMenuClickedListener(this);
		// Hidden until onRefreshEventEnd learns the user may edit.
		menuPlugin.getExpendMenuView().setVisibility(View.GONE);
		
		// One handler serves both event codes below, so saving a new case or accepting one
		// triggers the same list refresh.
		RefreshActivityEventHandler reh = new RefreshActivityEventHandler(mPullToRefreshPlugin);
		registerActivityEventHandlerEx(Urls.Fill, reh);
		registerActivityEventHandlerEx(Urls.Accept, reh);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		
		// The title bar shows unless a parent such as a tab host shows its own; FindActivityGroup
		// has none.
		ba.mHasTitle = (getParent() == null || getParent() instanceof FindActivityGroup);
		// An intent title wins; the string resource is used only when none was passed.
		ba.mTitleText = getIntent().getStringExtra("title");
		if(ba.mTitleText == null){
			ba.mTitleTextStringId = R.string.case_accpet;
		}
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
	}
	
	@Override
	protected SetBaseAdapter<CaseInfo> onCreateSetAdapter() {
		return super.onCreateSetAdapter();
	}
	
	@Override
	public void onMenuClicked(ExpendMenuView emv, ExpendMenuView.Menu menu) {
		// Every menu entry opens the fill form; the menu argument is not checked.
		launchFillActivity();
	}
	
	public void launchFillActivity(){
		SystemUtils.launchIDActivity(this,CaseAcceptFillActivity.class,"");
	}

	@Override
	protected Class<?> getDetailActivityClass() {
		return CaseAcceptDetailActivity.class;
	}

	@Override
	protected Class<?> getFillActivityClass() {
		return CaseAcceptFillActivity.class;
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isSuccess()){
			// Any successful refresh clears the acceptance notice. optBoolean yields false when
			// can_edit is absent, so a response without it leaves the menu hidden.
			CaseTaskNoticeManager.clearNotice(new String[]{"task_acceptance"});
			JSONObject json = event.findReturnParam(JSONObject.class);
			if(menuPlugin != null){
				boolean bCanEdit = json.optBoolean("can_edit");
				menuPlugin.getExpendMenuView().setVisibility(bCanEdit ? View.VISIBLE : View.GONE);
			}
		}
	}
	
	@Override
	public String onGetLoadEventCode() {
		return Urls.List;
	}
}
