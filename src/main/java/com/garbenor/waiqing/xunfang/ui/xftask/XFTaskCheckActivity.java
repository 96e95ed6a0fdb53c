/*
 * Review screen for a task's report: the reviewer passes it, rejects it or reassigns the task. A
 * pull-down refresh loads "/mission/index/detail" for the "task_id" extra, and onRefreshEventEnd
 * parses the JSON into an XFTaskDetail. setData then hands that detail to the section adapters
 * built in onCreateAdapter. The pass and reject buttons post "/mission/report/check" built by
 * buildParams, and the end of either that event or "/mission/index/send" finishes the screen.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;

import java.util.HashMap;

import org.json.JSONObject;

public class XFTaskCheckActivity extends PullToRefreshActivity implements View.OnClickListener{
	/**
	 * Null until the first successful detail refresh; buildParams and the assign button both
	 * dereference it.
	 */
	XUTaskDetailActivity.XFTaskDetail detail;
	DeviderTipAdapter reportTipadapter;
	XFTaskReportDetailAdapter reportadapter;
	DeviderTipAdapter resultTipadapter;
	XFTaskAcceptDetailAdapter detailadapter;
	XFTaskProgressAdapter progressadapter;
	EditText etreasion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both runners are registered in onCreate before any refresh or button can post their
		// events.
		mEventManager.registerEventRunner("/mission/index/detail", new SimpleRunner("/mission/index/detail"));
		registerPlugin(new SimplePlayVoiceActivityPlugin());
		etreasion = (EditText)findViewById(R.id.etreasion);
		registerEditTextForClickOutSideHideIMM(etreasion);
		registerEditTextForClickOutSideHideIMM(findViewById(R.id.lvcheckno));
		registerEditTextForClickOutSideHideIMM(findViewById(R.id.lvcheckok));
		mEventManager.registerEventRunner("/mission/report/check", new SimpleRunner("/mission/report/check"));
		findViewById(R.id.lvcheckno).setOnClickListener(this);
		findViewById(R.id.lvcheckok).setOnClickListener(this);
		findViewById(R.id.lvassign).setOnClickListener(this);
		// Any handled "/mission/index/send" event also closes this screen, not only the check
		// result.
		addAndManageEventListener("/mission/index/send");
		registerActivityEventHandler("/mission/index/send", new ActivityEventHandler() {
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				finish();
			}
		});
		addAndManageEventListener("/mission/report/check");
		registerActivityEventHandler("/mission/report/check", new ActivityEventHandler() {
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				finish();
			}
		});
		// The list stays hidden until data arrives; setData shows it unless the task is trashed.
		getEndlessAdapter().setVisible(false);
	}
	
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.xunfang_task_check;
		ba.mActivityLayoutId = R.layout.task_activity_check;
	}
	/**
	 * The "id" sent is the report's id, not the task's. "status" is "2" for pass and "3" for
	 * reject, and the remark may be empty. This needs reportinfo to be non-null, and setData hides
	 * the check bar when it is null.
	 */
	protected HashMap<String, String> buildParams(boolean bok){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id",  detail.reportinfo.getId());
		params.put("remark", etreasion.getText().toString());
		params.put("status", bok?"2":"3");
		return params;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.lvcheckno){//退回
			pushEventSuccessFinish("/mission/report/check", R.string.xunfang_task_checksuccess,
					buildParams(false));
		}else if(v.getId() == R.id.lvcheckok){//通过
			pushEventSuccessFinish("/mission/report/check", R.string.xunfang_task_checksuccess,
					buildParams(true));
		}else if(v.getId() == R.id.lvassign){//指派
			Bundle bundle = new Bundle();
			// The assign screen gets the task and report ids along with both flags set to true and
			// the reassign type.
			bundle.putString("task_id", detail.getId());
			bundle.putString("report_id", detail.reportinfo.getId());
			bundle.putBoolean("waitecheck2waitehandle", true);
			bundle.putBoolean("checktask", true);
			bundle.putString("reassign_type", detail.reassign_type);
			SystemUtils.launchActivity(this, TaskAssignFillActivity.class, bundle);
		}
	}
	

	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", getIntent().getStringExtra("task_id"));
        pushEventRefresh("/mission/index/detail", param);
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// Section order: report header, report, detail header, detail, then the progress list
		// wrapped so it can fold.
		SectionAdapter localadapter = new SectionAdapter();
		reportTipadapter = new DeviderTipAdapter(getString(R.string.xunfang_task_reportresult));
		localadapter.addSection(reportTipadapter);
		reportadapter = new XFTaskReportDetailAdapter(this);
		localadapter.addSection(reportadapter);
		resultTipadapter = new DeviderTipAdapter(getString(R.string.xunfang_task_detail));
		localadapter.addSection(resultTipadapter);
		detailadapter = new XFTaskAcceptDetailAdapter(this,false);
		localadapter.addSection(detailadapter);
		progressadapter = new XFTaskProgressAdapter();
		localadapter.addSection(new CanFoldAdapter(progressadapter,getListView()));
		return localadapter;
	}
	
	protected void setData(XUTaskDetailActivity.XFTaskDetail result){
		detail = result;
		// A trashed task hides the list and shows the trash text in place of the sections.
		if(detail.is_trash){
			getEndlessAdapter().setVisible(false);
			setNoResultText(getString(R.string.task_trash));
			showNoResultView();
		}else{
			// Shown here in case an earlier trashed result hid it.
			getEndlessAdapter().setVisible(true);
			// The report section is filled and the check bar is shown only when reportinfo is
			// present.
			if(detail.reportinfo != null){
				reportadapter.setDetail(detail);
			}
			findViewById(R.id.llcheck).setVisibility(detail.reportinfo != null ? View.VISIBLE : View.GONE);
			detailadapter.setDetail(detail);
			progressadapter.setDetail(detail);
		}
	}



	@Override
	public void onRefreshEventEnd(Event event) {
        super.onRefreshEventEnd(event);
        // Failed refreshes are ignored, so the last loaded data stays on screen.
        if (event.isEventCode("/mission/index/detail")){
        	if (event.isSuccess() ) {
        		JSONObject json = event.findReturnParam(JSONObject.class);
        		setData(new XUTaskDetailActivity.XFTaskDetail(json));
            } 
        }
	}

	
	
}
