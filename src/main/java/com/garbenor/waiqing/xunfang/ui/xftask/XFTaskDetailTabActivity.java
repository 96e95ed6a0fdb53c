/*
 * Shows one task's detail by embedding one of three child screens inside this activity group. The
 * detail comes either ready-made as the "XFTaskDetail" extra or from a detail request keyed by the
 * "task_id" extra, whose result arrives in onEventRunEnd. handleData picks the child screen and
 * title from the detail's status and delay flag. setChildTab then inserts the child's view at the
 * bottom of the content layer, laid out above R.id.hlv.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.task.R;
import com.garbenor.waiqing.activity.XActivityGroup;

import java.util.HashMap;

import org.json.JSONObject;

public class XFTaskDetailTabActivity extends XActivityGroup{

	private ViewGroup mViewContent;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewContent = (ViewGroup) findViewById(R.id.viewContent);
		// Registers a runner under the same path that XFTaskUrl.TaskDetail holds, so the push
		// below has a runner for that event code.
		AndroidEventManager.getInstance().registerEventRunner("/mission/index/detail", new SimpleRunner(XFTaskUrl.TaskDetail));
		if(getIntent().hasExtra("XFTaskDetail")){
			handleData((XUTaskDetailActivity.XFTaskDetail) getIntent().getSerializableExtra("XFTaskDetail"));
		}else{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", getIntent().getStringExtra("task_id"));
			// Dismissed in onEventRunEnd once the request ends, on success and on failure alike.
			showXProgressDialog();
			AndroidEventManager.getInstance().pushEventEx(XFTaskUrl.TaskDetail, this, params);
		}
	}
	
	@Override
	protected final void onInitAttribute(BaseActivity.BaseAttribute ba){
		super.onInitAttribute(ba);
		ba.mHasTitle = true;
		ba.mActivityLayoutId=R.layout.activity_perspectivetab;
	}
	
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode(XFTaskUrl.TaskDetail)){
			mTextViewTitle.setText(R.string.xunfang_task_detail);
			dismissXProgressDialog();
			if(event.isSuccess()){
				JSONObject json = event.findReturnParam(JSONObject.class);
				handleData(new XUTaskDetailActivity.XFTaskDetail(json));
			}else{
				handleEventFail(event);
			}
		}
	}
	
	private void handleData(final XUTaskDetailActivity.XFTaskDetail xfTaskDetail){
		Class<?> cls;
		// Status 10 leads to the delay form only when can_delay is true. Otherwise it falls
		// through to the plain detail screen, as does any status other than 2.
		if(xfTaskDetail.status==10 && xfTaskDetail.can_delay){
			cls=XFTaskDelayAcceptFillActivity.class;
			mTextViewTitle.setText(R.string.xunfang_task_acceptdelay);
		}else if(xfTaskDetail.status==2){
			cls=XFTaskCheckActivity.class;
			mTextViewTitle.setText(R.string.xunfang_task_check);
		}else{
			cls=XUTaskDetailActivity.class;
			mTextViewTitle.setText(R.string.xunfang_task_detail);
		}
		
		// Reuses this activity's own intent, so the child also receives its original extras
		// besides "data" and "hastitle".
		Intent intent=getIntent();
		intent.setClass(this, cls);
		intent.putExtra("data", xfTaskDetail);
		intent.putExtra("hastitle", false);
		setChildTab(intent);
	}

	protected void setChildTab(Intent intent) {
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ABOVE,R.id.hlv);
		mViewContent.addView(startChildActivity(intent.toString(), intent),0, params);
	}
	
}
