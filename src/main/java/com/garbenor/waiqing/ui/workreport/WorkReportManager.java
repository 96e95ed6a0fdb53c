/*
 * Registers the three report functions (daily 35, weekly 36, monthly 37, as the comments mark
 * them) when the class loads, each with its own tab activity and notification body type. A single
 * instance, added as an application manager, turns in-app web links with the navigate scheme into
 * native screens. It also adds a push-setting row for work reports and names the event code that
 * refreshes the manage-report list.
 */
package com.garbenor.waiqing.ui.workreport;

import android.app.Activity;
import android.os.Bundle;

import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.settings.FunctionMessageNotifyUIPlugin;
import com.garbenor.waiqing.settings.SettingNewMessageNotifyActivity;
import com.garbenor.waiqing.ui.WebUrlOverridePlugin;
import com.garbenor.waiqing.ui.managereport.ManageReportRefreshPlugin;
import com.garbenor.waiqing.ui.workreport.daily.DailyTabActivity;
import com.garbenor.waiqing.ui.workreport.monthly.MonthlyTabActivity;
import com.garbenor.waiqing.ui.workreport.weekly.WeeklyTabActivity;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

import org.json.JSONObject;

public class WorkReportManager implements WebUrlOverridePlugin,ManageReportRefreshPlugin,
																		FunctionMessageNotifyUIPlugin{

	/**
	 * Declared before the static block, so the instance is created and added as a manager before
	 * the functions are registered.
	 */
	private static WorkReportManager instance = new WorkReportManager();

	static{
        //日报
        WQApplication.registerFunctionInfo(R.string.fun_daily, 
                R.drawable.main_icon_report_d, R.drawable.main_floder_5, 
                new WorkReportFunctionConfiguration("35",DailyTabActivity.class)
                    .setNotifyMessageInfo("reportsdailynotifylink", 256)
                    .setUseSimpleRemoteUI(true,0));
                        
        //周报
        WQApplication.registerFunctionInfo(R.string.fun_weekly, 
                R.drawable.main_icon_report_w, R.drawable.main_floder_5, 
                new WorkReportFunctionConfiguration("36",WeeklyTabActivity.class)
                	.setNotifyMessageInfo("reportsweeklynotifylink", 257));
        
        //月报
        WQApplication.registerFunctionInfo(R.string.fun_monthly, 
                R.drawable.main_icon_report_m, R.drawable.main_floder_5, 
                new WorkReportFunctionConfiguration("37",MonthlyTabActivity.class)
                	.setNotifyMessageInfo("reportsmonthlynotifylink", 258));
	}
	
	public static WorkReportManager getInstance() {
		return instance;
	}

	private WorkReportManager(){
		XApplication.addManager(this);
	}
	
	@Override
	public boolean onOverrideUrlLoading(Activity activity, String url) {
		// Matches the stats-setting link only for fun ids 35, 36 and 37; any other id or a parse
		// failure falls through to return false, leaving the URL unhandled.
		if(url.startsWith("xbwq://navigate.native.user_stats_setting")){
			String paramsString = WUtils.getUrlParam(url, "params");
			try {
				JSONObject jsonParam = new JSONObject(paramsString);
				String funId = jsonParam.getString("fun_id");
				if("35".equals(funId) || "37".equals(funId) || "36".equals(funId)){
					Bundle bundle = new Bundle();
					bundle.putString("fun_id", funId);
					SystemUtils.launchActivity(activity, SetupWorkReportPeopleActivity.class, bundle);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(url.startsWith("xbwq://navigate.native.report_stat")){
			try {
				String paramsString = WUtils.getUrlParam(url, "params");
				JSONObject jsonParam = new JSONObject(paramsString);
				String funId = WorkReportUtils.httpTypeToFunId(
					jsonParam.getString("type")
				);
				Bundle bundle = new Bundle();
				bundle.putString("fun_id", funId);
				SystemUtils.launchActivity(activity, WorkReportStatisticTabActivity.class, bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}else if(url.startsWith("xbwq://navigate.native.report_list/?params=")){
			String paramsString = WUtils.getUrlParam(url, "params");
			try {
				JSONObject jsonParam = new JSONObject(paramsString);
				String funId = WorkReportUtils.httpTypeToFunId(
					jsonParam.getString("type")
				);
				// Opens the function's main screen for the mapped fun id; like the stats branch, a
				// parse failure still returns true.
				FunUtils.launchFunctionActivity(activity, funId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return true;
		}
		return false;
	}
	
	@Override
	public void buildNotifyUIBuilder(
			SettingNewMessageNotifyActivity.NotifyUIBuilder builder) {
		// The push row appears only when the daily function (35) is not filtered out.
		if(!WQApplication.filterFunction("35")){
			builder.addInfoItem("push_work_report", R.string.workreport_receive_msg_push)
			.setSortKey(10);
		}
	}

	@Override
	public String getRefreshManageReportEventCode() {
		// Same path the people-setup flow uses, so finishing that flow refreshes the manage-report
		// list.
		return "/workreport/setuser";
	}
}
