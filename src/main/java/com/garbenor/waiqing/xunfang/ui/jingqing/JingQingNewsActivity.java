/*
 * Shows the JingQing list screen with two banners: a count of new items and a count of replies to
 * the user, both updated from JQ_UnreadChanged events. onCreate wires the banner views and plugins
 * and asks JQFunctionConfiguration to load notify data asynchronously. onResume requests
 * HTTP_GetOpauth until a success stores the plan type. A guide overlay appears one second after
 * creation until the user dismisses it once.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.WQUserSharedPreferenceDefine;
import com.garbenor.waiqing.model.Auth;
import com.garbenor.waiqing.ui.a.comment.MainActivityCommentViewVisiblePlugin;
import com.garbenor.waiqing.ui.a.pulltorefresh.SimpleRefreshActivityPlugin;
import com.garbenor.waiqing.xunfang.XFEventCode;
import com.garbenor.waiqing.xunfang.ui.GuideViewWarp;
import com.garbenor.waiqing_xunfang.R;

public class JingQingNewsActivity extends JingQingActivity{

	/**
	 * The per-user preference key saying whether the guide still has to be shown. Its default is
	 * true.
	 */
	private static final String KEY_GUIDE = "JingQingNewsActivity";

	final int MENU_ORDER = R.drawable.case_btn_order_blue;
	final int MENU_PHOTO = R.drawable.case_btn_photo_blue;
	final int MENU_REPORT = R.drawable.case_btn_report_blue;
	final int MENU_DAKA = R.drawable.case_btn_attendence;
	/**
	 * -1 means the plan type is not known yet. onResume keeps asking for it until a successful
	 * HTTP_GetOpauth replaces it.
	 */
	int mTaskPlanType = -1;
	
	GuideViewWarp mGuideView;
	View mLayoutNew,mLayourReplyMe;
	TextView mTvNews,mTvReplyMe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		registerPlugin(new JQFilterActivityPlugin());
		registerPlugin(new SimpleRefreshActivityPlugin(mPullToRefreshPlugin));
		
		findViewById(R.id.exMenu).setVisibility(View.GONE);
		
		mLayoutNew = findViewById(R.id.layoutNew);
		mTvNews = (TextView)findViewById(R.id.tvNew);
		mTvNews.setOnClickListener(this);
		findViewById(R.id.tvRefresh).setOnClickListener(this);
		
		mLayourReplyMe = findViewById(R.id.layoutReplyMe);
		mTvReplyMe = (TextView)findViewById(R.id.tvReplyMe);
		mLayourReplyMe.setOnClickListener(this);
		
		addAndManageEventListener(XFEventCode.JQ_UnreadChanged);
		
		registerPlugin(new MainActivityCommentViewVisiblePlugin());
		
		JQFunctionConfiguration.asyncloadDataNotify();
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.xunfang_jq_activity_news;
		ba.mTitleTextStringId = R.string.xunfang_jq_tab;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// The guide waits 1000 ms after creation before checking the flag and showing itself.
		XApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(WQUserSharedPreferenceDefine.getBoolValue(KEY_GUIDE, true)){
					mGuideView = new GuideViewWarp((Activity) getDialogContext(),new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// One tap clears the flag, so the guide never appears again for this
							// user.
							WQUserSharedPreferenceDefine.setBoolValue(KEY_GUIDE, false);
							if(mGuideView != null){
								mGuideView.hideAll();
								mGuideView = null;
							}
						}
					});
					mGuideView.show(R.layout.xunfang_guide_jq_news, null);
				}
			}
		}, 1000);
	}
	
	@Override
	public void onXBackPressed() {
		// Back sends the app to the home screen instead of closing this activity.
		SystemUtils.launchHome(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mTaskPlanType == -1){
			pushEventNoProgress(WQEventCode.HTTP_GetOpauth, "21");
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == XFEventCode.JQ_UnreadChanged){
			// The event must carry a JQNotify param, because getId is called on it without a null
			// check.
			JQFunctionConfiguration.JQNotify notify = event.findParam(JQFunctionConfiguration.JQNotify.class);
			String s = notify.getId();
			// "alarm_comm" counts drive the reply banner and "alarm" counts drive the new-items
			// banner. For example, a count of 3 shows the banner with 3 put into its string, and 0
			// hides it.
			if("alarm_comm".equals(s)){
				if(notify.unReadNewsCount > 0){
					mLayourReplyMe.setVisibility(View.VISIBLE);
					mTvReplyMe.setText(getString(R.string.xunfang_jq_news_comm_num, notify.unReadNewsCount + ""));
				}else{
					mLayourReplyMe.setVisibility(View.GONE);
				}
			}else if("alarm".equals(s)){
				if(notify.unReadNewsCount > 0){
					mLayoutNew.setVisibility(View.VISIBLE);
					mTvNews.setText(getString(R.string.xunfang_jq_news_num, notify.unReadNewsCount + ""));
				}else{
					mLayoutNew.setVisibility(View.GONE);
					mTvNews.setText(R.string.xunfang_jq_no_news);
				}
			}
		}else if(event.getEventCode() == WQEventCode.HTTP_GetOpauth){
			// The -1 guard means only the first successful response sets the plan type, and a
			// later response does not overwrite it.
			if(event.isSuccess() && mTaskPlanType == -1){
				Auth auth = event.findReturnParam(Auth.class);
				mTaskPlanType = auth.mPlanType;
				// The plan type is added to the intent under "21view_type", so it can be passed on
				// to screens launched later.
				ActivityValueTransfer.addContinueTransValue(getIntent(), "21view_type", mTaskPlanType);
			}
		}
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isSuccess()){
			// After a successful refresh the "alarm" notify is cleared.
			JQFunctionConfiguration.clearNotify("alarm");
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if(v == mLayourReplyMe){
			SystemUtils.launchActivity(this, JQNewsCenterActivity.class);
		}else if(id == R.id.tvRefresh){
			startRefresh();
		}
	}
	
}
