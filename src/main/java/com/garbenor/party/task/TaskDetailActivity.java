/*
 * Shows one party task, passed in as a JSON string in the intent, as a scrolling list in three
 * sections: a detail card, a header with pending/finished tabs, and one row per assignee. onCreate
 * parses the extra into mDetailJo and splits its "handle_info" entries between the two tab lists
 * through updateTaskDetail. It also shows or hides the bottom tab buttons from the task's
 * permission flags. Button taps open the assign, report, handle or edit screens, or confirm a
 * delete. Event results close the screen after a delete, reveal the delete button after the auth
 * query, and replace the detail after an edit. Selections returned from other screens become a
 * comma-separated "party/tasks/assign" request.
 */
package com.garbenor.party.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.NavigationHelper;
import com.garbenor.tlib.base.ParamBuilder;
import com.garbenor.tlib.base.SimpleGridPicsAdapter;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.view.SimpleDialog;
import com.garbenor.view.RoundAngleImageView;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskDetailActivity extends PullToRefreshTabButtonActivity{
	
	/**
	 * Current task detail: parsed from the "extra_detail_jo" extra, replaced when an edit event
	 * succeeds, and handed to the edit screen as a string.
	 */
	private JSONObject mDetailJo;
	
	/**
	 * Read from the detail's "id". It is sent as "tasks_id" to the assign, report and handle
	 * screens and the assign event, and as "id" to the delete event.
	 */
	private String mTaskId;
	
	/**
	 * Created in onCreateAdapter. The head adapter keeps a reference to the object adapter so its
	 * tab clicks can swap the object list.
	 */
	private TaskDetailAdapter mTaskDetailAdapter;
	private TaskObjectHeadAdapter mTaskObjectHeadAdapter;
	private TaskObjectAdapter mTaskObjectAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pull-to-refresh is turned off; the data comes from the intent and from later event
		// results, not from a reload.
		disableRefresh();
		
		// A missing or unparsable extra gives null. The toast, finish and return keep the rest of
		// onCreate from dereferencing it.
		mDetailJo = Utils.jsonStrToJsonObj(getIntent().getStringExtra("extra_detail_jo"));
		if(mDetailJo == null){
			ToastManager.getInstance().show("detail data is null.");
			finish();
			return;
		}
		
		mTaskId = mDetailJo.optString("id");
		
		// Dereferences mTaskDetailAdapter and the other section adapters without a null check, so
		// they must already exist when this runs.
		updateTaskDetail(mDetailJo);
		
		// Delete and assign get their own runners here. Auth and edit only get listeners, so that
		// their results still reach onEventRunEnd.
		mEventManager.registerEventRunner("party/tasks/delete", new SimpleRunner("party/tasks/delete"));
		addAndManageEventListener("party/tasks/delete");
		
		mEventManager.registerEventRunner("party/tasks/assign", new SimpleRunner("party/tasks/assign"));
		addAndManageEventListener("party/tasks/assign");
		
		// All five buttons are added before any show/hide call, because those calls look items up
		// by the same string resource ids.
		getTabButtonAdapter().addItem(R.string.party_task_assigin, R.drawable.bt_appoint);
		getTabButtonAdapter().addItem(R.string.party_report_result, R.drawable.case_bt_submit);
		getTabButtonAdapter().addItem(R.string.party_handle_now, R.drawable.tab_btn_done);
		getTabButtonAdapter().addItem(R.string.edit, R.drawable.tab_btn_edit);
		getTabButtonAdapter().addItem(R.string.delete, R.drawable.tab_btn_delete);
		
		// Each of assign, handle, report and edit is shown only when its flag in the detail is
		// true or 1, and hidden otherwise.
		if(Utils.isTrueOrOne(mDetailJo, "can_assign")){
			getTabButtonAdapter().showItem(R.string.party_task_assigin);
		}else{
			getTabButtonAdapter().hideItem(R.string.party_task_assigin);
		}
		
		if(Utils.isTrueOrOne(mDetailJo, "can_handle")){
			getTabButtonAdapter().showItem(R.string.party_handle_now);
		}else{
			getTabButtonAdapter().hideItem(R.string.party_handle_now);
		}
		
		if(Utils.isTrueOrOne(mDetailJo, "can_report")){
			getTabButtonAdapter().showItem(R.string.party_report_result);
		}else{
			getTabButtonAdapter().hideItem(R.string.party_report_result);
		}
		
		if(Utils.isTrueOrOne(mDetailJo, "can_edit")){
			getTabButtonAdapter().showItem(R.string.edit);
		}else{
			getTabButtonAdapter().hideItem(R.string.edit);
		}
		
		// Delete starts hidden. It can only be revealed by the "party/basic/auth" result handled
		// in onEventRunEnd.
		getTabButtonAdapter().hideItem(R.string.delete);
		
		addAndManageEventListener("party/basic/auth");
		
		pushEventNoProgress("party/basic/auth");
		
		addAndManageEventListener("party/tasks/edit");
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		// Section order in the list: detail card (0 or 1 row), tab header (0 or 1 row), then the
		// rows of the selected assignee list.
		SectionAdapter sectionAdapter = new SectionAdapter();
		
		sectionAdapter.addSection(mTaskDetailAdapter = new TaskDetailAdapter());
		
		// Built before the header, whose constructor needs it, and then added as its own section
		// after the header.
		mTaskObjectAdapter = new TaskObjectAdapter();
		
		sectionAdapter.addSection(mTaskObjectHeadAdapter = new TaskObjectHeadAdapter(mTaskObjectAdapter));
		sectionAdapter.addSection(mTaskObjectAdapter);
		
		return sectionAdapter;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// A successful delete closes this screen; a failed one leaves it open.
		if(event.isEventCode("party/tasks/delete")){
			if(event.isSuccess()){
				finish();
			}
		}else if(event.isEventCode("party/basic/auth")){
			if(event.isSuccess()){
				// Permissions sit under "tasks" in the auth result. If that object is absent, the
				// delete button keeps its hidden state.
				JSONObject jo = event.findReturnParam(JSONObject.class).optJSONObject("tasks");
				if(jo != null){
					if(Utils.isTrueOrOne(jo, "can_delete")){
						getTabButtonAdapter().showItem(R.string.delete);
					}else{
						getTabButtonAdapter().hideItem(R.string.delete);
					}
				}
			}
		}else if(event.isEventCode("party/tasks/edit")){
			if(event.isSuccess()){
				// Only the detail card is rebound here; the pending and finished lists keep the
				// split made from the original detail in onCreate.
				mDetailJo = event.findReturnParam(JSONObject.class);
				mTaskDetailAdapter.setDetailJo(mDetailJo);
			}
		}
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tabButton) {
		super.onTabButtonClicked(tabButton);
		// Buttons are matched by comparing their id with the text of the string resource they were
		// added under.
		if(TextUtils.equals(tabButton.getId(), WUtils.getString(R.string.party_task_assigin))){
			//branch or member
			Intent it = new Intent(this,TaskAssignActivity.class);
			it.putExtra("extra_save_params", new ParamBuilder("tasks_id", mTaskId).build());
			// Every launched screen uses request code 100. onActivityResult does not look at the
			// code or result code, only at the returned data.
			startActivityForResult(it, 100);
		}else if(TextUtils.equals(tabButton.getId(), WUtils.getString(R.string.party_report_result))){
			Intent it = new Intent(this,TaskReportResultActivity.class);
			it.putExtra("extra_save_params", new ParamBuilder("tasks_id", mTaskId).build());
			startActivityForResult(it, 100);
		}else if(TextUtils.equals(tabButton.getId(), WUtils.getString(R.string.party_handle_now))){
			Intent it = new Intent(this,TaskHandleActivity.class);
			it.putExtra("extra_save_params", new ParamBuilder("tasks_id", mTaskId).build());
			startActivityForResult(it, 100);
		}else if(TextUtils.equals(tabButton.getId(), WUtils.getString(R.string.delete))){
			// The delete event is pushed only when the dialog's right button is tapped.
			SimpleDialog.buildYesNoDialog(this)
					.setText(R.id.tv_title, R.string.party_toast_delete)
					.setDialogClickListenr(R.id.tv_right, new SimpleDialog.OnDialogClickListenr() {
						
						@Override
						public void onDialogClicked(SimpleDialog dialog, View v) {
							pushEvent("party/tasks/delete", new ParamBuilder("id",mTaskId).build());
						}
					}).show();
		}else if(TextUtils.equals(tabButton.getId(), WUtils.getString(R.string.edit))){
			Intent it = new Intent(this,TaskEditActivity.class);
			// Opens the sheet in Edit mode with the current detail JSON as the starting data.
			it.putExtra("extra_type", BaseSheetActivity.SheetType.Edit);
			// The edit screen gets the current mDetailJo as a JSON string.
			it.putExtra("extra_detail_json_str", mDetailJo.toString());
			startActivityForResult(it, 100);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any returned intent whose "result" DataContext holds a List is read as a list of chosen
		// departments and members.
		if(data != null){
			DataContext dc = (DataContext) data.getSerializableExtra("result");
			if(dc != null && dc.object instanceof List){
				@SuppressWarnings("unchecked")
				List<OrgActivity.OrgItem> orgItems = (List<OrgActivity.OrgItem>) dc.object;
				
				StringBuilder deptStringBuilder = new StringBuilder();
				StringBuilder memberStringBuilder = new StringBuilder();
				
				// Each id goes to the department or member builder, with a comma only before
				// non-first entries. For example, depts 3 and 5 plus member 9 give assign_dept
				// "3,5" and assign_member "9".
				for(OrgActivity.OrgItem orgItem : orgItems){
    				if(orgItem.isDept()){
    					if(deptStringBuilder.length() > 0){
    						deptStringBuilder.append(",");
    					}
    					deptStringBuilder.append(orgItem.getId());
    				}else{
    					if(memberStringBuilder.length() > 0){
    						memberStringBuilder.append(",");
    					}
    					memberStringBuilder.append(orgItem.getId());
    				}
    			}
				
				// A kind with no chosen entries is sent as an empty string rather than being
				// omitted.
				pushEvent("party/tasks/assign", 
						new ParamBuilder("tasks_id", mTaskId).put("assign_member", memberStringBuilder.toString()).
						put("assign_dept", deptStringBuilder.toString()).build());
			}
		}
	}
	
	private void updateTaskDetail(JSONObject detailJo){
		mTaskDetailAdapter.setDetailJo(detailJo);
		
		if(detailJo != null){
			// Department entries count as done when "is_report" is set; member entries count as
			// done when "is_over" is set. Example: a dept with is_report 1 and a member with
			// is_over 0 give one finished and one pending.
			JSONArray ja = Utils.optJSONArray(detailJo, "handle_info");
			// When "handle_info" is missing or empty, neither list adapter gets data, so the
			// header reports 0 rows and the section stays hidden.
			if(ja != null && ja.length() > 0){
				JSONArray haveDoJa = new JSONArray();
				JSONArray haveNotDoJa = new JSONArray();
				
				for(int i=0;i<ja.length();i++){
					JSONObject jo = ja.optJSONObject(i);
					if(Utils.isTrueOrOne(jo, "is_dept")){
						if(Utils.isTrueOrOne(jo, "is_report")){
							haveDoJa.put(jo);
						}else{
							haveNotDoJa.put(jo);
						}
					}else{
						if(Utils.isTrueOrOne(jo, "is_over")){
							haveDoJa.put(jo);
						}else{
							haveNotDoJa.put(jo);
						}
					}
				}
				
				// The object list starts on the pending entries, matching the header's initial
				// selected index of 0.
				mTaskObjectHeadAdapter.setData(haveNotDoJa, haveDoJa);
				mTaskObjectAdapter.setData(haveNotDoJa);
			}
		}
	}
	
	/**
	 * Single-row adapter that binds the task detail card: number, status, name, deadline, address,
	 * description and photo grid.
	 */
	private static class TaskDetailAdapter extends SetBaseAdapter{
		
		private JSONObject mDetailJo;

		public void setDetailJo(JSONObject detailJo) {
			mDetailJo = detailJo;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Zero rows while no detail is set, so getView never reads a null mDetailJo.
			return mDetailJo != null ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// The nested photo ListView is set up once per inflated card with a 3-column
				// pictures adapter, which recycled views reuse.
				convertView = View.inflate(parent.getContext(), R.layout.party_task_detail_adapter, null);
				ListView lv = (ListView) convertView.findViewById(R.id.lv);
				Utils.initListView(lv);
				lv.setAdapter(new SimpleGridPicsAdapter(3));
			}
			
			final String lat = mDetailJo.optString("lat");
			final String lng = mDetailJo.optString("lng");
			final String addr = mDetailJo.optString("address");
			
			// Rebuilt on every bind so navigation targets the current latitude, longitude and
			// address.
			convertView.findViewById(R.id.tv_navi).setOnClickListener(new NavigationHelper(lat, lng, addr));
			
			TextView tv_task_num = (TextView) convertView.findViewById(R.id.tv_task_num);
			TextView tv_task_status = (TextView) convertView.findViewById(R.id.tv_task_status);
			TextView tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
			TextView tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
			TextView tv_report_time = (TextView) convertView.findViewById(R.id.tv_report_time);
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			ListView lv = (ListView) convertView.findViewById(R.id.lv);
			SimpleGridPicsAdapter simpleGridPicsAdapter = (SimpleGridPicsAdapter) lv.getAdapter();
			
			tv_task_num.setText(WUtils.getString(R.string.party_task_num) + " " + mDetailJo.optString("tasks_code"));
			// A true or 1 "handle_status" shows finished in green. Otherwise pending is shown in
			// orange, with extra text appended when "see_handle_status" is set.
			if(Utils.isTrueOrOne(mDetailJo, "handle_status")){
				tv_task_status.setText("· " + WUtils.getString(R.string.party_finished));
				tv_task_status.setTextColor(0xff00cc99);
			}else{
				StringBuilder sb = new StringBuilder("· " + WUtils.getString(R.string.party_wait_handle));
				tv_task_status.setTextColor(0xffff9900);
				if(Utils.isTrueOrOne(mDetailJo, "see_handle_status")){
					sb.append(WUtils.getString(R.string.party_i_did_it));
				}
				tv_task_status.setText(sb.toString());
			}
			tv_task_name.setText(mDetailJo.optString("name"));
			
			// A missing or non-numeric "deadline_time" throws and leaves 0, so the deadline line
			// is not set at all.
			long deadLineTime = 0;
			try {
				deadLineTime = Long.parseLong(mDetailJo.optString("deadline_time"));
            } catch (Exception e) {
            }
            if(deadLineTime > 0){
            	tv_report_time.setText(WUtils.getString(R.string.party_deadline) + "：" + DateFormatUtils.formatBarsYMdHms(deadLineTime));
            }
            tv_addr.setText(mDetailJo.optString("address"));
            tv_content.setText(mDetailJo.optString("describe"));
            
            // Each "describe_photo" entry is taken as a URL string. An empty list is still passed,
            // so old pictures are replaced.
            JSONArray ja = Utils.optJSONArray(mDetailJo, "describe_photo");
            List<String> urls = new ArrayList<String>();
            if(ja != null && ja.length() > 0){
            	for(int i=0;i<ja.length();i++){
            		urls.add(ja.optString(i));
            	}
            }
            simpleGridPicsAdapter.replaceAll(urls,lv);
            
			return convertView;
		}
		
	}
	
	/**
	 * Single-row header with a title and two half-width tabs showing pending and finished counts.
	 * Clicking a tab swaps which array the object adapter lists.
	 */
	private static class TaskObjectHeadAdapter extends SetBaseAdapter implements View.OnClickListener{
		
		private JSONArray mUnfinishedJa;
		private JSONArray mFinishedJa;
		
		/**
		 * 0 selects the pending tab and 1 the finished tab. It starts at 0 and only onClick
		 * changes it.
		 */
		private int mSelectIndex;
		
		private TaskObjectAdapter mAdapter;

		public TaskObjectHeadAdapter(TaskObjectAdapter adapter){
			mAdapter = adapter;
		}
		
		public void setData(JSONArray unFinishedJa,JSONArray finishedJa){
			mUnfinishedJa = unFinishedJa;
        	mFinishedJa = finishedJa;
        	notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// The header appears only after setData has supplied both arrays. An empty array still
			// counts, showing "(0)".
			return mUnfinishedJa != null && mFinishedJa != null ? 1 : 0;
		}

		@Override
		public void onClick(View v) {
			// A click on the already selected tab does nothing. Switching tabs updates the object
			// list and redraws this header's colors and indicator.
			if(v.getId() == R.id.tv1){
				if(mSelectIndex != 0){
					mSelectIndex = 0;
					mAdapter.setData(mUnfinishedJa);
					notifyDataSetChanged();
				}
			}else if(v.getId() == R.id.tv2){
				if(mSelectIndex != 1){
					mSelectIndex = 1;
					mAdapter.setData(mFinishedJa);
					notifyDataSetChanged();
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The view is built in code. The ids tv1, tv2 and indicator let a recycled view find
			// its parts again on later binds.
			if(convertView == null){
				Context context = parent.getContext();
				LinearLayout ll = new LinearLayout(context);
				ll.setBackgroundColor(WUtils.getColor(R.color.white));
				ll.setOrientation(LinearLayout.VERTICAL);
				View lineView = new View(context);
				lineView.setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
				ll.addView(lineView,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,WUtils.dipToPixel(10)));
				
				TextView tvTitle = new TextView(context);
				tvTitle.setText(R.string.party_task_object);
				tvTitle.setTextColor(WUtils.getColor(R.color.gray_333333));
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				tvTitle.setPadding(WUtils.dipToPixel(15), 0, 0, 0);
				tvTitle.setMinHeight(WUtils.dipToPixel(45));
				tvTitle.setGravity(Gravity.CENTER_VERTICAL);
				ll.addView(tvTitle,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				
				ImageView line1 = new ImageView(context);
				line1.setBackgroundResource(R.drawable.gen_line_h);
				ll.addView(line1,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				
				RelativeLayout rll = new RelativeLayout(context);
				rll.setMinimumHeight(WUtils.dipToPixel(40));
				ll.addView(rll,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				
				TextView tv1 = new TextView(context);
				tv1.setId(R.id.tv1);
				tv1.setGravity(Gravity.CENTER);
				tv1.setOnClickListener(this);
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				// Each tab is sized to half the screen width, so the two tabs split the row.
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(XApplication.getScreenWidth()/2, WUtils.dipToPixel(40));
				rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rll.addView(tv1, rlp);
				
				TextView tv2 = new TextView(context);
				tv2.setId(R.id.tv2);
				tv2.setGravity(Gravity.CENTER);
				tv2.setOnClickListener(this);
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				rlp = new RelativeLayout.LayoutParams(XApplication.getScreenWidth()/2, WUtils.dipToPixel(40));
				rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rll.addView(tv2, rlp);
				
				ImageView lineViews = new ImageView(context);
				lineViews.setBackgroundResource(R.drawable.gen_line_h);
				rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rll.addView(lineViews,rlp);
				
				View view = new View(context);
				view.setId(R.id.indicator);
				view.setBackgroundColor(WUtils.getColor(R.color.red_C32929));
				// Red underline, half the screen wide, pinned to the bottom; its left margin is
				// set on each bind.
				rlp = new RelativeLayout.LayoutParams(XApplication.getScreenWidth()/2, WUtils.dipToPixel(2));
				rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rll.addView(view,rlp);
				
				convertView = ll;
			}
			
			TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
			TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
			tv1.setText(WUtils.getString(R.string.party_wait_handle) + "(" + mUnfinishedJa.length() + ")");
			tv2.setText(WUtils.getString(R.string.party_finished) + "(" + mFinishedJa.length() + ")");
			if(mSelectIndex == 0){
				tv1.setTextColor(WUtils.getColor(R.color.red_C32929));
				tv2.setTextColor(WUtils.getColor(R.color.gray_898989));
			}else{
				tv1.setTextColor(WUtils.getColor(R.color.gray_898989));
				tv2.setTextColor(WUtils.getColor(R.color.red_C32929));
			}
			
			View indicator = convertView.findViewById(R.id.indicator);
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
			// For example, on a 1080-pixel-wide screen the indicator sits at margin 0 under
			// pending, or 540 under finished.
			rlp.leftMargin = mSelectIndex == 0 ? 0 : XApplication.getScreenWidth()/2;
			indicator.setLayoutParams(rlp);
			
			return convertView;
		}
		
	}
	
	/**
	 * One row per assignee in the array currently selected by the header: an avatar, a name line
	 * and a secondary line.
	 */
	private static class TaskObjectAdapter extends SetBaseAdapter{
		
		private JSONArray mDataJa;
		
		public void setData(JSONArray dataJa){
			this.mDataJa = dataJa;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Count follows whichever array was last set, so switching tabs changes the number of
			// rows.
			return mDataJa != null ? mDataJa.length() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				Context context = parent.getContext();
				LinearLayout ll1 = new LinearLayout(context);
				ll1.setBackgroundResource(R.drawable.selector_list_item_bg);
				ll1.setOrientation(LinearLayout.HORIZONTAL);
				ll1.setGravity(Gravity.CENTER_VERTICAL);
				ll1.setMinimumHeight(WUtils.dipToPixel(70));
				RoundAngleImageView iv = new RoundAngleImageView(context);
				iv.setId(R.id.iv);
				iv.setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
				iv.setRoundAngle(WUtils.dipToPixel(25));
				ll1.addView(iv, new LinearLayout.LayoutParams(WUtils.dipToPixel(50), 
						WUtils.dipToPixel(50)));
				((LinearLayout.LayoutParams) iv.getLayoutParams()).leftMargin = WUtils.dipToPixel(15);
				((LinearLayout.LayoutParams) iv.getLayoutParams()).rightMargin = WUtils.dipToPixel(10);
				
				LinearLayout ll = new LinearLayout(context);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll1.addView(ll, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				TextView tv1 = new TextView(context);
				tv1.setId(R.id.tv1);
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				tv1.setTextColor(WUtils.getColor(R.color.gray_313131));
				ll.addView(tv1, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				TextView tv2 = new TextView(context);
				tv2.setId(R.id.tv2);
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				tv2.setTextColor(WUtils.getColor(R.color.gray_7D7D7D));
				tv2.setCompoundDrawablePadding(WUtils.dipToPixel(3));
				ll.addView(tv2, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				convertView = ll1;
			}
			
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
			TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
			TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
			
			JSONObject jo = mDataJa.optJSONObject(position);
			tv1.setText(jo.optString("name"));
			// Departments get a fixed organisation icon and no left drawable. Members get the
			// default avatar and a phone icon on the second line.
			if(Utils.isTrueOrOne(jo, "is_dept")){
				iv.setImageResource(R.drawable.zuzhi_ic_head);
				tv2.setText(jo.optString(""));
				tv2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}else{
				XApplication.setBitmap(iv, "", R.drawable.avatar_user);
				tv2.setText(jo.optString(""));
				tv2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zuzhi_ic_phone, 0, 0, 0);
			}
			
			return convertView;
		}
		
	}

}
