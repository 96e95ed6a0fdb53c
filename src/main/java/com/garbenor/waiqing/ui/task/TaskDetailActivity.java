/*
 * Shows one task's detail as a pull-to-refresh list whose SectionAdapter stacks the task header, a
 * three-tab bar, a report-title row, the report list with comments, and two user lists tied to the
 * other tabs. A pull-down pushes the Task_Detail event, GetRunner posts the id to "/task/det" and
 * returns a parsed Task, and onRefreshEventEnd passes it to updateItem, which refills every
 * adapter and sets which sections show. The report list is fetched separately by a tab loader
 * under the TabIdFinish event code. Row views share this activity as click listener, and each
 * clickable child carries its BaseUser or TaskReport as a tag, which onClick reads back.
 */
package com.garbenor.waiqing.ui.task;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.loopj.android.http.RequestParams;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.SucuessFinishActivityEventHandler;
import com.garbenor.common.pulltorefresh.AddOrModifyActivityEventHandler;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.http.impl.SimpleDeleteRunner;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.task.R;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.SimpleFunLocationActivity;
import com.garbenor.waiqing.adapter.wrapper.FillBlankAdapterWrapper;
import com.garbenor.waiqing.adapter.wrapper.HideableAdapterWrapper;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.comment.ClearListCommentCacheActivityEventHandler;
import com.garbenor.waiqing.ui.a.comment.Comment;
import com.garbenor.waiqing.ui.a.comment.ListCommentPlugin;
import com.garbenor.waiqing.ui.a.statistic.HollowCircleDrawable;
import com.garbenor.waiqing.ui.a.tab.SimpleEventTabLoader;
import com.garbenor.waiqing.ui.a.tab.SimpleTabAdapter;
import com.garbenor.waiqing.ui.a.tab.Tab2UIProvider;
import com.garbenor.waiqing.ui.a.tab.TabLoadActivityPlugin;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.ui.a.voice.VoiceAndTextBottomEditPlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class TaskDetailActivity extends PullToRefreshActivity implements View.OnClickListener,ListCommentPlugin.CommentCallback{
	
	/**
	 * Task id, taken from the "data" Task extra or else the "id" extra; sent as "id" for the
	 * detail fetch and as "task_id" for reports, comments and reminders.
	 */
	private String mId;
	
	/**
	 * Shown only for type 1 tasks; the operator plugin fills it from the current Task.
	 */
	private View mViewAssignMe;
	
	private SimplePlayVoiceActivityPlugin mPlayVoicePlugin;
	private TaskOperatorActivityPlugin mTaskOperatorPlugin;
	
	private TaskAdapter mTaskAdapter;
	private SimpleTabAdapter mTabAdapter;
	/**
	 * The two user adapters back the TabIdWill and TabIdNoView sections and are refilled from
	 * task.will and task.no_view on each update.
	 */
	private TaskUserAdapter mTaskWillUserAdapter;
	private TaskUserAdapter mTaskNoViewUserAdapter;
	
	/**
	 * Shown only when the tab bar is hidden and the single-person task has a report, so the report
	 * list still gets a heading.
	 */
	private HideableAdapter mTaskReportTitleAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mId is resolved before super.onCreate so it is already set when any base-class setup
		// runs.
		Task task = (Task) getIntent().getSerializableExtra("data");
		if(task == null){
			mId = getIntent().getStringExtra("id");
		}else{
			mId = task.getId();
		}
		super.onCreate(savedInstanceState);
		
		mViewAssignMe = findViewById(R.id.viewAssignMe);
		mViewAssignMe.setVisibility(View.GONE);
		// The detail arrives in one response, so the list's load-more footer is off; reports come
		// through the tab loader instead.
		getEndlessAdapter().setUseLoadMore(false);
		
		// Each pushed event code needs its runner here: detail, report list (TabIdFinish is both
		// tab id and event code), remind and delete.
		mEventManager.registerEventRunner(TaskURL.Task_Detail, new GetRunner());
		mEventManager.registerEventRunner(TabIdFinish, new SimpleGetListRunner(TabIdFinish,TaskReport.class));
		mEventManager.registerEventRunner("/hold/task/notice", new SimpleRunner("/hold/task/notice"));
		mEventManager.registerEventRunner("/hold/task/del", new SimpleDeleteRunner("/hold/task/del"));
		
		setIsHideViewFirstLoad(true);
		
		// A filled report refreshes the task header and then the assign-me view; the same event
		// also updates the report list through the handler registered in onCreateAdapter.
		registerActivityEventHandlerEx(TaskURL.Task_FillReport, new TaskReportFillItemRefreshActivityEventHandler(mTaskAdapter){
			@Override
			protected void onRefresh(Task task, Event event) {
				super.onRefresh(task, event);
				mTaskOperatorPlugin.updateUI(task, mViewAssignMe);
			}
		});
		registerActivityEventHandlerEx("/hold/task/del", new SucuessFinishActivityEventHandler());
		// Task_Fill is listened to so onEventRunEnd can refresh the header when this task is
		// filled from another screen.
		addAndManageEventListener(TaskURL.Task_Fill);
		
		registerPlugin(mTaskOperatorPlugin = new TaskOperatorActivityPlugin());
		registerPlugin(mPlayVoicePlugin = new SimplePlayVoiceActivityPlugin());
		
		// Listened to so onEventRunEnd can stop voice playback after a comment is deleted.
		addAndManageEventListener("/hold/task/delsummacomm");
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleText = FunUtils.getDetailTitle(this);
		ba.mActivityLayoutId = R.layout.task_detail_activity;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public ListAdapter onCreateAdapter() {
		
		// Comments attach to reports: requests key the report by "summa_id" and the comment by
		// "comm_id", and rows are drawn by TaskCommentAdapter.
		ListCommentPlugin plugin = new ListCommentPlugin<>()
				.buildAddCommEvent("/hold/task/addsummacomm")
				.buildGetCommEvent("/hold/task/commlist")
				.buildDelCommEvent("/hold/task/delsummacomm")
				.setIdHttpKey("summa_id")
				.setCommentIdHttpKey("comm_id")
				.setCommentAdapterCreator(new ListCommentPlugin.CommentAdapterCreator() {

					@Override
					public SetBaseAdapter<Comment> onCreateCommentAdapter(
							ListCommentPlugin<?> plugin) {
						return new TaskCommentAdapter(plugin.getActivity(),plugin);
					}
				});
		// The bottom bar sends through the same comment plugin, with "-1" as the default reply
		// target.
		registerPlugin(new VoiceAndTextBottomEditPlugin(plugin)
			.setIdHttpKey("summa_id")
			.setReplyDefault("-1"));
		registerPlugin(plugin);
		
		// Section order matters: header, tabs, title, reports, then the two user lists; the scroll
		// in onRefreshEventEnd counts on the header being first.
		SectionAdapter sectionAdapter = new SectionAdapter();
		sectionAdapter.addSection(mTaskAdapter = new TaskAdapter(this,true));
		
		SimpleTabAdapter simpleTabAdapter = new SimpleTabAdapter(this, R.layout.common_tab2_container);
		simpleTabAdapter.setTabUIProvider(new Tab2UIProvider());
		// Tab labels start blank; updateItem writes each label with its count.
		simpleTabAdapter.addTab(TabIdFinish, "");
		simpleTabAdapter.addTab(TabIdWill, "");
		simpleTabAdapter.addTab(TabIdNoView, "");
		mTabAdapter = simpleTabAdapter;
		sectionAdapter.addSection(mTabAdapter);
		
		sectionAdapter.addSection(mTaskReportTitleAdapter = new TaskReportTitleAdapter());
		SetBaseAdapter<TaskReport> reportAdapter = new TaskReportAdapter();
		// Adds or replaces the filled TaskReport in the report adapter.
		registerActivityEventHandlerEx(TaskURL.Task_FillReport, new AddOrModifyActivityEventHandler(reportAdapter, TaskReport.class));
		// Each report-list result clears the cached comments.
		registerActivityEventHandlerEx(TabIdFinish, new ClearListCommentCacheActivityEventHandler());
		
		TabLoadActivityPlugin tabLoadPlugin = new TabLoadActivityPlugin();
		// The loader fetches TabIdFinish with this task_id plus the task type from
		// ReportListHttpParamPlugin; results go into reportAdapter while the list shows the
		// comment-wrapped version of it.
		TabLoadActivityPlugin.TabLoader tabLoader = new SimpleEventTabLoader(TabIdFinish).addHttpValue("task_id", mId)
			.addHttpValuePlugin(new ReportListHttpParamPlugin())
			.setSetAdapter(reportAdapter)
			.setAdapter(plugin.wrapListItemAdapter(reportAdapter, null));
		tabLoadPlugin.addTabLoader(tabLoader);
		sectionAdapter.addSection(tabLoader.createAdapter(this));
		registerPlugin(tabLoadPlugin);
		
		mTaskWillUserAdapter = new TaskUserAdapter();
		// FillBlankAdapterWrapper wraps the user list, and the hideable outer wrapper is tied to
		// its tab so it shows only while that tab is selected.
		HideableAdapterWrapper wrapper = new HideableAdapterWrapper(new FillBlankAdapterWrapper(mTaskWillUserAdapter));
		sectionAdapter.addSection(wrapper);
		simpleTabAdapter.addHideable(TabIdWill, wrapper);
		
		mTaskNoViewUserAdapter = new TaskUserAdapter();
		wrapper = new HideableAdapterWrapper(new FillBlankAdapterWrapper(mTaskNoViewUserAdapter));
		sectionAdapter.addSection(wrapper);
		simpleTabAdapter.addHideable(TabIdNoView, wrapper);
		
		return sectionAdapter;
	}
	
	@Override
	public void onPullDownToRefresh() {
		// mId goes in as parameter 0, which GetRunner reads as the task id.
		pushEventRefresh(TaskURL.Task_Detail,mId);
	}
	
	@Override
	public void OnInterceptAddComm(HashMap<String, String> map) {}

	@Override
	public void OnInterceptDelComm(HashMap<String, String> map, Comment comment) {
		// The delete request carries the comment's own del_uniqid property.
		map.put("del_uniqid", comment.mPropertys.getStringValue("del_uniqid"));
	}

	@Override
	public void onInterceptGetCommList(HashMap<String, String> params) {
		// Limits the comment list request to this task.
		params.put("task_id", mId);
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isEventCode(TaskURL.Task_Detail) && event.isSuccess()){
			updateItem(event.findReturnParam(Task.class));
			String tabId = getIntent().getStringExtra("tabId");
			// Tabs are set up only on the first loaded detail, while no tab is current, so later
			// refreshes keep the user's chosen tab; a non-empty "tabId" extra also scrolls to the
			// tab bar.
			if(mTabAdapter.getCurrentTab() == -1){
				mTabAdapter.initTab(tabId);
				if(TextUtils.isEmpty(tabId) == false){
					// Posted to the main thread so the selection runs after the list has taken the
					// new rows.
					XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
						@Override
						public void run() {
							// Position just past the header rows: with 1 task item and 1 list
							// header, position 2 is the tab bar (header 0, task 1).
							setSelection(mTaskAdapter.getCount() + getListView().getHeaderViewsCount());
						}
					});
				}
			}
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode(TaskURL.Task_Fill)){
			if(event.isSuccess()){
				// Only a Task_Fill whose request "id" equals mId updates this screen, and only
				// when a Task came back.
				HashMap<String, String> param = event.findParam(HashMap.class);
				String id = param.get("id");
				if(mId.equals(id)){
					Task task = event.findReturnParam(Task.class);
					if(task != null){
						updateItem(task);
					}
				}
			}
		}else if(event.isEventCode("/hold/task/delsummacomm")){
			if (event.isSuccess()) {
				mPlayVoicePlugin.stopPlay();
			}
		}
	}
	
	/**
	 * Replaces the header task and both user lists, then sets which sections show and writes the
	 * tab counts.
	 */
	public void updateItem(Task task){
		mTaskAdapter.clear();
		mTaskAdapter.addItemWithoutAnim(task);
		mTaskWillUserAdapter.replaceAll(task.will);
		mTaskNoViewUserAdapter.replaceAll(task.no_view);
		if(task.type == 1){
			mViewAssignMe.setVisibility(View.VISIBLE);
			mTaskOperatorPlugin.updateUI(task,mViewAssignMe);
		}else{
			mViewAssignMe.setVisibility(View.GONE);
		}
		// A type 1 task with person_num 1 hides the tab bar and shows the report title only if a
		// report exists; any other task shows the tabs and hides the title.
		if(task.type == 1 && task.person_num == 1){
			mTabAdapter.setIsShow(false);
			mTaskReportTitleAdapter.setIsShow(task.hasReport());
		}else{
			mTabAdapter.setIsShow(true);
			mTaskReportTitleAdapter.setIsShow(false);
		}
		// Each label is the string then a space then the count, e.g. finish_num 3 gives the finish
		// text followed by " 3".
		mTabAdapter.setTextById(TabIdFinish, getString(R.string.task_finish)+" "+task.finish_num);
		mTabAdapter.setTextById(TabIdWill, getString(R.string.task_will)+" "+task.will_num);
		mTabAdapter.setTextById(TabIdNoView, getString(R.string.task_no_view)+" "+task.no_view_num);
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.tvRemind){
			final BaseUser user = (BaseUser) view.getTag();
			// The reminder is sent only on the positive button, with this task_id and the tagged
			// user's uid.
			showYesNoDialog(R.string.yes,R.string.no,R.string.task_dialog_remind_msg, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE){
						pushEvent("/hold/task/notice",new HttpMapValueBuilder().put("task_id", mId)
								.put("uid", user.getId()).build());
					}
				}
			});
		}else if(view.getId() == R.id.tvCommunicate){
			BaseUser user = (BaseUser) view.getTag();
			// Opens a chat with the tagged user, passing chat type 1.
			ActivityType.launchChatActivity(this, 1, user.getId(), user.getName());
		}else if(view.getId() == R.id.tvEdit){
			Object tag = view.getTag();
			// The edit tag is set only on the local user's reports; editing takes the header Task
			// at position 0 with the chosen report.
			if(tag != null && tag instanceof TaskReport){
				TaskReport report = (TaskReport) tag;
				TaskUtils.launchTaskReportFillActivity(this,(Task) mTaskAdapter.getItem(0),report);
			}
		}else if(view.getId() == R.id.tvNavigation){
			TaskReport report = (TaskReport) view.getTag();
			SimpleFunLocationActivity.SimpleLocationShow show = new SimpleFunLocationActivity.SimpleLocationShow();
			// Opens a map screen at the report's lat, lng and location text.
			SystemUtils.launchActivity(this, SimpleFunLocationActivity.class, 
				WUtils.buildDetailBundle(show.setTitleName(getString(R.string.task_report)+getString(R.string.location))
					.setPopupName(getString(R.string.task_report_fill))
					.setMarkerName(getString(R.string.task_report_fill))
					.setLat(report.lat).setLng(report.lng).setLocation(report.location)));
		}
	}
	
	/**
	 * Lists users for the Will and NoView tabs. Click listeners are attached once when a row is
	 * inflated; the tags are reset on every bind so a recycled row acts on its current user.
	 */
	private class TaskUserAdapter extends SetBaseAdapter<BaseUser>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.task_will_user_adapter);
				SimpleViewHolder holder = SimpleViewHolder.get(convertView);
				holder.findView(R.id.tvRemind).setOnClickListener(TaskDetailActivity.this);
				holder.findView(R.id.tvCommunicate).setOnClickListener(TaskDetailActivity.this);
			}
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			BaseUser user = (BaseUser) getItem(position);
			holder.setImage(R.id.ivAvatar, user.avatar, R.drawable.avatar_user);
			holder.setText(R.id.tvName, user.getName());
			holder.findView(R.id.tvRemind).setTag(user);
			holder.findView(R.id.tvCommunicate).setTag(user);
			return convertView;
		}
	}
	
	/**
	 * Draws one filled report: author, time, summary, voice, photos, participants and location.
	 * Listeners and the fixed edit text are set once at inflate, and each bind refreshes the tags.
	 */
	private class TaskReportAdapter extends SetBaseAdapter<TaskReport>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.task_report_adapter);
				SimpleViewHolder holder = SimpleViewHolder.get(convertView);
				holder.findView(R.id.tvNavigation).setOnClickListener(TaskDetailActivity.this);
				TextView tvEdit = (TextView) holder.findView(R.id.tvEdit);
				tvEdit.setText(R.string.task_edit_report);
				tvEdit.setOnClickListener(TaskDetailActivity.this);
				// Report rows here offer no delete.
				holder.hide(R.id.tvDelete);
			}
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			
			TaskReport item = (TaskReport) getItem(position);
			ImageView iv = (ImageView) holder.findView(R.id.ivAvatar);
			XApplication.setBitmap(iv, item.avatar, R.drawable.avatar_user);
			iv.setTag(item);
			holder.setText(R.id.tvName, item.uname);
			holder.setText(R.id.tvTime, DateFormatUtils.format(item.time, DateFormatUtils.getBarsYMdHm()));
			holder.hide(R.id.ivMark);
			holder.setTextEmptyGone(R.id.tvContent, item.summarize);
			WUtils.updateHttpVoiceUI(mPlayVoicePlugin, holder.findView(R.id.viewVoice), item.voice);
			WUtils.updateListPhoto((LinearListView) holder.findView(R.id.lvPhotos), item.pics);
			TaskUtils.updateParticipant(holder.findView(R.id.viewRen), item.join_user_arr, true);
			
			View tvNavigation = holder.findView(R.id.tvNavigation);
			TextView tvLocation = (TextView) holder.findView(R.id.tvLocation);
			// An empty location hides the text and its whole location container.
			WUtils.setTextEmptyGone(tvLocation, item.location, holder.findView(R.id.viewLocation));
			tvNavigation.setTag(item);
			
			View tvEdit = holder.findView(R.id.tvEdit);		
			// Only the local user's own reports show the edit button.
			if(IMKernel.isLocalUser(item.uid)){
				tvEdit.setVisibility(View.VISIBLE);
				tvEdit.setTag(item);
			}else{
				tvEdit.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}
	
	/**
	 * A fixed heading row built in code once per view and reused unchanged; whether it shows is
	 * set through setIsShow in updateItem.
	 */
	private class TaskReportTitleAdapter extends HideableAdapter{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				LinearLayout ll = new LinearLayout(parent.getContext());
				convertView = ll;
				
				ll.setOrientation(LinearLayout.VERTICAL);
				TextView tv = new TextView(parent.getContext());
				SystemUtils.setTextColorResId(tv, R.color.gray);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				int padding = WUtils.dipToPixel(8);
				tv.setPadding(WUtils.dipToPixel(14), padding, 0, padding);
				tv.setCompoundDrawablesWithIntrinsicBounds(new HollowCircleDrawable(0xff898989), null, null, null);
				tv.setCompoundDrawablePadding(WUtils.dipToPixel(3));
				tv.setText(FunUtils.getFunName(TaskDetailActivity.this)+getString(R.string.task_report));
				ll.addView(tv);
				
				// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the divider fills the width less
				// 14dp margins.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
				lp.leftMargin = lp.rightMargin = WUtils.dipToPixel(14);
				ll.addView(SystemUtils.inflate(parent.getContext(), R.layout.gen_list_line),lp);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Adds the header task's type to the report-list request; nothing is added while item 0 is
	 * null.
	 */
	private class ReportListHttpParamPlugin implements HttpParamActivityPlugin{

		@Override
		public void onAddHttpParam(HashMap<String, String> params) {
			Task task = (Task) mTaskAdapter.getItem(0);
			if(task != null){
				params.put("type", String.valueOf(task.type));
			}
		}
	}
	
	/**
	 * Fetches one task's detail. Parameter 0 must be the id string; an optional Boolean maps to
	 * "is_view" with true as the default, and "view_sub_lead" is always "1".
	 */
	static class GetRunner extends XHttpRunner {

		@Override
		public void onEventRun(Event event) throws Exception {
			String id = (String) event.getParamAtIndex(0);
			Boolean isView = event.findParam(Boolean.class);
			RequestParams requestParams = new RequestParams();
			requestParams.add("id",id);
			requestParams.add("is_view", WUtils.booleanToHttpValue(isView, true));
			requestParams.add("view_sub_lead", "1");
			JSONObject json = doPost(event,"/task/det",requestParams);
			// The id is written into the response JSON so the parsed Task carries it.
			json.put("id", id);
			Task task = JsonParseUtils.buildObject(Task.class, json);
			event.addReturnParam(task);
			event.setSuccess(true);
		}
	}
	
	/**
	 * TabIdFinish also serves as the report-list event code; the other two tab ids only select
	 * sections.
	 */
	static String TabIdFinish = "/hold/task/finishlist";
	static String TabIdWill = "will";
	static String TabIdNoView = "no_view";
	
}
