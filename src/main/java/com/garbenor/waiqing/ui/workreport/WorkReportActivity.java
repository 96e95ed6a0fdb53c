/*
 * Base screen for lists of work reports, such as daily or weekly ones, with comments under each
 * report. onCreate first calls the onInitEventCodeAndUrl hook so subclasses can fill mGetEventCode
 * and mDataCode. It then registers runners for those codes and HTTP parameter plugins built from
 * the intent extras. When a reports_id extra is present, the screen loads through mDataCode
 * instead of the list code, and onRefreshEventEnd turns the returned ReportData into one list
 * item. Any push of mDataCode also sets a flag, and onEventRunEnd uses it to open a summary
 * dialog. Finished reports and draft rows are drawn with the detail layout, and unfinished reports
 * with a remind layout.
 */
package com.garbenor.waiqing.ui.workreport;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.activity.fun.SimpleItemAdapter;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.ui.CopyHelper;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.comment.Comment;
import com.garbenor.waiqing.ui.a.comment.ListCommentPlugin;
import com.garbenor.waiqing.ui.a.comment.ListCommentSimpleHandlePlugin;
import com.garbenor.waiqing.ui.a.comment.SimpleCommentAdapterCallback;
import com.garbenor.waiqing.ui.a.customfields.CustomFields;
import com.garbenor.waiqing.ui.a.fieldsitem.view.ListFieldsExpandHelper;
import com.garbenor.waiqing.ui.workreport.daily.Daily;
import com.garbenor.waiqing.ui.workreport.weekly.Weekly;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.ExpandableTextView;
import com.garbenor.work_report.R;

import it.sephiroth.android.library.widget.HListView;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public abstract class WorkReportActivity<E extends ListItem> extends ListItemActivity<E> 
	implements ListCommentPlugin.CommentCallback{
	
	/**
	 * Set by pushEvent whenever mDataCode is pushed and cleared in onEventRunEnd once the dialog
	 * opens, so each push shows the dialog at most once.
	 */
	private boolean mShowDataDialog;
	/**
	 * Created on the first showDataDialog call and reused after that, together with mDataAdapter.
	 */
	private Dialog mDialog;
	private WorkReportFillActivity.DataAdapter mDataAdapter;

	/**
	 * Subclasses set these in onInitEventCodeAndUrl. If mGetEventCode is empty, no list runner is
	 * registered.
	 */
	protected String mGetEventCode;
	protected String mDataCode;
	
	protected WorkReportNotifyPlugin mNotifyPlugin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before any runner is registered, because the registrations read both codes.
		onInitEventCodeAndUrl();
		if(!TextUtils.isEmpty(mGetEventCode)){
			mEventManager.registerEventRunner(mGetEventCode, new SimpleGetListRunner<E>(
					mGetEventCode, getItemClass()));
		}
		mEventManager.registerEventRunner(mDataCode, new GetReportDataRunner(mDataCode));
		
		// With no reports_id, the list is scoped by uid: "-1" when WorkReportUtils.isNewAdd is
		// true, otherwise the "id" extra.
		if(TextUtils.isEmpty(getIntent().getStringExtra("reports_id"))){
			if(WorkReportUtils.isNewAdd(this)){
				registerPlugin(new SimpleHttpParamActivityPlugin("uid", "-1"));
				registerPlugin(new NewAddWorkReportDetailActivityPlugin());
			}else{
				String uid = getIntent().getStringExtra("id");
				registerPlugin(new SimpleHttpParamActivityPlugin("uid", uid));
			}
		}else{
			mEventManager.registerEventRunner(mDataCode, new GetReportDataRunner(mDataCode));
			// Single-report mode asks for one report by date and data_id, with only_cur_plan fixed
			// to "0".
			registerPlugin(new SimpleHttpParamActivityPlugin("date", 
					getIntent().getStringExtra("reports_date"))
				.addKeyValue("data_id", getIntent().getStringExtra("reports_id"))
				.addKeyValue("only_cur_plan", "0"));
		}
		// Kept in a field so onNotifyClicked can reach it.
		registerPlugin(mNotifyPlugin = new WorkReportNotifyPlugin());
	}
	
	protected void onInitEventCodeAndUrl(){}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		// When the activity is hosted inside a parent activity, it drops its own title bar.
		if(getParent() != null){
			ba.mHasTitle = false;
		}
		ba.mActivityLayoutId = R.layout.activity_detail_list_with_comment;
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		ListCommentPlugin<E> plugin = new ListCommentPlugin<E>();
		registerPlugin(plugin);
		// Comments are added, listed and deleted through the workreport endpoints. The intercept
		// callbacks below add "type" to each request.
		plugin.buildAddCommEvent("/workreport/addcomm")
			.buildGetCommEvent("/workreport/commlist")
			.buildDelCommEvent("/workreport/delcomm");
		// Put at the head of the plugin list so it handles comment events ahead of plugins
		// registered earlier.
		registerPluginAtHead(new ListCommentSimpleHandlePlugin<E>(plugin, 
				new SimpleCommentAdapterCallback<E>(this){
					
					@Override
					public boolean isShowComment(E item) {
						// A comment area appears only when the default callback allows it and the
						// report is finished.
						if(super.isShowComment(item)){
							return item.is_finish;
						}else{
							return false;
						}
					}
				}));
		return super.onCreateAdapter();
	}
	
	@Override
	public String onGetLoadEventCode() {
		// A single report loads through the data runner, and a list loads through the list runner.
		if(isSingleReports()){
			return mDataCode;
		}else{
			return mGetEventCode;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	@Override
	protected SetBaseAdapter onCreateDraftAdapter() {
		// Only the user's own reports get a draft adapter. For anyone else, null is returned.
		if(isSelf()){
			return onCreateSetAdapter();
		}
		return null;
	}
	
	@Override
	protected String getAddAdapterText() {
		return null;
	}
	@Override
	protected String onBuildNoResultText() {
		return getString(R.string.no_result_prefix) + getFunctionName();
	}
	
	public boolean isSelf(){
		// Single-report mode never counts as self. Otherwise a missing "id" extra, or an id that
		// belongs to the local user, does.
		if(isSingleReports()){
			return false;
		}
		String id = getIntent().getStringExtra("id");
		return TextUtils.isEmpty(id) || IMKernel.isLocalUser(id);
	}
	
	/**
	 * Drafts send only date and only_cur_plan. Other items also send their getId() as data_id.
	 */
	protected HashMap<String, String> buildDataValues(String date, ListItem listItem){
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("date", date);
		if(!listItem.isDraft()){
			values.put("data_id", listItem.getId());
		}
		values.put("only_cur_plan", "0");
		return values;
	}
	
	public boolean isSingleReports(){
		return getIntent().hasExtra("reports_id");
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		// Clears the adapter and adds exactly one item, chosen by comparing E's class with Daily
		// and Weekly. Any other class takes the monthly item from ReportData.
		if(event.isSuccess() && isSingleReports()){
			mSetAdapter.clear();
			ReportData reportData = event.findReturnParam(ReportData.class);
			Class<E> clazz = getItemClass();
			// True when E is Daily or a supertype of it, so this branch is checked before the
			// Weekly one.
			if(clazz.isAssignableFrom(Daily.class)){
				mSetAdapter.addItemWithoutAnim((E)reportData.mDailyItem);
			}else if(clazz.isAssignableFrom(Weekly.class)){
				mSetAdapter.addItemWithoutAnim((E)reportData.mWeeklyItem);
			}else{
				mSetAdapter.addItemWithoutAnim((E)reportData.mMonthlyItem);
			}
		}
	}
	
	@Override
	public void onOneRefreshEventEnd(Event event) {
		super.onOneRefreshEventEnd(event);
		// After a successful single refresh, the unread count for this function id is cleared.
		if(event.isSuccess()){
			WQApplication.clearFunctionSubUnread(WUtils.getFunId(this));
		}
	}
	
	@Override
	public Event pushEvent(String strEventCode, Object... objParam) {
		if(strEventCode.equals(mDataCode)){
			mShowDataDialog = true;
		}
		return super.pushEvent(strEventCode, objParam);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// The flag limits the dialog to data events that were pushed through this activity.
		if(event.isEventCode(mDataCode) && event.isSuccess() && mShowDataDialog){
			mShowDataDialog = false;
			showDataDialog(event.findReturnParam(ReportData.class).datas);
		}
	}
	
	protected void showDataDialog(List<ReportData.SummaData> datas){
		if(mDialog == null){
			mDialog = new Dialog(this, R.style.dialog);
			mDialog.setContentView(R.layout.workereportdata_dialog);
			ListView lvWorker = (ListView)mDialog.findViewById(R.id.lvWorker);
			// The dialog view is built only once. Later calls skip straight to replacing the data.
			lvWorker.setDivider(getResources().getDrawable(R.drawable.report_data_line));
			
			mDataAdapter = new WorkReportFillActivity.DataAdapter();
			// Wraps mDataAdapter in a GridAdapterWrapper with 3 as its second argument, then
			// places the result inside a DataGroupAdapter.
			GridAdapterWrapper gridAdapterWrapper = new GridAdapterWrapper(mDataAdapter, 3);
			lvWorker.setAdapter(new DataGroupAdapter(this, gridAdapterWrapper));
			lvWorker.setFocusable(false);
		}
		// Every call replaces the whole dialog content with the new datas list.
		mDataAdapter.replaceAll(datas);
		mDialog.show();
	}
	
	/**
	 * FinalActivity.initInjectedView fills these fields from the idString names in the detail
	 * layout.
	 */
	public static class WorkReportViewHolder{
		@ViewInject(idString="viewCurPlan")
		public View mViewCurPlan;
		@ViewInject(idString="tvCur")
		public TextView mTextViewCur;
		@ViewInject(idString="tvCurPlan")
		public ExpandableTextView mTextViewCurPlan;
		
		@ViewInject(idString="viewCurSumm")
		public View mViewCurSumm;
		@ViewInject(idString="tvCurSumm")
		public ExpandableTextView mTextViewCurSumm;
		@ViewInject(idString="tvCurSummTit")
		public TextView mTextViewCurSummTit;
		
		@ViewInject(idString="viewNextPlan")
		public View mViewNextPlan;
		@ViewInject(idString="tvNext")
		public TextView mTextViewNext;
		@ViewInject(idString="tvNextPlan")
		public ExpandableTextView mTextViewNextPlan;
		
		@ViewInject(idString="sumPhotos")
		public HListView mHListViewSumPhotos;
		
		@ViewInject(idString="tvModify")
		public TextView mTextViewModify;
		@ViewInject(idString="tvTime")
		public TextView mTextViewTime;
		@ViewInject(idString="ivAvatar")
		public ImageView mImageViewAvatar;
		@ViewInject(idString="tvName")
		public TextView mTextViewName;
		
		@ViewInject(idString="ivHasNew")
		public ImageView mImageViewHasNew;
		
		@ViewInject(idString="viewCustomFields")
		public LinearListView mViewCustomFields;
		
		@ViewInject(idString="tvExpand")
		public TextView mTextViewExpand;
		
		@ViewInject(idString="tvPerformance")
		public TextView mTextViewPerformance;
	}
	
	/**
	 * Draws rows with two view types: 0 for the detail layout and 1 for the unfinished remind
	 * layout.
	 */
	public class WorkReportDetailAdapter extends SimpleItemAdapter<E>{
		
		private ListFieldsExpandHelper mExpandHelper = new ListFieldsExpandHelper(this);
		
		protected void onUpdateViewNoFinish(E e,TextView tvTime,View view){}
		
		protected void onInitViewHolderWR(WorkReportViewHolder holder){
			// The plan, summary and next-plan texts collapse to six lines until expanded.
			holder.mTextViewCurPlan.setMaxCollapsedLines(6);
			holder.mTextViewCurSumm.setMaxCollapsedLines(6);
			holder.mTextViewNextPlan.setMaxCollapsedLines(6);
		}
		protected void onUpdateViewWR(E e,WorkReportViewHolder holder,View view){
			if(isDraft()){
				holder.mImageViewHasNew.setVisibility(View.GONE);
			}
			WQApplication.setThumbBitmap(holder.mImageViewAvatar,e.avatar, 
					R.drawable.avatar_user);
			// The modify button is shown for every draft row. Outside drafts, it shows only when
			// the item can be edited and its uid is the local user.
			if(!isDraft() && (!e.canEdit() || !IMKernel.isLocalUser(e.uid))){
				holder.mTextViewModify.setVisibility(View.GONE);
			}else{
				holder.mTextViewModify.setVisibility(View.VISIBLE);
			}
			
			Context context = view.getContext();
			holder.mTextViewTime.setText(e.getSubmitTimeShow() + context.getString(R.string.submit));
			List<CustomFields> fieldsList = getCustomFields(e);
			String curSummName = null;
			String nextPlanName = null;
			if(fieldsList != null){
				// A system custom field whose name matches the summary or next-plan key renames
				// that section with its alias. For example, a field named "today_summary" with
				// alias "Done" gives the title "Done:". Otherwise the string resources are used.
				for(CustomFields fields : fieldsList){
					if(fields.is_system){
						if(getSummaryHttpKey().equals(fields.name)){
							curSummName = fields.getAlias();
						}else if(getNextPlanHttpKey().equals(fields.name)){
							nextPlanName = fields.getAlias();
						}
					}
				}
			}
			if(TextUtils.isEmpty(curSummName)){
				curSummName = getSummaryName();
			}
			holder.mTextViewCurSummTit.setText(curSummName + ":");
			if(TextUtils.isEmpty(nextPlanName)){
			 	nextPlanName = getNextPlanName();
			}
			onSetNextPlanTitle(holder.mTextViewNext, e, nextPlanName);
			
			String strSummary = e.getCurSummary();
			List<String> pics = e.getPics();
			// The summary block is hidden only when there is no summary text and no photos. With
			// photos but no text, only the text view is hidden.
			if(TextUtils.isEmpty(strSummary) && pics.size() <= 0){
				holder.mViewCurSumm.setVisibility(View.GONE);
			}else{
				holder.mViewCurSumm.setVisibility(View.VISIBLE);
				if(TextUtils.isEmpty(strSummary)){
					holder.mTextViewCurSumm.setVisibility(View.GONE);
				}else{
					holder.mTextViewCurSumm.setVisibility(View.VISIBLE);
					holder.mTextViewCurSumm.setText(strSummary);
				}
			}
			WUtils.updatePhotosHListView(holder.mHListViewSumPhotos, pics);
			
			mExpandHelper.updateUI(e, holder.mViewCustomFields, holder.mTextViewExpand);
		}
		
		protected void onSetNextPlanTitle(TextView tv,E item,String title){
			tv.setText(title + ":");
		}
		
		/**
		 * Keys compared with CustomFields.name. Subclasses may override them along with the
		 * fallback names below.
		 */
		protected String getNextPlanHttpKey(){
			return "tomorrow_content";
		}
		
		protected String getSummaryHttpKey(){
			return "today_summary";
		}
		
		protected String getSummaryName(){
			return getString(R.string.daily_today_summary);
		}
		protected String getNextPlanName(){
			return getString(R.string.daily_nextplan);
		}
		
		// Unfinished reports outside the draft list use the remind layout (type 1)
		@Override
		public int getItemViewType(int position) {
			E item = (E) getItem(position);
			if(isDraft() || item.is_finish){
				return 0;
			}else{
				return 1;
			}
		}
		
		@Override
		public int getViewTypeCount() {
			// Must match the two values returned by getItemViewType, so recycled views keep the
			// right layout.
			return 2;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			E item = (E) getItem(position);
			View view;
			// Same test as getItemViewType, so a recycled convertView here always comes from the
			// remind layout.
			if(!isDraft() && !item.is_finish){
				if(convertView == null){
					view = SystemUtils.inflate(parent.getContext(), R.layout.workreport_adapter_detailnofinish);
				}else{
					view = convertView;
				}
				TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
				
				TextView tvRemind = (TextView) view.findViewById(R.id.tvRemind);
				// The click goes to the activity's onClick, which reads the item back from the
				// tag.
				tvRemind.setOnClickListener(WorkReportActivity.this);
				tvRemind.setTag(item);
				
				// For the user's own unfinished report, the text reads "write" plus the function
				// name. For anyone else, it shows the remind text.
				if(IMKernel.isLocalUser(item.uid)){
					tvRemind.setText(WUtils.getString(R.string.write) + FunUtils.getFunName(WorkReportActivity.this));
				}else{
					tvRemind.setText(R.string.workreport_remind);
				}
				
				onUpdateViewNoFinish(item, tvTime, view);
			}else{
				WorkReportViewHolder holder;
				if(convertView == null){
					view = SystemUtils.inflate(parent.getContext(), R.layout.workreport_adapter_detail);
					holder = new WorkReportViewHolder();
					// Listeners are attached once, when the view is inflated. Tags are updated on
					// every bind, so each click sees the current item.
					FinalActivity.initInjectedView(holder, view);
					
					setEditClickListener(holder.mTextViewModify);
					// When business summaries are turned off, the whole performance area is hidden
					// instead of getting a listener.
					if(WorkReportFunctionConfiguration.ShowBusinessSummary){
						holder.mTextViewPerformance.setOnClickListener(WorkReportActivity.this);
					}else{
						view.findViewById(R.id.viewPerformance).setVisibility(View.GONE);
					}
					holder.mImageViewHasNew.setVisibility(View.GONE);
					CopyHelper.setCopyable(holder.mTextViewCurSumm.getTextView());
					CopyHelper.setCopyable(holder.mTextViewNextPlan.getTextView());
					onInitViewHolderWR(holder);
					view.setTag(holder);
				}else{
					// A recycled detail view carries its holder as a tag.
					holder = (WorkReportViewHolder) (view = convertView).getTag();
				}
				holder.mTextViewModify.setTag(item);
				holder.mTextViewPerformance.setTag(item);
				
				onUpdateViewWR(item, holder, view);
			}
			return view;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A remind tap passes the item stored on the tag to onNotifyClicked.
		if(v.getId() == R.id.tvRemind){
			onNotifyClicked((E)v.getTag());
		}
	}
	
	@Override
	public void OnInterceptAddComm(HashMap<String, String> map) {
		// The "type" comes from this activity's function id through
		// WorkReportUtils.funIdToHttpType.
		map.put("type", getType());
	}
	
	@Override
	public void onInterceptGetCommList(HashMap<String, String> map) {
		map.put("type", getType());
	}
	
	@Override
	public void OnInterceptDelComm(HashMap<String, String> map, Comment item) {
		map.put("type", getType());
		// Deleting a comment also sends the report id that the comment belongs to.
		map.put("data_id", item.reports_id);
	}
	
	protected void onNotifyClicked(E e){
		// mNotifyPlugin is set in onCreate, so this check matters only for calls that come before
		// it.
		if(mNotifyPlugin != null){
			mNotifyPlugin.handleClick(e.uid, e.uname,e.getWorkreportTime());
		}
	}
	
	public String getType(){
		return WorkReportUtils.funIdToHttpType(WUtils.getFunId(this));
	}
}
