/*
 * Wires a party-building function into the host app. The static block runs once, when the class is
 * first loaded: it registers a new instance of this class as a function, starts a task-assignment
 * message plugin, publishes three id/name select lists and registers two sheet item types. Because
 * that block builds an instance, the constructor also runs during class loading; it adds the
 * instance as a provider of common HTTP parameters and registers an event runner for
 * "party/basic/auth". buildItemLauncher maps workbench item ids to launchers whose bundles carry
 * the function id, module id and title. onAddHttpParams tags each request with the party user role
 * and the current module.
 */
package com.garbenor.party;

import android.os.Bundle;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.im.MessagePlugin;
import com.garbenor.party.place.PartyBuildingPlaceActivity;
import com.garbenor.party.place.constructions.NameAndValueSheetItem;
import com.garbenor.party.place.constructions.VerificationCodeSheetItem;
import com.garbenor.party.report.CasePartyReportListActivity;
import com.garbenor.party.task.TaskAssignMessagePluginConfig;
import com.garbenor.party.task.TaskListActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.tlib.base.SelectListActivity.IdName;
import com.garbenor.tlib.sheet.SelectListDataManager;
import com.garbenor.tlib.sheet.SheetItemManager;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.function.FunCommonHttpParamProvider;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartyFunctionConfiguration extends FunctionConfiguration implements InnerActivityLaunchItemBuilder
, FunCommonHttpParamProvider{
	
	/**
	 * Identifier handed to the base configuration in the constructor.
	 */
	public static final String FUN_ID="fun_id_party_building";
	
	// Registers the function, the task message plugin, select lists and sheet item types
	static {
		WQApplication.registerFunctionInfo(R.string.party_leading, R.drawable.main_icon_1_punch, 
										   R.drawable.main_floder_1,new PartyFunctionConfiguration());
		final TaskAssignMessagePluginConfig taskpluginconfig = new TaskAssignMessagePluginConfig(9527);
		new MessagePlugin(taskpluginconfig);
		// Each list is stored under a string key ("assign_type", "task_obj", "booking_party") and
		// offers ids "1" and "2" with localized labels.
		final List<IdName> assign_type = new ArrayList<IdName>();
		assign_type.add(new IdName("1", WUtils.getString(R.string.direct_assign)));
		assign_type.add(new IdName("2", WUtils.getString(R.string.volunteer_accept)));
		SelectListDataManager.getInstance().addList("assign_type", assign_type);
		final List<IdName> assign_organ = new ArrayList<IdName>();
		assign_organ.add(new IdName("1", WUtils.getString(R.string.party_org)));
		assign_organ.add(new IdName("2", WUtils.getString(R.string.party_member)));
		SelectListDataManager.getInstance().addList("task_obj", assign_organ);
		final List<IdName> booking_party = new ArrayList<IdName>();
		booking_party.add(new IdName("1", WUtils.getString(R.string.case_company)));
		booking_party.add(new IdName("2", WUtils.getString(R.string.personage)));
		SelectListDataManager.getInstance().addList("booking_party", booking_party);
		
		// Item types are registered by class name string, paired with the type keys
		// "name_and_value" and "verification_code".
		SheetItemManager.getInstance().registerItemType("name_and_value", NameAndValueSheetItem.class.getName());
		SheetItemManager.getInstance().registerItemType("verification_code", VerificationCodeSheetItem.class.getName());
	}

	/**
	 * Created lazily and stays null until the first registerModuleLauncher call.
	 */
	private HashMap<String, ItemLauncher> mModuleToLaunchMap;
	public PartyFunctionConfiguration() {
		super(FUN_ID, PartyBuildingActivity.class);
		
		addFunCommonHttpParamProvider(this);
		
		AndroidEventManager.getInstance().registerEventRunner("party/basic/auth", new SimpleRunner("party/basic/auth"));
	}
	
	public void registerModuleLauncher(String module,ItemLauncher launcher) {
		if(mModuleToLaunchMap == null) {
			mModuleToLaunchMap = new HashMap<String, ItemLauncher>();
		}
		// Registering the same module twice replaces the earlier launcher, as HashMap.put keeps
		// only the last value.
		mModuleToLaunchMap.put(module, launcher);
	}
	
	/**
	 * Returns null both when no launcher was ever registered and when the module key is unknown.
	 */
	public ItemLauncher findModuleLauncher(String module) {
		if(mModuleToLaunchMap != null) {
			return mModuleToLaunchMap.get(module);
		}
		return null;
	}

	/**
	 * "party_guide" and any unmatched id both yield null, so those items get no launcher here. The
	 * report item opens FindActivityGroup with a bundle naming CasePartyReportListActivity, while
	 * the other three open their activity directly.
	 */
	@Override
	public ItemLauncher buildItemLauncher(	ItemInfoProvider item,
												ItemConfiguration config) {
		if("party_guide".equals(item.id())){
			return null;
		}else if("party_member_report".equals(item.id())){
			return createFunItemLauncher(R.drawable.workbench_bt_p_report, FindActivityGroup.class, FindActivityGroup.buildBundle(CasePartyReportListActivity.class), item);
		}else if("party_building_assignment".equals(item.id())){
			return createFunItemLauncher(R.drawable.workbench_bt_p_mission, TaskListActivity.class, item);
		}else if("party_organization_place".equals(item.id())){
			return createFunItemLauncher(R.drawable.workbench_bt_p_place, PartyBuildingPlaceActivity.class, item);
		}else if("party_organization_management".equals(item.id())){
			return createFunItemLauncher(R.drawable.workbench_bt_p_manage, MultiLevelListActivity.class, item);
		}
		return null;
	}
	/**
	 * Delegates with a null bundle, so the launcher starts from a new empty Bundle.
	 */
	public FunItemLauncher createFunItemLauncher(int icon,Class cls,
			ItemInfoProvider itemInfoProvider){
		return createFunItemLauncher(icon, cls, null, itemInfoProvider);
	}
	public FunItemLauncher createFunItemLauncher(int icon,Class cls,
			Bundle build,
			ItemInfoProvider itemInfoProvider){
		// fun_id, module_id (the item's id) and title (the item's name) are added on top of
		// whatever the given bundle already holds, for example the FindActivityGroup bundle of the
		// report item.
		return new FunItemLauncher(icon, cls)
				.setBundle(new BundleBuilder(null == build ? new Bundle() : build)
						.putString("fun_id", getFunId())
				.putString("module_id", itemInfoProvider.id())
				.putString("title", itemInfoProvider.name())
				.build());
	}

	@Override
	public void onAddHttpParams(BaseActivity activity, HashMap<String, String> params) {
		// The role is sent as the toString() text of the party constant.
		params.put("_user_type", SocialManager.UserRole.party.toString());
		// Despite the key name, the value is the module id that WUtils derives from the calling
		// activity.
		params.put("module_name",WUtils.getModuleId(activity));
	}
}
