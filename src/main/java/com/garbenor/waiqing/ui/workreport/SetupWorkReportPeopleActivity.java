/*
 * User-picking screen that loads the organisation via /workreport/branch and saves the selection
 * via /workreport/setuser. Both requests carry a type derived from the current function id, and
 * the save also sends is_set=1; on success the screen finishes with a "set success" message.
 * Picked entries are built as WorkReportUser objects that record whether they are departments.
 */
package com.garbenor.waiqing.ui.workreport;

import android.os.Bundle;
import android.view.View;

import com.garbenor.waiqing.activity.BaseUserSetupActivity;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

import java.util.HashMap;

public class SetupWorkReportPeopleActivity extends BaseUserSetupActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The organisation list reuses WorkReportOrgActivity's runner, registered under the code
		// onGetExcuteEventCode returns.
		mEventManager.registerEventRunner(getExcuteEventCode(), new WorkReportOrgActivity.GetRunner());
		mEventManager.registerEventRunner("/workreport/setuser", new BaseUserSetupActivity.SetRunner("/workreport/setuser"));
	}

	@Override
	protected void onOKBtnClick(View pView) {
		// The map from buildHttp is the save event's only parameter.
		pushEventSuccessFinish("/workreport/setuser", R.string.set_success, new Object[]{buildHttp()});
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> pMap) {
		super.onBuildHttpValues(pMap);
		pMap.put("type", getType());
		pMap.put("is_set", "1");
	}
	
	@Override
	public Class<?> getItemClass() {
		return WorkReportOrgActivity.WorkReportUser.class;
	}
	
	@Override
	protected HashMap<String, String> buildHttp() {
		HashMap<String, String> map = super.buildHttp();
		map.put("type", getType());
		return map;
	}
	
	protected String getType(){
		return WorkReportUtils.funIdToHttpType(WUtils.getFunId(this));
	}
	

	@Override
	public WorkReportOrgActivity.WorkReportUser buildUser(String pID, String pName,boolean isdept) {
		WorkReportOrgActivity.WorkReportUser workerUser = new WorkReportOrgActivity.WorkReportUser(pID);
		workerUser.setName(pName);
		workerUser.isdept = isdept;
		return workerUser;
	}
	
	@Override
	protected String onGetExcuteEventCode() {
		return "/workreport/branch";
	}
}
