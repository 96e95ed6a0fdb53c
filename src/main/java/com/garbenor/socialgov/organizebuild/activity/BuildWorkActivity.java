/*
 * Organization-building workbench built on WorkActivity. fixMoudle builds the ordered list of
 * modules to show: a fixed first entry, then the party modules from PartyBuildingUtils rearranged,
 * then optional extras found by id, then a fixed last entry. createFixLauncher turns each module
 * into an InfoItem whose extra is an ItemLauncher that opens the matching screen. The two static
 * bundle helpers pass those screens a module id, title and party function id. Several launchers
 * cast their Context to Activity, so they must be launched from an Activity.
 */
package com.garbenor.socialgov.organizebuild.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.ToastManager;
import com.garbenor.party.MultiLevelListActivity;
import com.garbenor.party.PartyBuildingActivity;
import com.garbenor.party.PartyBuildingUtils;
import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.party.pservice.PServiceListActivity;
import com.garbenor.party.report.CasePartyReportListActivity;
import com.garbenor.party.shuangbaodao.ShuangBaoDaoActivity;
import com.garbenor.party.shuangbaodao.TaskCenterTabActivity;
import com.garbenor.party.shuangbaodao.TaskListTabActivity;
import com.garbenor.party.yixiangyingcai.YiXiangGiftedListActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.SocialManager.UserRole;
import com.garbenor.socialgov.baseinfo.BaseInfoListActivity;
import com.garbenor.socialgov.mine.MineTitleRightPlugin;
import com.garbenor.socialgov.work.WorkHeadAdapter;
import com.garbenor.utils.SocialUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder.ItemLauncher;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.work.Module;
import com.garbenor.waiqing.xunfang.ui.work.WorkActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildWorkActivity extends WorkActivity{
	
	/**
	 * Id of the synthetic entry that replaces the task-center and assignment modules. fixMoudle
	 * creates it and createFixLauncher matches it, so both must keep using this constant.
	 */
	private static final String ShuangBaoDao 			="shuang_bao_dao";//双报到
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The plugin is registered for every role, but the scan action is added only for roles
		// other than masses.
		registerPlugin(new MineTitleRightPlugin());
		if(!SocialManager.getInstance().isRole(UserRole.masses)){
			SocialUtils.AddScan(this);
		}
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.organizebuild;
	}
	
	@Override
	protected List<Module> fixMoudle() {
		// The first entry is built with name "1", the value createFixLauncher compares against
		// getId() for the external-app launcher. If building its JSON throws, the entry is left
		// out.
		List<Module> list = new ArrayList<>();
		JSONObject json = new JSONObject();
		try {
			json.put("name","1");
			json.put("alias",WUtils.getString( R.string.yunlingxianfeng));
			Module module = new Module(json);
			list.add(module);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Party modules are copied into newPartyModuleList with two changes. Every task-center or
		// assignment module is dropped, and a single shuang_bao_dao entry takes the place of the
		// first one. party_education, when findModule returns it, goes just before
		// party_organization_place, or at the end if that place module is absent. For example, [A,
		// party_task_center, party_organization_place, party_building_assignment] becomes [A,
		// shuang_bao_dao, party_education, party_organization_place].
		List<Module> partyModuleList = PartyBuildingUtils.getPartyModuleList();
		List<Module> newPartyModuleList = new ArrayList<>();
		Module partyEducationModule = PartyBuildingUtils.findModule("party_education");
		boolean isAddedPartyEducation = false;
		boolean isAddedShuangBaoDao = false;
		for(Module partyModule : partyModuleList){
			// task center and assignment are merged into a single "shuang bao dao" entry
			if("party_task_center".equals(partyModule.getId())
					|| "party_building_assignment".equals(partyModule.getId())){
				// The flag limits the merged entry to one even when both source modules are
				// present, and the continue skips both originals.
				if(!isAddedShuangBaoDao){
					JSONObject bjson = new JSONObject();
					// A failure while filling bjson is ignored, and the entry is still added,
					// built from whatever keys were set.
					try {
						bjson.put("name",ShuangBaoDao);
						bjson.put("alias", WUtils.getString(R.string.shaungbaodao));
					} catch (Exception e) {
					}
					Module bmodule = new Module(bjson);
					newPartyModuleList.add(bmodule);
					isAddedShuangBaoDao = true;
				}
				continue;
			}
			
			if("party_organization_place".equals(partyModule.getId())){
				if(partyEducationModule != null){
					newPartyModuleList.add(partyEducationModule);
					isAddedPartyEducation = true;
				}
				newPartyModuleList.add(partyModule);
			}else{
				newPartyModuleList.add(partyModule);
			}
		}
		// Covers lists with no party_organization_place, so party_education still appears, at the
		// end of the party block.
		if(partyEducationModule != null && !isAddedPartyEducation){
			newPartyModuleList.add(partyEducationModule);
		}
		list.addAll(newPartyModuleList);
		// These three extras are appended in this fixed order, each only when findModule returns
		// non-null.
		Module advancedExampleModule = PartyBuildingUtils.findModule("advanced_example");
		if(advancedExampleModule != null){
			list.add(advancedExampleModule);
		}
		Module talent_demand = PartyBuildingUtils.findModule("talent_demand");
		if(talent_demand != null){
			list.add(talent_demand);
		}
		Module publishAnnouncementmodule = PartyBuildingUtils.findModule("public_announcement");
		if(publishAnnouncementmodule != null){
			list.add(publishAnnouncementmodule);
		}
		// The last entry is always added, even if filling its JSON threw, because the add sits
		// outside the try.
		JSONObject json1 = new JSONObject();
		try {
			json1.put("name", "fortyThousand_threeEnter");
			json1.put("alias", WUtils.getString( R.string.forty_thousand_three_enter));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		list.add(new Module(json1));
		return list;
	}
	
	@Override
	protected InfoItem createFixLauncher(Module module) {
		// Each branch compares module.getId() with one id and returns an InfoItem labeled with
		// module.alias, with its icon from launcher.itemIcon() and the launcher itself as extra.
		// The first match wins, and an id with no branch returns null.
		if(module.getId().equals("1")){
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				@Override
				public int itemIcon() {
					return R.drawable.workbench_bt_yunling;
				}
				
				@Override
				public void onLaunch(Context context) {
					// Hands SocialUtils a package name, a component class name and a fallback web
					// address; how they are used is decided there.
					SocialUtils.launchThirdAppOrDownload(context, "com.redrcd.ylxf", "com.redrcd.ylxf.SDK_Runtime", "https://sj.qq.com/myapp/search.htm?kw=云岭先锋");
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		// Ids "2" and "3" only show a fixed toast when launched, while "4" opens
		// PartyBuildingActivity with a plain Intent.
		if (module.getId().equals("2")) {
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				
				@Override
				public int itemIcon() {
					return R.drawable.workbench_bt_test;
				}
				
				@Override
				public void onLaunch(Context context) {
					ToastManager.getInstance().show("敬请期待");
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		if (module.getId().equals("3")) {
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				
				@Override
				public int itemIcon() {
					return R.drawable.workbench_bt_patrolre;
				}
				
				@Override
				public void onLaunch(Context context) {
					ToastManager.getInstance().show("敬请期待");
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		if (module.getId().equals("4")) {
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				
				@Override
				public int itemIcon() {
					return R.drawable.workbench_bt_partybuild;
				}
				
				@Override
				public void onLaunch(Context context) {
					context.startActivity(new Intent(context, PartyBuildingActivity.class));
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		if (module.getId().equals("party_pioneer_service")) {
			// FunItemLauncher opens FindActivityGroup with the bundle from buildBundle for
			// PServiceListActivity, extended with the party function id, the module id and the
			// module name as title.
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.
				FunItemLauncher(R.drawable.zuzhi_bt_xianfeng, FindActivityGroup.class).
				setBundle(new BundleBuilder(FindActivityGroup.buildBundle(PServiceListActivity.class))
						.putString("fun_id", "fun_id_party_building")
						.putString("module_id", module.id())
						.putString("title", module.name())
						.build());
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		if (module.getId().equals("party_member_report")) {
			// Same pattern as the pioneer-service entry, but with CasePartyReportListActivity as
			// the target and a different icon.
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.
				FunItemLauncher(R.drawable.workbench_bt_p_report, FindActivityGroup.class).
				setBundle(new BundleBuilder(FindActivityGroup.buildBundle(CasePartyReportListActivity.class))
						.putString("fun_id", "fun_id_party_building")
						.putString("module_id", module.id())
						.putString("title", module.name())
						.build());
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		if (module.getId().equals("party_building_assignment")) {
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				
				// Keeps the captured module in a field for onLaunch. The cast to Activity there
				// requires the click to come from an Activity context.
				private Module partyModule = module;
				
				@Override
				public int itemIcon() {
					return R.drawable.workbench_bt_p_mission;
				}
				
				@Override
				public void onLaunch(Context context) {
					SystemUtils.launchActivity((Activity)context, TaskListTabActivity.class, createPartyBundle(null, partyModule));
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		if (module.getId().equals("party_task_center")) {
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				
				private Module partyModule = module;
				
				@Override
				public int itemIcon() {
					return R.drawable.workbench_bt_p_mission;
				}
				
				@Override
				public void onLaunch(Context context) {
					// createPartyBundle(null, ...) starts from an empty Bundle, so the screen
					// receives module_id, title and fun_id.
					SystemUtils.launchActivity((Activity)context, TaskCenterTabActivity.class, createPartyBundle(null, partyModule));
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		if (module.getId().equals("party_organization_place")) {
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				private Module partyModule = module;
				@Override
				public int itemIcon() {
					return R.drawable.zuzhi_bt_zhengdi;
				}
				
				@Override
				public void onLaunch(Context context) {
					SystemUtils.launchActivity((Activity)context, PartyBuildingPlaceListActivity.class, createPartyBundle(null, partyModule));
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		if (module.getId().equals("party_organization_management")) {
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				private Module partyModule = module;
				@Override
				public int itemIcon() {
					return R.drawable.workbench_bt_p_manage;
				}
				
				@Override
				public void onLaunch(Context context) {
					SystemUtils.launchActivity((Activity)context, MultiLevelListActivity.class, createPartyBundle(null, partyModule));
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		// Opens ShuangBaoDaoActivity titled with the merged entry's string rather than
		// module.alias, and passes no module bundle.
		if (ShuangBaoDao.equals(module.getId())) {
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				@Override
				public int itemIcon() {
					return R.drawable.zuzhi_bt_shuangbaodao;
				}
				
				@Override
				public void onLaunch(Context context) {
					Intent intent = new Intent(context, ShuangBaoDaoActivity.class);
					intent.putExtra("title", WUtils.getString(R.string.shaungbaodao));
					context.startActivity(intent);
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		if (module.getId().equals("talent_demand")) {
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				@Override
				public int itemIcon() {
					return R.drawable.zuzhi_bt_yixiangrencai;
				}
				
				@Override
				public void onLaunch(Context context) {
					// Opens YiXiangGiftedListActivity without a bundle, so it gets no module id or
					// title.
					SystemUtils.launchActivity((Activity) context, YiXiangGiftedListActivity.class);
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		if (module.getId().equals("party_education")) {
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				private Module partyModule = module;
				@Override
				public int itemIcon() {
					return R.drawable.zuzhi_bt_dangyuanjiaoyu;
				}

				@Override
				public void onLaunch(Context context) {
					// Each info entry passes its own fixed type and category ids to
					// launchInfoList, with module.alias as the list title.
					launchInfoList(context, "27", "21", module.alias);
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		if (module.getId().equals("advanced_example")) {
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				@Override
				public int itemIcon() {
					return R.drawable.zuzhi_bt_xianjindianxing;
				}

				@Override
				public void onLaunch(Context context) {
					launchInfoList(context, "28", "22", module.alias);
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		if (module.getId().equals("public_announcement")) {
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				@Override
				public int itemIcon() {
					return R.drawable.zuzhi_bt_gongshigonggao;
				}

				@Override
				public void onLaunch(Context context) {
					launchInfoList(context, "29", "23", module.alias);
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}

		if (module.getId().equals("fortyThousand_threeEnter")) {
			ItemLauncher launcher = new InnerActivityLaunchItemBuilder.ItemLauncher() {
				@Override
				public int itemIcon() {
					return R.drawable.zuzhi_bt_siwansanjin;
				}
				
				@Override
				public void onLaunch(Context context) {
					// The last fixed entry opens FortyThreeTabActivity without extras.
					SystemUtils.launchActivity((Activity) context, FortyThreeTabActivity.class);
				}
			};
			return InfoItem.build(module.alias).nameIcon(launcher.itemIcon()).extra(launcher);
		}
		
		return null;
	}
	
	/**
	 * Starts from the given bundle, or a new one when it is null, and puts module_id from
	 * module.id() and title from module.name(). module must not be null.
	 */
	public static Bundle createBundle(Bundle bundle,Module module){
		return new BundleBuilder(bundle == null ? new Bundle() : bundle)
		.putString("module_id", module.id())
		.putString("title",module.name())
		.build();
	}
	
	/**
	 * Adds fun_id_party_building on top of createBundle. For createPartyBundle(null, m), the
	 * result holds module_id = m.id(), title = m.name() and fun_id = fun_id_party_building.
	 */
	public static Bundle createPartyBundle(Bundle bundle,Module module){
		return new BundleBuilder(createBundle(bundle, module)).putString("fun_id", "fun_id_party_building").build();
	}

	@Override
	protected void buildWorkTopAdapter(SectionAdapter adapter) {
		// The top section is a WorkHeadAdapter set to a fixed image resource.
		WorkHeadAdapter mHeadAdapter = new WorkHeadAdapter(this);
		mHeadAdapter.setImageResId(R.drawable.zuzhi_pic_top);
		adapter.addSection(mHeadAdapter);
	}

	public void launchInfoList(Context context, String typeId, String categoryId, String title) {
		// The second argument to BaseInfoListActivity.launch is always null here; the type id,
		// category id and title come from the caller.
		BaseInfoListActivity.launch(context, typeId, null, categoryId, title);
	}
	
}
