/*
 * Shows an organisation list of departments and people for a work-report function, with each
 * person's finished or unfinished status and a summary card above the list. onCreate registers a
 * runner for "/workreport/branch" that also parses the whole response into a WorkReport summary.
 * onHandleSetUpInfo casts the setup info it receives to WorkReport, keeps it, and fills the
 * CountAdapter card. Every request carries a "type" value derived from the current function id,
 * and the same type is part of the read-info ids. Row info views and the card's statistic button
 * send clicks back to onClick: an unfinished user's row goes to the notify plugin, and the button
 * opens the function's list activity for the report's time range.
 */
package com.garbenor.waiqing.ui.workreport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.BaseUserLookActivity;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.activity.BaseUserSetupActivity;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class WorkReportOrgActivity extends BaseUserLookActivity{

	/**
	 * Assigned when it is registered in onCreate; onClick hands it the id and name of a tapped
	 * unfinished user.
	 */
	private WorkReportNotifyPlugin mNotifyPlugin;
	/**
	 * Latest summary from onHandleSetUpInfo. It is null until then, and while it is null the
	 * statistic button does nothing.
	 */
	private WorkReport mWorkReport;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// One handler instance serves all three list event codes. When any of those events ends it
		// calls handleListEvent.
		ListActivityEventHandler handler = new ListActivityEventHandler();
		registerActivityEventHandlerEx("/workreport/dailylist", handler);
		registerActivityEventHandlerEx("/workreport/weeklylist", handler);
		registerActivityEventHandlerEx("/workreport/monthlylist", handler);
		// Same code that onGetExcuteEventCode returns.
		mEventManager.registerEventRunner("/workreport/branch", new GetRunner());
		registerPlugin(mNotifyPlugin = new WorkReportNotifyPlugin());
	}

	@Override
	public void onBuildHttpValues(HashMap<String, String> hashMap) {
		// put runs after the base values, so this "type" replaces any "type" key the base class
		// added.
		super.onBuildHttpValues(hashMap);
		hashMap.put("type", getType());
	}
	
	@Override
	public Class<?> getItemClass() {
		return WorkReportUser.class;
	}
	
	/**
	 * Maps this activity's function id to the server's type string. The result goes into requests
	 * and into read-info ids, so read state is kept separately per type.
	 */
	public String getType(){
		return WorkReportUtils.funIdToHttpType(WUtils.getFunId(this));
	}
	
	protected void onInitBaseUserAdapter(String level,BaseUserAdapter adapter){
		// Only root-level adapters get mIsFirstLevel, which lets their department rows use view
		// type 1. The cast relies on the adapter coming from onCreateUserAdapter.
		super.onInitBaseUserAdapter(level, adapter);
		if(isRootLevel(level)){
			((WorkReportAdapter)adapter).mIsFirstLevel = true;
		}
	}
	
	@Override
	protected BaseUserAdapter onCreateUserAdapter() {
		return new WorkReportAdapter();
	}
	
	@Override
	protected HideableAdapter onCreateCountAdapter() {
		return new CountAdapter(this);
	}

	@Override
	protected SetupAdapter onCreateSetupAdapter() {
		return new SetupAdapter(this, R.string.workreport_setup);
	}

	@Override
	protected void onInitSetupTipView(View view) {
		super.onInitSetupTipView(view);
		
		((TextView)mViewSetupTip.findViewById(R.id.tvTip)).setText(R.string.workreport_setup_tip);
		TextView tvTip2 = (TextView)mViewSetupTip.findViewById(R.id.tvTip2);
		tvTip2.setText(getString(R.string.workreport_setup_tip2, FunUtils.getFunName(this)));
		
		// Chooses the preview image by function id. For any id other than "36" or "37" the
		// layout's own image stays.
		ImageView ivIndex = (ImageView) mViewSetupTip.findViewById(R.id.ivIndex);
		String id = WUtils.getFunId(this);
		if("36".equals(id)){
			ivIndex.setImageResource(R.drawable.report_index_preview_w);
		}else if("37".equals(id)){
			ivIndex.setImageResource(R.drawable.report_index_preview_m);
		}
	}

	@Override
	protected void onHandleSetUpInfo(BaseUserSetupActivity.SetupInfo setupinfo) {
		super.onHandleSetUpInfo(setupinfo);
		// Stored before the card update, so the statistic click still has time_start and time_end
		// when no count adapter exists yet.
		mWorkReport = (WorkReport)setupinfo;
		if(mCountAdapter != null){
			((CountAdapter)mCountAdapter).setValue(mWorkReport);
		}
	}

	@Override
	public String getReadInfoDataBaseId(BaseUser user) {
		// Combines the user id with getType(), so the same user has separate read records for each
		// report type.
		return WorkReportUtils.buildReadInfoId(user.getId(), getType());
	}

	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.viewInfo ){
			Object tag = v.getTag();
			// getView tags and listens on viewInfo only for unfinished users. Finished users and
			// departments get no listener, so they never reach this branch.
			if( tag != null && tag instanceof WorkReportUser ){
				WorkReportUser wru = (WorkReportUser)tag;
				mNotifyPlugin.handleClick(wru.getId(), wru.getName());
			}
		}else if(v.getId() == R.id.viewStatistic){
			if(mWorkReport != null){
				// Starts the list activity configured for this function id. It passes the new-add
				// bundle plus time_start and time_end as "start_time" and "end_time".
				Class<? extends Activity> cls = (Class<? extends Activity>) FunctionManager.getFunctionConfiguration(WUtils.getFunId(this)).getListActivityClass();
				Bundle bundle = WorkReportUtils.buildNewAddBundle();
				bundle.putLong("start_time", mWorkReport.time_start);
				bundle.putLong("end_time", mWorkReport.time_end);
				SystemUtils.launchActivity(this, cls, bundle);
			}
		}else{
			super.onClick(v);
		}
	}

	@Override
	public Class<? extends Activity> getSetupActivity() {
		return SetupWorkReportPeopleActivity.class;
	}
	
	@Override
	protected String onGetExcuteEventCode() {
		return "/workreport/branch";
	}
	
	/**
	 * Parses the list rows as WorkReportUser, like the base runner.
	 */
	static class GetRunner extends BaseUserMultiLevelActivity.SimpleMultiLevelHttpRunner{

		public GetRunner() {
			super("/workreport/branch", WorkReportUser.class);
		}

		@Override
		protected boolean onHandleReturnParam(Event event, JSONObject jsonObj)
				throws Exception {
			// Before the base class handles the list, the whole JSON object is also parsed into a
			// fresh WorkReport and added as a return parameter.
			event.addReturnParam(JsonParseUtils.parseAll(jsonObj, new WorkReport()));
			return super.onHandleReturnParam(event, jsonObj);
		}
	}
	
	/**
	 * Summary of one collection period: a name, time text, finished and unfinished text, a start
	 * and end time, and the configured users in set_user.
	 */
	static class WorkReport extends BaseUserSetupActivity.SetupInfo{
		
		public String collect_name;
		public String collect_time;
		public long time_start;
		public long time_end;
		public String collect_finished;
		public String collect_unfinished;
		
		@JsonAnnotation(listItem=WorkReportUser.class)
		public List<WorkReportUser> set_user = new ArrayList<WorkReportOrgActivity.WorkReportUser>();
		
		@Override
		public Collection<BaseUserLook> getSetupUsers() {
			// Copies set_user into a new list typed as BaseUserLook, so callers get a list
			// separate from set_user.
			ArrayList<BaseUserLook> bs = new ArrayList<BaseUserLook>();
			bs.addAll(set_user);
			return bs;
		}
	}

	/**
	 * finish_num out of set_num drives the progress circle on root department rows. is_finish
	 * picks the status shown on person rows.
	 */
	static class WorkReportUser extends BaseUserLook{

		private static final long serialVersionUID = 1L;

		public int finish_num;
		public int set_num;
		/**是否完成*/
		public boolean is_finish;
		
		public WorkReportUser(String id) {
			super(id);
		}

		@Override
		public String getInfo() {
			return duty_name;
		}
	}
	
	/**
	 * Holds one view, inflated once and returned for every position, so it is never recycled. Its
	 * statistic button sends clicks to the activity's onClick.
	 */
	private class CountAdapter extends HideableAdapter{

		View mConvertView;

		public CountAdapter(Context context) {
			mConvertView = SystemUtils.inflate(context, R.layout.workreport_adapter_statistic);
			mConvertView.findViewById(R.id.viewStatistic).setOnClickListener(WorkReportOrgActivity.this);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mConvertView;
		}
		
		/**
		 * Copies the four summary texts. value must not be null.
		 */
		public void setValue(WorkReport value){
			((TextView)mConvertView.findViewById(R.id.tvCollectName)).setText(value.collect_name);
			((TextView)mConvertView.findViewById(R.id.tvTime)).setText(value.collect_time);
			((TextView)mConvertView.findViewById(R.id.tvFinished)).setText(value.collect_finished);
			((TextView)mConvertView.findViewById(R.id.tvUnFinished)).setText(value.collect_unfinished);
		}
	}
	
	/**
	 * Fields are bound by id string through ViewInject when buildConvertView creates a row.
	 */
	protected static class OrgViewHolder extends BaseViewHolder{
		
		@ViewInject(idString="ivAvatar")
		public ImageView mImageViewAvatar;
		@ViewInject(idString="ivHasNew")
		public ImageView mImageViewHasNew;
		@ViewInject(idString="ivHasNewAvatar")
		public ImageView mImageViewHasNewAvatar;
		@ViewInject(idString="ivInfo")
		public ImageView mImageViewInfo;
		@ViewInject(idString="tvFinishNum")
		public TextView mTextViewFinishNum;
		@ViewInject(idString="tvName")
		public TextView mTextViewName;
		@ViewInject(idString="tvRemind")
		public TextView mTextViewRemind;
		@ViewInject(idString="tvStatus")
		public TextView mTextViewStatus;
		@ViewInject(idString="viewAvatar")
		public View mViewAvatar;
		@ViewInject(idString="viewInfo")
		public View mViewInfo;
		
		@Override
		public void setHasNew(BaseUserLook bul, UserReadInfo info) {
			// Departments show the standalone new-marker, and people show the marker on their
			// avatar.
			if(bul.isDept()){
				mImageViewHasNew.setVisibility(View.VISIBLE);
				mImageViewHasNewAvatar.setVisibility(View.GONE);
			}else{
				mImageViewHasNewAvatar.setVisibility(View.VISIBLE);
				mImageViewHasNew.setVisibility(View.GONE);
			}
		}

		@Override
		public void setHasNewEmpty() {
			mImageViewHasNew.setVisibility(View.GONE);
			mImageViewHasNewAvatar.setVisibility(View.GONE);
		}
		
	}
	
	protected class WorkReportAdapter extends BaseUserAdapter{

		/**
		 * True only for root-level adapters. Combined with isShowUser, it makes department rows
		 * use the progress layout.
		 */
		boolean mIsFirstLevel;
		
		public WorkReportAdapter() {
			this(false);
		}

		public WorkReportAdapter(boolean isFirstLevel) {
			mIsFirstLevel = isFirstLevel;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Type 0 covers people, plus departments outside the root view-type-1 case.
			if(getItemViewType(position) == 0){
				if(convertView == null){
					convertView = buildConvertView(OrgViewHolder.class, convertView, parent.getContext(), R.layout.workreport_adapter_userlook);
					// Hidden only when the view is created. getViewTypeCount returns 2, so a type
					// 0 view is reused only for type 0 rows, and finish info stays hidden.
					convertView.findViewById(R.id.viewFinishInfo).setVisibility(View.GONE);
				}
				OrgViewHolder holder = (OrgViewHolder)convertView.getTag();
				
				WorkReportUser wru = (WorkReportUser)getItem(position);
				holder.mTextViewName.setText(wru.getName());
				// Clears click state first, because a recycled view may still hold the listener
				// and tag of an earlier unfinished user.
				holder.mViewInfo.setClickable(false);
				holder.mViewInfo.setOnClickListener(null);
				updateSelectStatus(wru, holder.mTextViewName, convertView);
				
				if(wru.isDept()){
					holder.mViewAvatar.setVisibility(View.GONE);
					holder.mViewInfo.setVisibility(View.GONE);
					
					// When users are not shown, departments get no new-marker, and the holder is
					// unbound from the loader so no late result can turn one on.
					if(isShowUser()){
						mMaxIdLoader.bindView(holder, wru);
					}else{//发布部门不显示小红点
						holder.mImageViewHasNew.setVisibility(View.GONE);
						holder.mImageViewHasNewAvatar.setVisibility(View.GONE);
						mMaxIdLoader.removeBindView(holder);
					}
				}else{
					// The local user never gets a new-marker for their own row.
					if(IMKernel.isLocalUser(wru.getId())){
						holder.mImageViewHasNew.setVisibility(View.GONE);
						holder.mImageViewHasNewAvatar.setVisibility(View.GONE);
						mMaxIdLoader.removeBindView(holder);
					}else{
						mMaxIdLoader.bindView(holder, wru);
					}
					
					holder.mViewAvatar.setVisibility(View.VISIBLE);
					holder.mViewInfo.setVisibility(View.VISIBLE);
					WQApplication.setThumbBitmap(holder.mImageViewAvatar, wru.avatar, R.drawable.avatar_user);
					// A finished user gets green status and no remind button. An unfinished user
					// gets gray status, a remind text, and a clickable info view tagged with the
					// user.
					if(wru.is_finish){
						holder.mTextViewRemind.setVisibility(View.GONE);
						holder.mTextViewStatus.setTextColor(parent.getContext().getResources().getColor(R.color.green));
						holder.mTextViewStatus.setText(R.string.workreport_finished);
						holder.mTextViewStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tour_icon_finish, 0, 0, 0);
					}else{
						holder.mTextViewRemind.setVisibility(View.VISIBLE);
						holder.mTextViewRemind.setTag(wru);
						// The local user is prompted to write the report: the write string
						// followed by the function name. Other users get the remind text.
						if(IMKernel.isLocalUser(wru.getId())){
							holder.mTextViewRemind.setText(WUtils.getString(R.string.write)+FunUtils.getFunName(WorkReportOrgActivity.this));
						}else{
							holder.mTextViewRemind.setText(R.string.workreport_remind);
						}
						
						holder.mTextViewStatus.setTextColor(parent.getContext().getResources().getColor(R.color.gray));
						holder.mTextViewStatus.setText(R.string.workreport_unfinished);
						holder.mTextViewStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tour_icon_gray, 0, 0, 0);
						holder.mViewInfo.setOnClickListener(WorkReportOrgActivity.this);
						holder.mViewInfo.setTag(wru);
					}
				}
			}else{
				// Type 1 is a root department row while users are shown. It has no info view, and
				// its avatar is INVISIBLE so it keeps its space.
				if(convertView == null){
					convertView = buildConvertView(OrgViewHolder.class, convertView, parent.getContext(), R.layout.workreport_adapter_userlook);
				}
				
				OrgViewHolder holder = (OrgViewHolder)convertView.getTag();
				WorkReportUser wru = (WorkReportUser)getItem(position);
				holder.mTextViewName.setText(wru.getName());
				holder.mViewInfo.setVisibility(View.GONE);
				holder.mViewAvatar.setVisibility(View.INVISIBLE);
				// Draws progress from finish_num out of set_num, for example 3 of 5 finished.
				WUtils.setCircleProgress(holder.mImageViewInfo, holder.mTextViewFinishNum, WUtils.dipToPixel(3), wru.finish_num, wru.set_num);
				
				mMaxIdLoader.bindView(holder, wru);
			}
			return convertView;
		}
		
		@Override
		public int getItemViewType(int position) {
			BaseUser bu = (BaseUser)getItem(position);
			int type = 0;
			// Type 1 only when all three hold: root level, a department, and users being shown.
			// Every other row is type 0.
			if(mIsFirstLevel && bu.isDept() && isShowUser()){
				type = 1;
			}
			return type;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
	}

	private class ListActivityEventHandler implements BaseActivity.ActivityEventHandler {
		@Override
		public void onHandleEventEnd(Event e, BaseActivity baseActivity) {
			handleListEvent(e);
		}
	}

}
