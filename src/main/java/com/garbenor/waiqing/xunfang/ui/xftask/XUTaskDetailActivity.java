/*
 * Shows one task's details in a pull-to-refresh list built from stacked section adapters, with
 * buttons to report on the task, assign it or send it back. A pull-down pushes
 * "/mission/index/detail" with the task_id from the launching intent. A successful JSON reply
 * becomes an XFTaskDetail, and setData picks which sections and buttons to show from its status,
 * its server flags and two stored preference switches. Events from the report, send and revoke
 * flows close the screen. The nested classes turn the reply JSON into task, progress and report
 * objects, and a sub-object that fails to parse leaves its field unset.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.task.R;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.ui.a.voice.Voice;
import com.garbenor.waiqing.ui.task.TaskReportFillActivity;
import com.garbenor.waiqing.ui.task.TaskURL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class XUTaskDetailActivity extends PullToRefreshActivity implements View.OnClickListener{
	
	/**
	 * Container of the three action buttons; it is hidden in onCreate and shown by setData only
	 * when some action applies.
	 */
	@ViewInject(idString="btll") LinearLayout btll;
	
	/**
	 * FinalActivity.initInjectedView binds these fields by id string and routes their clicks to
	 * onClick.
	 */
	@ViewInject(click="onClick",idString="btdo") Button btdo;
	@ViewInject(click="onClick",idString="btassign") Button btassign;
	@ViewInject(click="onClick",idString="btback") Button btback;
	
	/**
	 * Header above the report section; it starts with an empty title and setData fills in the
	 * reporter's name.
	 */
	DeviderTipAdapter reportTipadapter;
	
	XFTaskAcceptDetailAdapter detailadapter;
	XFTaskProgressAdapter progressadapter;
	XFTaskReportDetailAdapter reportadapter;
	/**
	 * Wraps progressadapter and is the section actually added to the list, so setData hides
	 * progress through this wrapper.
	 */
	CanFoldAdapter foldadapter;
	
	//任务撤销原因
	DeviderTipAdapter reseaonTipAdapter;
	
	/**
	 * Title comes from the task-detail string and setData never changes it.
	 */
	DeviderTipAdapter resultTipadapter;
	XFTaskDestoryRereaonDetailAdapter reseaonAdapter;
	
	/**
	 * Null until the first successful load; onClick ignores taps while it is null.
	 */
	XFTaskDetail detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before btll is used a few lines below, because injection is what assigns these
		// fields.
		FinalActivity.initInjectedView(this);
	
		// The runner for the detail event code is registered before any pull-down can push that
		// code.
		mEventManager.registerEventRunner("/mission/index/detail", new SimpleRunner("/mission/index/detail"));
		this.registerPlugin(new SimplePlayVoiceActivityPlugin());
		
		btll.setVisibility(View.GONE);
		// The report and send handlers call finish() on any end of their event without checking
		// isSuccess; the revoke handler closes the screen only on success.
		this.addAndManageEventListener(TaskURL.Task_FillReport);
		this.registerActivityEventHandler(TaskURL.Task_FillReport, new ActivityEventHandler() {
			@Override
			public void onHandleEventEnd(Event event,BaseActivity activity) {
				finish();
			}
		});
		
		this.addAndManageEventListener("/mission/index/send");
		this.registerActivityEventHandler("/mission/index/send", new ActivityEventHandler() {
			@Override
			public void onHandleEventEnd(Event event,BaseActivity activity) {
				finish();
			}
		});
		
		this.addAndManageEventListener("/mission/revoke/content");
		this.registerActivityEventHandler("/mission/revoke/content", new ActivityEventHandler() {
			@Override
			public void onHandleEventEnd(Event event,BaseActivity activity) {
				if(event.isSuccess()){
					finish();
				}
			}
		});
		
		// Kept hidden until data arrives; setData shows it again unless the task is in the trash.
		this.getEndlessAdapter().setVisible(false);
	}
	

	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.xunfang_task_detail;
		baseAttribute.mActivityLayoutId = R.layout.task_activity_detail;
	}

	@Override
	public void onClick(View v) {
		if(detail == null){
			return;
		}
		// Each button passes the loaded task id under the key its target screen reads: "task_id"
		// for report and assign, "id" for send-back.
		if(v == btdo){
			Bundle b = new Bundle();
			b.putString("task_id", detail.getId());
			b.putBoolean("detail", false);
			SystemUtils.launchActivity(XUTaskDetailActivity.this, TaskReportFillActivity.class, b);
		}else if(v == btassign){//指派
			Bundle b = new Bundle();
			b.putString("task_id",  detail.getId());
			SystemUtils.launchActivity(XUTaskDetailActivity.this, TaskAssignFillActivity.class, b);
		}else if(v == btback){//驳回
			Bundle b = new Bundle();
			b.putString("id",  detail.getId());
			SystemUtils.launchActivity(XUTaskDetailActivity.this, XFTaskBackActivity.class, b);
		}
	}
	
	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		// The id comes from the intent rather than from detail, so the first load works while
		// detail is still null.
		mParams.put("id", getIntent().getStringExtra("task_id"));
		pushEventRefresh("/mission/index/detail", new Object[]{mParams});
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		// The order of addSection calls is the order on screen: report header and body,
		// revoke-reason header and body, detail header and body, then the foldable progress list.
		SectionAdapter adapter = new SectionAdapter();
		
		reportTipadapter = new DeviderTipAdapter("");
		adapter.addSection(reportTipadapter);
		reportadapter = new XFTaskReportDetailAdapter(this);
		adapter.addSection(reportadapter);
		
		
		reseaonTipAdapter = new DeviderTipAdapter(getString(R.string.xunfang_task_reason));
		adapter.addSection(reseaonTipAdapter);
		reseaonAdapter = new XFTaskDestoryRereaonDetailAdapter(this);
		adapter.addSection(reseaonAdapter);
		
		resultTipadapter = new DeviderTipAdapter(getString(R.string.xunfang_task_detail));
		adapter.addSection(resultTipadapter);
		detailadapter = new XFTaskAcceptDetailAdapter(this,false);
		adapter.addSection(detailadapter);
		
		progressadapter = new XFTaskProgressAdapter();
		foldadapter = new CanFoldAdapter(progressadapter,getListView());
		adapter.addSection(foldadapter);
		
		return adapter;
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		// Only a successful detail reply rebuilds the screen; a failed refresh keeps whatever was
		// shown before.
		if(event.isEventCode("/mission/index/detail") && event.isSuccess()){
			JSONObject response = event.findReturnParam(JSONObject.class);
			setData(new XFTaskDetail(response));
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// A second way to close: a successful report whose params map carries task_id closes the
		// screen, but only once a detail has been loaded.
		if(event.isEventCode(TaskURL.Task_FillReport) && event.isSuccess()){
			@SuppressWarnings("unchecked")
			HashMap<String, Object> mParams = (HashMap<String, Object>)event.findParam(HashMap.class);
			if(mParams != null && mParams.containsKey("task_id")){
				if(detail != null){
					finish();
				}
			}
		}
	}
	
	protected void setData(XFTaskDetail detail){
		this.detail = detail;
		//任务已到垃圾堆的处理
		if(this.detail.is_trash){
			this.getEndlessAdapter().setVisible(false);
			setNoResultText(getString(R.string.task_trash));
			showNoResultView();
			return;
		}
		
		// Both switches default to false; isSend gates the assign button and isDeal gates the
		// report button.
		boolean isSend = WQSharedPreferenceDefine.getBooleanValue("is_task_send", false);
		boolean isDeal = WQSharedPreferenceDefine.getBooleanValue("is_task_do", false);
		getEndlessAdapter().setVisible(true);
  	  
		detailadapter.setDetail(this.detail);
		progressadapter.setDetail(this.detail);
		
		// Status 3 shows the report with the reporter's name. This path reads
		// reportinfo.report_user with no null check, so a status-3 reply must carry report_info
		// with report_user.
		if(detail.status == 3){//已处理
			reportTipadapter.setTipStr(getString(R.string.xunfang_task_subreportresult,detail.reportinfo.report_user.name));
			reportadapter.setDetail(this.detail);
			
			reseaonTipAdapter.setIsShow(false);
			reseaonAdapter.setIsShow(false);
			
			btll.setVisibility(View.GONE);
		}else if(detail.status == 5){//撤销驳回
			reseaonAdapter.setDetail(this.detail);
			reportTipadapter.setIsShow(false);
			reportadapter.setIsShow(false);
	 		btll.setVisibility(View.GONE);
	 		foldadapter.hide();
		}else if(detail.status == 1 || detail.status == 6 || (detail.status==7 && WQSharedPreferenceDefine.getBooleanValue("is_task_do", false))){//已接收 还有驳回
			if(this.detail.reportinfo != null){
				// When the local user is the reporter, the header names them with the R.string.wo
				// text instead of the reporter's name.
				if (IMKernel.isLocalUser(detail.reportinfo.report_user.id)){
					reportTipadapter.setTipStr(getString(R.string.xunfang_task_subreportresult,getString(R.string.wo)));
				}else{
					reportTipadapter.setTipStr(getString(R.string.xunfang_task_subreportresult,detail.reportinfo.report_user.name));
				}
				reportadapter.setDetail(this.detail);
			}else{
				reportTipadapter.setIsShow(false);
				reportadapter.setIsShow(false);
			}
			
			reseaonTipAdapter.setIsShow(false);
			reseaonAdapter.setIsShow(false);
			
			btassign.setVisibility(isSend ? View.VISIBLE : View.GONE);
			btdo.setVisibility(isDeal ? View.VISIBLE : View.GONE);
			
			// The send-back button and its split line appear only for status 1.
			if(detail.status == 1){
				findViewById(R.id.btback_split).setVisibility(View.VISIBLE);
				findViewById(R.id.btback).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.btback_split).setVisibility(View.GONE);
				findViewById(R.id.btback).setVisibility(View.GONE);
			}
			
			
			// If both switches are off, the bar stays hidden even for status 1, so send-back
			// cannot be reached from here.
			if(isSend || isDeal){
				btll.setVisibility(View.VISIBLE);
			}

		}else{
			// The bar is hidden again a few lines below, so this assign button is seen only if the
			// server-flag block reopens the bar.
			btassign.setVisibility(isSend ? View.VISIBLE : View.GONE);
			
			if(this.detail.reportinfo != null){
				if (IMKernel.isLocalUser(detail.reportinfo.report_user.id)){
					reportTipadapter.setTipStr(getString(R.string.xunfang_task_subreportresult,getString(R.string.wo)));
				}else{
					reportTipadapter.setTipStr(getString(R.string.xunfang_task_subreportresult,detail.reportinfo.report_user.name));
				}
				reportadapter.setDetail(this.detail);
			}else{
				reportTipadapter.setIsShow(false);
				reportadapter.setIsShow(false);
			}
			
			reseaonTipAdapter.setIsShow(false);
			reseaonAdapter.setIsShow(false);
			
			btll.setVisibility(View.GONE);
		}
		//快捷处理
		if(detail.can_deal || detail.can_send){
			btll.setVisibility(View.VISIBLE);
			if(detail.can_send && isSend){
				btassign.setVisibility(View.VISIBLE);
			}
			if(detail.can_deal ){
				btdo.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * JsonParseUtils.parse fills the plain fields first. Each sub-object is then built in its own
	 * try, so a missing key leaves only that field null and the other sub-objects still load.
	 */
	public static class XFTaskDetail extends IDObject{
		public String type_name,content,code,location = "",delay_reason;
		public int level_id,type_id,pic_num,status,check_status;
		public String level_name;
		public boolean can_send,can_check,can_delay,is_trash,can_deal;
		public String trash_tip,finish_remark,delay_time;
		public double lat,lng;
		public long create_time,end_time,diff_end_time,finish_time,up_time,deal_time;
		
		public String reassign_type;
		
		public WaiteHandleActivity.CreateUser create_user,deal_user,assign_user;
		public WaiteHandleActivity.XFVoice voice;
		public ReportInfo reportinfo;
		/**
		 * Both lists start empty and stay empty when their parse below throws.
		 */
		public ArrayList<String> pic = new ArrayList<String>();
		public ArrayList<Progress> progress = new ArrayList<Progress>();
		
		/**
		 * Builds a detail with an empty id.
		 */
		public XFTaskDetail() {
			super("");
		}
		
		public XFTaskDetail(JSONObject json) {
			super(json.optString("id"));
			JsonParseUtils.parse(json, this);
			
			try {
				create_user = JsonParseUtils.buildObject(WaiteHandleActivity.CreateUser.class, json.getJSONObject("create_user"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				deal_user = JsonParseUtils.buildObject(WaiteHandleActivity.CreateUser.class, json.getJSONObject("deal_user"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				assign_user = JsonParseUtils.buildObject(WaiteHandleActivity.CreateUser.class, json.getJSONObject("assign_user"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				voice = JsonParseUtils.buildObject(WaiteHandleActivity.XFVoice.class, json.getJSONObject("voice"));
			} catch (Exception e) {
			}
			
			try {
				// The JSON key is "pics" while the field is pic.
				pic = JsonParseUtils.parseStringArray(json, "pics");
			} catch (Exception e) {
			}
			try {
				// The result of parseArrays is cast to ArrayList; if the cast or the parse throws,
				// the catch keeps the empty list.
				progress = (ArrayList<Progress>) JsonParseUtils.parseArrays(json, "progress", Progress.class);
			} catch (Exception e) {
			}
			
			try {
				// The key is "report_info". A report with status 3 forces the task's check_status
				// to 3, replacing the parsed value.
				reportinfo = JsonParseUtils.buildObject(ReportInfo.class, json.getJSONObject("report_info"));
				if(reportinfo != null){
					if(reportinfo.status == 3){
						check_status = 3;
					}
				}
			} catch (Exception e) {
			}
			
			
		}
	}

	/**
	 * One progress entry; a remark nested under "extra" replaces whatever parse put into remark.
	 */
	public static class Progress implements Serializable{
		public String info,remark;
		public long time;
		
		public Progress(JSONObject json) {
			JsonParseUtils.parse(json, this);
			if(json.has("extra")){
				try {
					JSONObject obj = json.getJSONObject("extra");
					if(obj.has("remark")){
						this.remark = obj.getString("remark");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Builds an entry from text alone, so time stays 0 and remark stays null.
		 */
		public Progress(String info) {
			this.info = info;
		}
	}
	
	/**
	 * Report filed for a task, with its own status, location, media, and reporting and checking
	 * users.
	 */
	public static class ReportInfo extends IDObject{
		public int task_id,times,status;
		
		public String location = "",content,remark;
		
		public double lat,lng;
		
		public long create_time,check_time;
		
		public Voice voice;
		
		public ArrayList<String> pic = new ArrayList<String>();
		
		public WaiteHandleActivity.CreateUser report_user,check_user;
		
		public ReportInfo(JSONObject json) {
			super(json.optString("id"));
			JsonParseUtils.parse(json, this);
			
			// This call is outside any try, so if it throws, the whole constructor fails;
			// XFTaskDetail catches that and leaves reportinfo null, which hides the report
			// section.
			pic = JsonParseUtils.parseStringArray(json, "pics");
			// These share one try: if "report_user" is missing, check_user is skipped too.
			try {
				report_user = JsonParseUtils.buildObject(WaiteHandleActivity.CreateUser.class, json.getJSONObject("report_user"));
				check_user = JsonParseUtils.buildObject(WaiteHandleActivity.CreateUser.class, json.getJSONObject("check_user"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// Uses the Voice class, unlike the XFVoice that XFTaskDetail uses for its own
				// voice.
				voice = JsonParseUtils.buildObject(Voice.class, json.getJSONObject("voice"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
