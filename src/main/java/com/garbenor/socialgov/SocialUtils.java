/*
 * Static helpers that open other screens or apps, and that look up the module list stored as JSON
 * text under "module_list" in shared preferences. findModule, hasModule and getMoudle re-read and
 * re-parse that stored text on every call. launchMoudle uses hasModule to pick which report screen
 * to open. The launch helpers only build intents and start activities, and any results come back
 * through the calling activity.
 */
package com.garbenor.socialgov;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.infoitem.CustomFieldsSelectActivity;
import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.party.report.CasePartyReportActivity;
import com.garbenor.socialgov.baseinfo.BaseInfoTabActivity;
import com.garbenor.socialgov.casex.CaseFillActivity;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.masses.report.CaseMassesReportActivity;
import com.garbenor.socialgov.publicity.NoticeInfo;
import com.garbenor.socialgov.publicity.activity.FunctionItemsActivity;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.socialgov.publicity.activity.NoticePraiseActivityResultPlugin;
import com.garbenor.socialgov.publicity.activity.NoticeWebActivity;
import com.garbenor.tlib.base.Utils;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.work.Module;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SocialUtils {

	/**
	 * Opens a named activity of another installed package in a new task, through that package's
	 * context; any failure, such as the package or class not being found, only shows the
	 * not-installed toast.
	 */
	public static void launchThridApp(Context context, String pkg, String cls) {
		try {
			Context other = context.createPackageContext(pkg,
					Context.CONTEXT_RESTRICTED);
			Intent i = new Intent();
			i.setClassName(other, cls);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			other.startActivity(i);
		} catch (Exception e) {
			ToastManager.getInstance().show(R.string.toast_app_not_install);
		}
	}
	
	/**
	 * Returns the first stored module whose id equals the given one, or null when none matches or
	 * the stored text does not parse to an array; a call with a single string resolves to this
	 * overload, not the varargs one.
	 */
	public static Module findModule(String id){
		String modulelist = WQSharedPreferenceDefine.getStringValue("module_list", "");
		JSONArray mAry = Utils.jsonStrToJsonAry(modulelist);
		if(mAry!=null){
			for(Module m : JsonParseUtils.parseArrays(mAry, Module.class)){
				if(TextUtils.equals(id, m.getId())){
					return m;
				}
			}
		}
		return null;
	}
	/**
	 * Modules are the outer loop, so stored order decides which module wins, not argument order:
	 * with stored modules [A, B], findModule("B", "A") returns A.
	 */
	public static Module findModule(String... id){
		String modulelist = WQSharedPreferenceDefine.getStringValue("module_list", "");
		JSONArray mAry = Utils.jsonStrToJsonAry(modulelist);
		if(mAry!=null){
			for(Module m : JsonParseUtils.parseArrays(mAry, Module.class)){
				for(String mid : id){
					if(TextUtils.equals(mid, m.getId())){
						return m;
					}
				}
			}
		}
		return null;
	}
	
	public static boolean hasModule(String id){
		return findModule(id)!=null;
	}

	/**
	 * Unlike findModule, this builds the array directly, so stored text that is not a valid JSON
	 * array makes it throw JSONException instead of returning null.
	 */
	public static List<Module> getMoudle() throws JSONException {
		String moduleString = WQSharedPreferenceDefine.getStringValue("module_list", "");
		JSONArray moduleArray = new JSONArray(moduleString);
		return JsonParseUtils.parseArrays(moduleArray, Module.class);
	}

	/**
	 * Opens the screen for a module id, and an id matching no branch does nothing. The list
	 * screens are told apart by the extra_type value ("1", "2" or "3"), and only some branches
	 * pass module_id.
	 */
	public static void launchMoudle(Context context, String moduleId){
		if("epidemic_notice".equals(moduleId)){
			BaseInfoTabActivity.launch(context, "5", context.getString(R.string.wuhan_control), new BundleBuilder().putString("module_id", moduleId).build());
		}else if("matter_notice".equals(moduleId)){
			Intent intent = new Intent(context,InfoItemListActivity.class);
			intent.putExtra("module_id", moduleId);
			intent.putExtra("title", WUtils.getString(R.string.important_items));
			intent.putExtra("extra_type", "2");
			context.startActivity(intent);
		}else if("pattern_notice".equals(moduleId)){
			Intent intent = new Intent(context,InfoItemListActivity.class);
			intent.putExtra("title", WUtils.getString(R.string.chuxiong_example));
			intent.putExtra("extra_type", "3");
			context.startActivity(intent);
		}else if("glamour_notice".equals(moduleId)){
			Intent intent = new Intent(context,FunctionItemsActivity.class);
			intent.putExtra("title", WUtils.getString(R.string.chuxiong_charm));
			context.startActivity(intent);
		}else if("incorruptibility_notice".equals(moduleId)){
			Intent intent = new Intent(context,FunctionItemsActivity.class);
			intent.putExtra("title", WUtils.getString(R.string.chuxiong_clean));
			context.startActivity(intent);
		}else if("party_place_service".equals(moduleId)){
			Intent intent = new Intent(context,PartyBuildingPlaceListActivity.class);
			intent.putExtra("module_id", moduleId);
			intent.putExtra("title", WUtils.getString(R.string.party_place_manage));
			context.startActivity(intent);
		}else if("party_place_venue".equals(moduleId)){
			Intent intent = new Intent(context,PartyBuildingPlaceListActivity.class);
			intent.putExtra("title", WUtils.getString(R.string.venue_appointment));
			context.startActivity(intent);
		}else if("task_report".equals(moduleId)){
			// Picks the report screen from the stored modules in the order task_report,
			// party_member_report, masses_report, and falls back to CaseFillActivity when none is
			// present; each check re-reads preferences.
			Intent i;
			if(hasModule("task_report")){
				//任务上报
				i = new Intent(context,CaseFillActivity.class);						
			}else if(hasModule("party_member_report")){
				i = new Intent(context,CasePartyReportActivity.class);
			}else if(hasModule("masses_report")){
				i = new Intent(context,CaseMassesReportActivity.class);
			}else{
				i = new Intent(context,CaseFillActivity.class);
			}
			i.putExtra("module_id", moduleId);
			i.putExtra("fun_id", "fun_case");
			context.startActivity(i);
		}else if("reform_notice".equals(moduleId)){
			Intent intent = new Intent(context,InfoItemListActivity.class);
			intent.putExtra("module_id", moduleId);
			intent.putExtra("title", WUtils.getString(R.string.reform_info_release));
			intent.putExtra("extra_type", "1");
			context.startActivity(intent);
		}
	}	
	
	/**
	 * Marks the notice read before opening it, and hands the item to the praise result plugin
	 * before starting, so the item is in place when the result returns under the plugin's request
	 * code.
	 */
	public static void launchNoticeWebActivity(BaseActivity activity,InfoItemListActivity.InfoItem infoItem){
		SocialManager.readedNotice(infoItem.id);
		Intent intent = new Intent(activity,NoticeWebActivity.class);
		intent.putExtra("id",infoItem.id);
		intent.putExtra("data", NoticeInfo.create(infoItem));
		intent.putExtra("url", infoItem.url);
		NoticePraiseActivityResultPlugin.get(activity).setInfoItem(infoItem);
		activity.startActivityForResult(intent, NoticePraiseActivityResultPlugin.mRequestCode); 
	}
	
	/**
	 * Opens the field selection screen for the residence list path, with grid_id as the department
	 * key; the choice comes back to the activity's onActivityResult under requestCode.
	 */
	public static void launchChooseAddressActivity(BaseActivity activity,int requestCode){
		Intent i = new Intent(activity,CustomFieldsSelectActivity.class);
		i.putExtra("title", CaseUtils.formatChoose(activity.getString(R.string.address_list_choose)));
		i.putExtras(SimpleChoosePlugin.buildChooseBundle("/core/login/regResidence"));
		i.putExtra("DepartIdHttpKey", "grid_id");
		activity.startActivityForResult(i, requestCode);
	}
}
