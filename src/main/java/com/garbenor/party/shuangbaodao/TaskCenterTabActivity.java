/*
 * Builds a tabbed task center from the child modules configured under the "party_task_center"
 * module. Each recognised child id becomes one tab hosting TaskCenterActivity, with a "status"
 * extra that selects the task list. If the module is missing or has no children, the activity
 * shows a no-permission toast and closes.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.party.PartyBuildingUtils;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.work.Module;

import java.util.List;

public class TaskCenterTabActivity extends CommonTabViewPagerActivityGroup{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A null module or a null or empty child list leaves have false, which leads to the toast
		// and finish below.
		Module module = PartyBuildingUtils.findPartyModule("party_task_center");
		boolean have = false;
		if(module!=null){
			List<Module> modules = module.childs;
			if(modules!=null&&!modules.isEmpty()){
				// have becomes true as soon as any child exists, even if none of the ids match, so
				// the pager can be set up with zero tabs.
				have = true;
				Intent intent;
				for(Module childModule : modules){
					// Ids map to status values as assign→1, accept→2, deal→3 and verify→4, and
					// tabs follow the configured order; other ids add no tab.
					if("assign".equals(childModule.getId())){
						intent = new Intent(this, TaskCenterActivity.class);
						intent.putExtra("status", "1");
						addTab(childModule.alias, intent);
					}else if("accept".equals(childModule.getId())){
						intent = new Intent(this, TaskCenterActivity.class);
						intent.putExtra("status", "2");
						addTab(childModule.alias, intent);
					}else if("deal".equals(childModule.getId())){
						intent = new Intent(this, TaskCenterActivity.class);
						intent.putExtra("status", "3");
						addTab(childModule.alias, intent);
					}else if("verify".equals(childModule.getId())){
						intent = new Intent(this, TaskCenterActivity.class);
						intent.putExtra("status", "4");
						addTab(childModule.alias, intent);
					}
				}
			}
		}
		
		if(have){
			initViewPager();
			// The guard avoids division by zero when no tab was added; with 4 tabs on a 1080 px
			// screen the indicator gets 270 px.
			if(mIntents.size() > 0){
				mImageViewIndicator.setMinimumWidth(XApplication.getScreenWidth() / mIntents.size());
			}
			View v = addImageButtonInTitleRight(R.drawable.nav2_btn_search_white);
			v.setPadding(0, 0, WUtils.dipToPixel(10), 0);
		}else{
			ToastManager.getInstance().show(com.garbenor.waiqing_xunfang.R.string.no_look_auth);
			finish();
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// The title comes from the launching intent's "title" extra.
		ba.mTitleText = getIntent().getStringExtra("title");
	}
}
