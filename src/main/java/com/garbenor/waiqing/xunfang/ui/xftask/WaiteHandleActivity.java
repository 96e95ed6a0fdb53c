/*
 * Shows the current user's pending tasks from "/mission/index/undeal" in a pull-to-refresh list,
 * with paging. Each JSON task becomes an XFTask, and WaiteTaskAdapter draws each row through a
 * Holder. Holder.update picks the title, the person line, the time and the status tag from the
 * task's status, its check_status and which users are set. A tap opens one of four screens, chosen
 * from the task status and two stored boolean preferences. The list reloads when the fill-report
 * or send events end, and when a revoke event ends with success.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.task.R;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.ui.a.voice.Voice;
import com.garbenor.waiqing.ui.task.TaskReportFillActivity;
import com.garbenor.waiqing.ui.task.TaskURL;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class WaiteHandleActivity extends SimplePullToRefreshActivity<WaiteHandleActivity.XFTask>{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key must equal the path that onPullDownToRefresh and onStartLoadMore push, or their
		// requests find no runner.
		mEventManager.registerEventRunner("/mission/index/undeal", 
				new SimpleGetListRunner("/mission/index/undeal", XFTask.class));
		setNoResultTextId(R.string.tutorial_no_result);
		
		// Subscribes to the fill-report and send events so the two handlers below get them.
		addAndManageEventListener(TaskURL.Task_FillReport);
		addAndManageEventListener("/mission/index/send");
		// Reloads whenever the fill-report event ends, without checking isSuccess, unlike the
		// revoke handler further down.
		registerActivityEventHandler(TaskURL.Task_FillReport, new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				startRefresh();
			}
		});
		registerActivityEventHandler("/mission/index/send", new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				startRefresh();
			}
		});
		registerActivityEventHandler("/mission/revoke/content", new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				// Only a successful revoke reloads the list; a failed one leaves the rows as they
				// are.
				if(event.isSuccess()){
					startRefresh();
				}
			}
		});
	}
	
	/**
	 * Reads "url" and "time" with optString and optInt, so a missing key gives an empty url or a
	 * time of 0 instead of throwing.
	 */
	public static class XFVoice extends Voice{

		public XFVoice(JSONObject json) {
			url = json.optString("url");
			time = json.optInt("time");
		}
		
	}
	
	/**
	 * Maps the JSON "uid" to the id and "name" to the name, so Holder can compare the id with the
	 * local user and show the name; missing keys become empty strings.
	 */
	public static class CreateUser extends IdAndName{

		public CreateUser(JSONObject object) {
			super(object.optString("uid"), object.optString("name"));
		}
		
	}
	
	public static class XFTask extends IDObject{

		public CreateUser up_user;
		public CreateUser deal_user;
		public CreateUser create_user;
		public Voice voice;
		public String content;
		public long up_time;
		public long create_time;
		public String pic;
		public String type_name;
		public int pic_num;
		/**
		 * Starts as "" because Holder.update passes location straight to new StringBuilder, which
		 * throws on null.
		 */
		public String location = "";

		public CreateUser accept_user;
		public CreateUser assign_user;

		/**
		 * Holder reads status to choose the person line and the tag, and onItemClick sends status
		 * 10 to the delay-accept screen; a check_status of 3 gets the red nopass tag in Holder.
		 */
		public int status;//1派单 2保存  3结束  4采集   6待派单   7重新派发  10延时处理
		public int self_status;
		public int check_status; //后台审核
		public long delay_create_time;//申请时间戳
		public String delay_user_name;//申请人姓名
		public String delay_reason;//延时申请原因
		
		/**
		 * Each nested user and voice object sits in its own try: a missing "deal_user", "accept_user"
		 * or "assign_user" leaves only that field null. In the first block, a missing "create_user"
		 * also skips up_user and voice.
		 */
		public XFTask(JSONObject object) {
			// The id is read with optString, so a task without "id" gets an empty id rather than
			// failing.
			super(object.optString("id"));
			
			// Fills the flat fields before the nested user and voice objects below are built, so a
			// bad nested object cannot stop status, content or the times from being set.
			JsonParseUtils.parse(object, this);
			try {
				this.create_user = JsonParseUtils.buildObject(CreateUser.class, object.getJSONObject("create_user"));
				this.up_user = JsonParseUtils.buildObject(CreateUser.class, object.getJSONObject("up_user"));
				this.voice = JsonParseUtils.buildObject(Voice.class, object.getJSONObject("voice"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				this.deal_user = JsonParseUtils.buildObject(CreateUser.class, object.getJSONObject("deal_user"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				this.accept_user = JsonParseUtils.buildObject(CreateUser.class, object.getJSONObject("accept_user"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				this.assign_user = JsonParseUtils.buildObject(CreateUser.class, object.getJSONObject("assign_user"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		// Uses the shared pulltorefresh layout and turns off the title bar.
		ba.mActivityLayoutId = R.layout.pulltorefresh;
		ba.mHasTitle = false;
	}
	
	@Override
	protected SetBaseAdapter<XFTask> onCreateSetAdapter() {
		// The no-argument adapter sets needshowtatus to false, so rows here take the last status
		// branch in Holder.update: a tag only for status 1.
		return new WaiteTaskAdapter();
	}
	

	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		// Both the refresh and the load-more request send an empty argument array to the runner
		// registered in onCreate.
		pushEventRefresh("/mission/index/undeal",new Object[]{});
	}
	
	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		super.onStartLoadMore(adapter);
		pushEventLoad("/mission/index/undeal", new Object[]{});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		// Routing, traced: status 10 always opens XFTaskDelayAcceptFillActivity. With is_task_do
		// true and is_task_send false, check_status 3 opens TaskReportFillActivity with
		// detail=true. Any other is_task_do case opens XUTaskDetailActivity. With is_task_do
		// false, is_task_send true opens TaskAssignFillActivity, and otherwise
		// XUTaskDetailActivity opens.
		if(item instanceof XFTask){
			XFTask taskItem = (XFTask)item;
			// Both flags read as false when they were never stored, which leads to
			// XUTaskDetailActivity unless the status is 10.
			boolean is_task_do = WQSharedPreferenceDefine.getBooleanValue("is_task_do", false);
			boolean is_task_send = WQSharedPreferenceDefine.getBooleanValue("is_task_send", false);
			if(taskItem.status == 10){
				Bundle b = new Bundle();
				b.putString("task_id", taskItem.getId());
				SystemUtils.launchActivity(this, XFTaskDelayAcceptFillActivity.class, b);
			}else if(is_task_do){
				if(!is_task_send){
					if(taskItem.check_status == 3){
						Bundle b = new Bundle();
						b.putString("task_id", taskItem.getId());
						b.putBoolean("detail", true);
						SystemUtils.launchActivity(this, TaskReportFillActivity.class, b);
						// The return skips the default detail launch below, so only one screen
						// opens.
						return;
					}
				}
				Bundle b = new Bundle();
				b.putString("task_id", taskItem.getId());
				SystemUtils.launchActivity(this, XUTaskDetailActivity.class, b);
			}else{
				if(is_task_send){
					Bundle b = new Bundle();
					b.putString("task_id", taskItem.getId());
					SystemUtils.launchActivity(this, TaskAssignFillActivity.class, b);
				}else{
					Bundle b = new Bundle();
					b.putString("task_id", taskItem.getId());
					SystemUtils.launchActivity(this, XUTaskDetailActivity.class, b);
				}
			}
		}
	}
	
	/**
	 * Fields are bound by view id strings from task_list_item; getView casts the view's tag to
	 * Holder, so it relies on buildConvertView attaching a Holder to the view.
	 */
	public static class Holder{
		@ViewInject(idString = "img")
		ImageView img;
		@ViewInject(idString = "title")
		TextView title;
		@ViewInject(idString = "appoint")
		TextView appoint;
		@ViewInject(idString = "time")
		TextView time;
		@ViewInject(idString = "statue")
		TextView statue;
		private boolean needshowtatus;
		public void update(XFTask task,boolean needshowtatus){
			this.needshowtatus = needshowtatus;
			WQApplication.setThumbBitmap(img, task.pic, R.drawable.default_pic);
			// Title fallback chain: location plus "[type_name]"; if that is empty, the content
			// capped at 2 lines; then the voice label; then the photo count. For example, location
			// "A" with type "B" gives "A[B]", while empty location and type with content "abc"
			// give "abc".
			StringBuilder sBuilder = new StringBuilder(task.location);
			if (!TextUtils.isEmpty(task.type_name)) {
				sBuilder.append("["+task.type_name+"]");
			}
			// Max lines are reset on every bind because holders are reused; only the content
			// fallback limits the title to 2 lines.
			title.setMaxLines(Integer.MAX_VALUE);
			if (sBuilder.length() <= 0) {
				if (!TextUtils.isEmpty(task.content)) {
					sBuilder.append(task.content);
					title.setMaxLines(2);
				}
			}
			if(sBuilder.length() <= 0){
				if(task.voice != null){
					sBuilder.append(WUtils.getString(R.string.xunfang_jq_voice));
				}
				
			}
			if (sBuilder.length() <= 0) {
				if (task.pic_num > 0) {
					sBuilder.append(WUtils.getString(R.string.xunfang_jq_hasphotonumber, task.pic_num));
				}
			}
			
			title.setText(sBuilder);
				// Status 4 reads up_user and status 10 reads the delay fields. All other statuses
				// show who assigned or accepted the task, so they dereference create_user, which
				// stays null if the JSON lacked it.
				if(task.status == 4){
					appoint.setText(WUtils.getString(R.string.xunfang_task_collectuser,task.up_user.name));
					time.setText(DateFormatUtils.format(task.up_time, DateFormatUtils.getDateFormat("MM-dd HH:mm")));
				}else if(task.status == 10){
					appoint.setText(WUtils.getString(R.string.xunfang_task_applyuser, task.delay_user_name));
					time.setText(DateFormatUtils.format(task.delay_create_time, DateFormatUtils.getDateFormat("MM-dd HH:mm")));
				}else{
					//第一版：如果有assign_user， 优先显示“指派给”， 如果没有 在显示 create_user
					if(task.assign_user != null && !TextUtils.isEmpty(task.assign_user.id)){
						if(IMKernel.isLocalUser(task.assign_user.id) && task.accept_user != null){
							//若 maneger 在此显示 他已经指派给了 accept
							appoint.setText(WUtils.getString(R.string.xunfang_task_appointto,WUtils.getString(R.string.wo),task.accept_user.name));
						}else{
							//maneger newask 指派者
							appoint.setText(WUtils.getString(R.string.task_people_zhipai)+":"+task.assign_user.name);
						}
					}else if(task.accept_user != null && !TextUtils.isEmpty(task.accept_user.name)){
						//第二版： 如果有 accept_user， 优先显示“接受”者
						if(IMKernel.isLocalUser(task.accept_user.id)){
							//我接受了， 下面显示分配者给我的 assign_user || create_user
							appoint.setText(WUtils.getString(R.string.task_people_zhipai)+":"+task.create_user.name);
						}else{	
							if(IMKernel.isLocalUser(task.create_user.id)){
								appoint.setText(WUtils.getString(R.string.xunfang_task_appointto,WUtils.getString(R.string.wo),task.accept_user.name));
							}else{
								//manager 在此显示创建者
								appoint.setText(WUtils.getString(R.string.task_people_zhipai)+":"+task.create_user.name);
							}
						}
					}else{
						//前面 assign_user ，accept_user 都为空 manager 显示创建者
						appoint.setText(WUtils.getString(R.string.task_people_zhipai)+":"+task.create_user.name);
					}
					
					//我自己分配派给我自己的走这里
					if(task.accept_user != null && IMKernel.isLocalUser(task.accept_user.id)
							&& task.assign_user!=null && IMKernel.isLocalUser(task.assign_user.id)){
						appoint.setText(task.create_user.name);
					}
					
					
					// The other statuses show create_time; status 4 shows up_time and status 10
					// shows delay_create_time, all as month-day hour:minute.
					time.setText(DateFormatUtils.format(task.create_time, DateFormatUtils.getDateFormat("MM-dd HH:mm")));
				}
			// This check comes first, so the red tag wins over needshowtatus for any status except
			// 2 and 8.
			if(task.check_status == 3 && (task.status != 2 && task.status != 8)){
				statue.setBackgroundResource(R.drawable.gen_tag_red);
				statue.setTextColor(0xffffffff);
				statue.setText(R.string.xunfang_task_nopass);
				statue.setVisibility(View.VISIBLE);
			}else if(needshowtatus){
				statue.setVisibility(View.VISIBLE);
				if(task.status == 1 || task.status == 7){
					statue.setBackgroundResource(R.drawable.gen_tag_blue);
					statue.setText(R.string.xunfang_task_statuswaitehandle);
					statue.setTextColor(0xff45A0E6);
				}else if(task.status == 2 || task.status == 8){
					statue.setBackgroundResource(R.drawable.gen_tag_org);
					statue.setText(R.string.xunfang_task_waitecheck);
					statue.setTextColor(0xffFE861B);
				}else if(task.status == 3){
					statue.setBackgroundResource(R.drawable.gen_tag_grey);
					statue.setText(R.string.xunfang_task_statusover);
					statue.setTextColor(0xffAAAAAA);
				}else if(task.status == 4){
					statue.setBackgroundResource(R.drawable.gen_tag_org);
					statue.setText(R.string.xunfang_task_waiteaccept);
					statue.setTextColor(0xffFE861B);
				}else if(task.status == 5){
					statue.setBackgroundResource(R.drawable.gen_tag_grey);
					statue.setText(R.string.xunfang_task_statuswaitescomplete);
					statue.setTextColor(0xffAAAAAA);
				}else if(task.status == 6){
					statue.setBackgroundResource(R.drawable.gen_tag_blue);
					statue.setText(R.string.xunfang_task_statuswaitesassign);
					statue.setTextColor(0xff45A0E6);
				}else if(task.status == 10){
					statue.setBackgroundResource(R.drawable.gen_tag_org);
					statue.setText(R.string.xunfang_task_waiteaccept);
					statue.setTextColor(0xffFE861B);
				}else{
					statue.setVisibility(View.INVISIBLE);
				}
			}else{
				// Default path: only status 1 shows a tag, green when self_status is 1 and yellow
				// otherwise; every other status is GONE and takes no space.
				if(task.status == 1){
					statue.setVisibility(View.VISIBLE);
					if(task.self_status == 1){
						statue.setBackgroundResource(R.drawable.box_solid_colora);
						statue.setText(R.string.xunfang_task_statushasassign);
						statue.setTextColor(0xff34BB4B);
					}else{
						statue.setBackgroundResource(R.drawable.box_solid_colorb);
						statue.setText(R.string.xunfang_task_statuswaitesassign);
						statue.setTextColor(0xffF7C51B);
					}
				}else{
					statue.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * needshowtatus picks which of the two status branches Holder.update uses.
	 */
	public static class WaiteTaskAdapter extends SetBaseAdapter<XFTask>{

		private boolean needshowtatus;
		
		public WaiteTaskAdapter(boolean needshowstatus){
			this.needshowtatus = needshowstatus;
		}
		
		public WaiteTaskAdapter(){
			this.needshowtatus = false;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The tag is re-read on each call, so a recycled row is fully rebound from the task at
			// this position.
			convertView = buildConvertView(Holder.class, convertView, parent.getContext(), R.layout.task_list_item);
			((Holder)convertView.getTag()).update((XFTask)getItem(position),needshowtatus);
			
			return convertView;
		}
		
		
	}
}
