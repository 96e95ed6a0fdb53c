/*
 * Lists task reports fetched from the server with pull-to-refresh, in one of two modes chosen by
 * the boolean is_verify intent extra. The review list is queried by task_assign_id, the report
 * list by task_id. onCreate registers the list-loading runner and a delete runner, listens for
 * delete and review events, and refreshes whenever either succeeds. TaskResultAdapter draws each
 * report with its organisation name, reporter line, content, media, address and review status. It
 * offers edit, review and delete, plus a member-report link that opens TaskHandleListActivity with
 * the report's child entries.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.NavigationHelper;
import com.garbenor.tlib.base.ParamBuilder;
import com.garbenor.tlib.base.SimpleGridPicsAdapter;
import com.garbenor.tlib.base.SimpleGridVideoAdapter;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.base.ViewUtils;
import com.garbenor.tlib.view.SimpleDialog;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.AdjustHeightListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskHandleResultActivity extends PullToRefreshTabButtonActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider{
	
	private TaskResultAdapter TaskResultAdapter;
	private JSONObject mDetailJo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Delete requests pushed from adapter rows run through this runner; listening on the same
		// code lets onEventRunEnd refresh after a successful delete.
		mEventManager.registerEventRunner("party/taskop/reportDelete", new SimpleRunner("party/taskop/reportDelete"));
		addAndManageEventListener("party/taskop/reportDelete");
		// Only listened for here, with no runner registered in this file; a successful event with
		// this code triggers a refresh.
		addAndManageEventListener("party/taskop/verify");
		registerPlugin(new SimplePlayVoiceActivityPlugin());
		Utils.setDefaultNoResultText(this);
		
		// getListUrl is evaluated for both the runner and the plugin's load code, so the two match
		// as long as is_verify in the intent does not change.
		mEventManager.registerEventRunner(getListUrl(), new SimpleGetListRunner(getListUrl(), TaskReport.class));
		// The plugin loads through the runner registered above and asks this activity for request
		// parameters via buildLoadEventParam. TaskResultAdapter must already be assigned by
		// onCreateAdapter when this line runs.
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin,TaskResultAdapter)
			.setLoadEventCode(getListUrl())
			.setLoadEventParamProvider(this));
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Failed events change nothing; success on either code reloads the list.
		if(event.isSuccess() && event.isEventCode("party/taskop/reportDelete")){
			startRefresh();
		}else if(event.isSuccess() && event.isEventCode("party/taskop/verify")){
			startRefresh();
		}
	}

	private String getListUrl(){
		// Example: is_verify true gives party/taskList/verifyList, while false or missing gives
		// party/taskList/reportList.
		return getIntent().getBooleanExtra("is_verify", false) ? "party/taskList/verifyList" : "party/taskList/reportList";
	}

	@Override
	public ListAdapter onCreateAdapter() {
		return TaskResultAdapter = new TaskResultAdapter();
	}

	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		HashMap<String, Object> result = new HashMap<>();
		// Must follow the same choice as getListUrl. Both ids are read as strings from the intent,
		// and a missing extra puts a null value into the map.
		if (getIntent().getBooleanExtra("is_verify", false)){
			result.put("task_assign_id", getIntent().getStringExtra("task_assign_id"));
		}else {
			result.put("task_id", getIntent().getStringExtra("task_id"));
		}

		return result;
	}

	private static class TaskResultAdapter extends SetBaseAdapter implements View.OnClickListener{

		/**
		 * Fetched lazily on the first row with a voice clip; the cast below requires a
		 * BaseActivity context.
		 */
		private SimplePlayVoiceActivityPlugin mPlayVoicePlug;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Listeners are attached once per inflated row, including the member-report link;
			// recycled rows reuse the tagged holder.
			if (convertView==null){
				convertView = View.inflate(parent.getContext(), R.layout.party_task_result_adapter, null);
				holder  = new ViewHolder(convertView);
				holder.tvEdit.setOnClickListener(this);
				holder.tvApproval.setOnClickListener(this);
				holder.tvDelete.setOnClickListener(this);
				holder.tvReportMember.setOnClickListener(this);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			TaskReport item = (TaskReport) getItem(position);
			
			// A fresh NavigationHelper per bind keeps navigation pointed at the current item's
			// coordinates.
			convertView.findViewById(R.id.tv_navi).setOnClickListener(new NavigationHelper(item.lat, item.lng, item.location));
			holder.tvOrgName.setText(item.name);

			// Example: three child entries show the member-report link with a count of 3; a null
			// or empty list hides it.
			if (item.child !=null && !item.child.isEmpty()){
				holder.tvReportMember.setVisibility(View.VISIBLE);
				holder.tvReportMember.setText(WUtils.getString(R.string.party_reported_people_count, item.child.size()));
			}else{
				holder.tvReportMember.setVisibility(View.GONE);
			}

			// Without a report time the row is only an organisation header, with the report
			// content and reporter name hidden.
			if (Utils.isEmpty(item.time)){
				holder.reportContent.setVisibility(View.GONE);
				holder.tvReporterName.setVisibility(View.GONE);
			}else{
				holder.reportContent.setVisibility(View.VISIBLE);
				holder.tvReporterName.setVisibility(View.VISIBLE);
			}

			holder.tvReportMember.setTag(item);
			// Reporter name and month-day hour:minute time, separated by a space.
			holder.tvReporterName.setText(item.user_name + " " + Utils.getFormatDate("MM-dd HH:mm", item.time));

			ViewUtils.setTextAndHideWhenEmpty(holder.tvContent, item.desc);
			// Only the first voice clip is shown; a null or empty list hides the voice view.
			if(item.voices==null || item.voices.isEmpty()){
				holder.voiceView.setVisibility(View.GONE);
			}else{
				holder.voiceView.setVisibility(View.VISIBLE);
				if(mPlayVoicePlug==null){
					mPlayVoicePlug = WUtils.getSinglePlugin((BaseActivity)parent.getContext(), SimplePlayVoiceActivityPlugin.class);
				}
				WUtils.updateHttpVoiceUI(mPlayVoicePlug, holder.voiceView, item.voices.get(0));
			}
			((SimpleGridPicsAdapter)holder.lvPic.getAdapter()).replaceAll(item.pics, holder.lvPic);
			((SimpleGridVideoAdapter)holder.lvVideo.getAdapter()).replaceAll(item.videos, holder.lvVideo);
			ViewUtils.setTextAndHideWhenEmpty(holder.tvAddr, item.location);
			holder.tvEdit.setTag(item);
			holder.tvApproval.setTag(item);
			holder.tvDelete.setTag(item);
			holder.tvReportMember.setTag(item);

			// Reset before applying btn_list so a recycled row never keeps its previous item's
			// buttons. Unknown codes are skipped, so a list of only unknown codes leaves an empty
			// but visible container.
			holder.tvEdit.setVisibility(View.GONE);
			holder.tvApproval.setVisibility(View.GONE);
			holder.tvDelete.setVisibility(View.GONE);
			if (item.btn_list != null && !item.btn_list.isEmpty()){
				holder.btnContainer.setVisibility(View.VISIBLE);
				for(String code : item.btn_list){
					if("verify".equals(code)){
						holder.tvApproval.setVisibility(View.VISIBLE);
					}else if("edit".equals(code)){
						holder.tvEdit.setVisibility(View.VISIBLE);
					}else if("delete".equals(code)){
						holder.tvDelete.setVisibility(View.VISIBLE);
					}
				}
			}else{
				holder.btnContainer.setVisibility(View.GONE);
			}

			// An empty description hides the status label and the review details together.
			String statusDesc = TaskUtils.getTaskApprovalStatusDesc(item.verify_status);
			if (!TextUtils.isEmpty(statusDesc)){
				holder.tvStatus.setVisibility(View.VISIBLE);
				holder.tvApprovalInfo.setVisibility(View.VISIBLE);
				holder.tvStatus.setText(statusDesc);
				// The first line is review time, reviewer and status separated by four spaces; the
				// labelled remark line is added only when a remark exists.
				String date = Utils.getFormatDate("yyyy-MM-dd HH:mm:ss", item.verify_time);
				StringBuffer sb = new StringBuffer();
				sb.append(date).append("    ").append(item.verify_user_name).append("    ")
						.append(statusDesc).append("\n");
				if(!TextUtils.isEmpty(item.verify_remark)){
					sb.append("审核意见：").append(item.verify_remark).append("\n");
				}
				holder.tvApprovalInfo.setText(sb.toString());
			}else{
				holder.tvStatus.setVisibility(View.GONE);
				holder.tvApprovalInfo.setVisibility(View.GONE);
			}

			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Each wired view carries its TaskReport as its tag, refreshed on every bind.
			final TaskReport taskReport = (TaskReport) v.getTag();
			final Context context = v.getContext();
			if (v.getId() == R.id.tv_edit){
				///可能编辑自己或者其他人
				if (TextUtils.equals(taskReport.name, taskReport.user_name)){
					///跳转到 片段主人自己的编辑页面
					Intent intent = new Intent(context, TaskHandleActivity.class);
					// Only the title extra differs from the list screen's edit flow; both targets
					// get the full JSON and task_assign_id save parameters.
					intent.putExtra("title", "编辑处理结果");
					intent.putExtra("extra_detail_json_str", taskReport.dataJo.toString());
					intent.putExtra("extra_save_params",
							new ParamBuilder("task_assign_id", taskReport.task_assign_id).build());
					context.startActivity(intent);
				}else{
					Intent intent  = new Intent(context, TaskReportResultActivity.class);
					intent.putExtra("title", "编辑上报结果");
					intent.putExtra("extra_detail_json_str", taskReport.dataJo.toString());
					intent.putExtra("extra_save_params",
							new ParamBuilder("task_assign_id", taskReport.task_assign_id).build());
					context.startActivity(intent);
				}
			}else if (v.getId() == R.id.tv_approval){
				///跳转到审核页面
				Intent intent = new Intent(context, TaskApprovalActivity.class);
				// Saves go to the review endpoint whose success onEventRunEnd turns into a
				// refresh.
				intent.putExtra("extra_save_url", "party/taskop/verify");
				intent.putExtra("extra_save_params",
						new ParamBuilder("task_assign_id", taskReport.task_assign_id)
								.build());
				context.startActivity(intent);
			}else if (v.getId() == R.id.tv_delete){
				// Confirmed deletion runs through the runner registered in onCreate, and its
				// success triggers a refresh.
				SimpleDialog.buildYesNoDialog(context)
						.setText(R.id.tv_title, R.string.party_toast_delete)
						.setDialogClickListenr(R.id.tv_right, new SimpleDialog.OnDialogClickListenr() {
							@Override
							public void onDialogClicked(SimpleDialog dialog, View v) {
								((BaseActivity)context).pushEvent("party/taskop/reportDelete",
										new ParamBuilder("id", taskReport.id).build());
							}
						}).show();
			}else if (v.getId() == R.id.tv_member_report){
				// Passes the report's child array as JSON text. If the tag is not a TaskReport, or
				// dataJo has no child array, the activity starts without EXTRA_DATA.
				Intent intent = new Intent(context, TaskHandleListActivity.class);
				Object tag = v.getTag();
				if (tag instanceof TaskReport){
					JSONArray jsonArray = Utils.optJSONArray(((TaskReport) tag).dataJo, "child");
					if (jsonArray != null){
						intent.putExtra(TaskHandleListActivity.EXTRA_DATA,jsonArray.toString());
					}
				}
				context.startActivity(intent);
			}
		}

		/**
		 * Holds a row's child views; created once per inflated row.
		 */
		private class ViewHolder{
			TextView tvOrgName;
			TextView tvReportMember;
			TextView tvReporterName;
			TextView tvContent;
			View voiceView;
			ListView lvPic;
			ListView lvVideo;
			TextView tvAddr;
			View reportContent;
			TextView tvEdit;
			TextView tvApproval;
			TextView tvDelete;
			View btnContainer;
			TextView tvStatus;
			TextView tvApprovalInfo;
			public ViewHolder(View convertView){
				tvOrgName = (TextView) convertView.findViewById(R.id.tv_org_name);
				tvReportMember = (TextView) convertView.findViewById(R.id.tv_member_report);
				tvReporterName = (TextView) convertView.findViewById(R.id.tv_reporter_name);
				tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				voiceView = convertView.findViewById(R.id.viewVoice);
				lvPic = (AdjustHeightListView) convertView.findViewById(R.id.lv_pic);
				Utils.initListView(lvPic);
				// Each row owns its picture and video adapters, constructed with 4, which getView
				// refills per item.
				lvPic.setAdapter(new SimpleGridPicsAdapter(4));
				lvVideo = (AdjustHeightListView) convertView.findViewById(R.id.lv_video);
				Utils.initListView(lvVideo);
				lvVideo.setAdapter(new SimpleGridVideoAdapter(4));
				tvAddr = (TextView) convertView.findViewById(R.id.tv_addr);
				reportContent = convertView.findViewById(R.id.ll_report_content);
				tvEdit = (TextView) convertView.findViewById(R.id.tv_edit);
				tvApproval = (TextView) convertView.findViewById(R.id.tv_approval);
				tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
				btnContainer = convertView.findViewById(R.id.ll_btn_container);
				tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
				tvApprovalInfo = (TextView) convertView.findViewById(R.id.tv_approval_info);

				// getView relies on this tag to recover the holder for recycled rows.
				convertView.setTag(this);
			}
		}
	}
	
}
