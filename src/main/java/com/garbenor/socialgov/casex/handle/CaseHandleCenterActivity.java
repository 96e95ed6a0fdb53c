package com.garbenor.socialgov.casex.handle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.garbenor.core.Event;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseFunctionConfiguration;
import com.garbenor.socialgov.casex.CaseTaskNoticeManager;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.casex.accept.CaseAcceptListActivity;
import com.garbenor.socialgov.casex.book.CaseBookTabActivity;
import com.garbenor.socialgov.casex.handle.supervise.HandleSuperviseActivity;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitTabActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.work.Module;
import com.garbenor.waiqing.xunfang.ui.work.WorkActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Case handling centre: lists the sub modules of "task_handling_center" (backlog, acceptance,
 * supervision, ledger), the backlog with an unread badge. When the server sends no sub modules
 * these four are shown.
 */
public class CaseHandleCenterActivity extends WorkActivity{
	
	public static final String Module_Backlog 		= "task_backlog";//backlog
	public static final String Module_Acceptance 	= "task_acceptance";//acceptance
	public static final String Module_Urge 			= "task_urge";//supervision
	public static final String Module_Ledger 		= "task_ledger";//ledger
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addAndManageEventListener(CaseTaskNoticeManager.EventCode_IMNotice);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleText = getIntent().getStringExtra("title");
		if(ba.mTitleText == null){
			ba.mTitleTextStringId = R.string.case_fun;
		}
	}
	
	@Override
	protected List<Module> fixMoudle() {
		List<Module> modules = CaseUtils.getCaseModuleList();
		if(modules == null || modules.isEmpty()){
			modules = new ArrayList<Module>();
			modules.add(buildModule(Module_Backlog, R.string.case_wait_handle));
			modules.add(buildModule(Module_Acceptance, R.string.case_accpet));
			modules.add(buildModule(Module_Urge, R.string.case_supervise));
			modules.add(buildModule(Module_Ledger, R.string.case_book));
		}
		return modules;
	}
	
	private Module buildModule(String id,int nameId){
		JSONObject json = new JSONObject();
		try {
			json.put("name", id);
			json.put("alias", WUtils.getString(nameId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new Module(json);
	}
	
	@Override
	protected InfoItem createFixLauncher(Module module) {
		if(Module_Backlog.equals(module.getId())){
			return buildItem(module, R.drawable.jiceng_bt_casedispose, HandleWaitTabActivity.class, false)
					.setExtra("unread", CaseTaskNoticeManager.getHandleCenterUnreadNum());
		}else if(Module_Acceptance.equals(module.getId())){
			return buildItem(module, R.drawable.jiceng_bt_casereport, CaseAcceptListActivity.class, true)
					.setExtra("unread", CaseTaskNoticeManager.getUnread(Module_Acceptance));
		}else if(Module_Urge.equals(module.getId())){
			return buildItem(module, R.drawable.workbench_bt_selfin, HandleSuperviseActivity.class, true);
		}else if(Module_Ledger.equals(module.getId())){
			return buildItem(module, R.drawable.workbench_bt_p_report, CaseBookTabActivity.class, false);
		}
		return null;
	}
	
	/**
	 * Lists with filters open inside FindActivityGroup.
	 */
	private InfoItem buildItem(final Module module,final int icon,final Class<?> cls,final boolean inFindGroup){
		InnerActivityLaunchItemBuilder.ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
			@Override
			public int itemIcon() {
				return icon;
			}
			
			@Override
			public void onLaunch(Context context) {
				Bundle bundle = inFindGroup ? FindActivityGroup.buildBundle(cls) : new Bundle();
				bundle = new BundleBuilder(bundle)
						.putString("fun_id", CaseFunctionConfiguration.FunId)
						.putString("module_id", module.getId())
						.putString("title", module.alias)
						.build();
				SystemUtils.launchActivity((Activity) context, inFindGroup ? FindActivityGroup.class : cls, bundle);
			}
		};
		return InfoItem.build(module.getId(), module.alias).nameIcon(icon).extra(launcher);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(CaseTaskNoticeManager.EventCode_IMNotice.equals(event.getStringCode())){
			refreshItems();
		}
	}
}
