/*
 * Shows one notice in the inherited web view and adds a praise toggle and a share action below it.
 * The launching Intent supplies the notice id and a NoticeInfo; onCreate marks the notice read and
 * returns it as the activity result. onPostCreate then requests fresh details, and the reply
 * replaces the held NoticeInfo. A praise tap updates the count and button at once, then sends the
 * server request through a runnable delayed by 200 ms, and the reply handler redraws the button if
 * that request fails. Images tapped inside the page open in a photo viewer.
 */
package com.garbenor.socialgov.publicity.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.share.ShareActionSheet;
import com.garbenor.share.SimplePlatformActionListener;
import com.garbenor.share.sharesdk.ShareUtils;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.publicity.NoticeInfo;
import com.garbenor.utils.SocialUtils;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.web.OpenImageJavascriptInterface;
import com.garbenor.waiqing.xunfang.ui.XFLookPhotosActivity;

import java.util.ArrayList;

public class NoticeWebActivity extends WebViewActivity implements OpenImageJavascriptInterface.OnOpenImageListener{

	public static final String Extra_Data = "data";
	
	View mLayoutPraise;
	
	String mNoticeId;
	
	NoticeInfo mNoticeInfo;
	PraiseRunnale mPraiseRunnale = new PraiseRunnale();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, and the NoticeInfo must be present because it is
		// dereferenced a few lines below.
		mNoticeId = getIntent().getStringExtra("id");
		mNoticeInfo = (NoticeInfo) getIntent().getSerializableExtra(Extra_Data);
		super.onCreate(savedInstanceState);
		// findViewById works here because super.onCreate has already inflated the layout chosen in
		// onInitAttribute.
		mLayoutPraise = findViewById(R.id.layoutPraise);
		mLayoutPraise.setOnClickListener(this);
		findViewById(R.id.layoutShare).setOnClickListener(this);
		// Only the in-memory copy is marked read; the caller sees it through the result Intent set
		// here and again by updatePraise.
		mNoticeInfo.has_read = true;
		Intent readData = new Intent();
		readData.putExtra(Extra_Data, mNoticeInfo);
		setResult(RESULT_OK, readData);
		updateLayoutPraise(mNoticeInfo.has_praised);
		// The details runner is registered here and fired from onPostCreate with mNoticeId as its
		// id value; its reply is handled in onEventRunEnd.
		mEventManager.registerEventRunner("/notice/app/otherInfo", 
				new SimpleGetDetailRunner("/notice/app/otherInfo", 
						NoticeInfo.class).setIdHttpKey("id").useParamSetValue(true));
		SocialUtils.VisitedUploadPoints();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.notice_web_activity;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		pushEvent("/notice/app/otherInfo", mNoticeId);
	}

	@Override
	protected void onInitWebView() {
		super.onInitWebView();
		OpenImageJavascriptInterface.get(this).setOnOpenImageListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.layoutShare) {
			showShareDialog(mUrl);
		} else if (id == R.id.layoutPraise) {
			// The button's selected state, not has_praised, decides the direction, so a tap always
			// flips what the user currently sees.
			if(mLayoutPraise.isSelected()){
				// 取消赞
				updatePraise(false);
			}else{
				// 赞
				updatePraise(true);
			}
		}
	}
	
	
	
	/**
	 * Applies a praise change locally first: flag and count, then the button, then the delayed
	 * request, and finally a fresh result Intent so the caller receives the new count.
	 */
	public void updatePraise(boolean praise){
		mNoticeInfo.has_praised = praise;
		if(praise){
			mNoticeInfo.praise_num++;
		}else{
			mNoticeInfo.praise_num--;
		}
		updateLayoutPraise(praise);
		praiseNotice(praise);
		Intent data = new Intent();
		data.putExtra(Extra_Data, mNoticeInfo);
		setResult(RESULT_OK, data);
	}
	
	/**
	 * Debounce: the one shared runnable is removed and reposted, so taps within 200 ms collapse
	 * into a single request carrying the last state. For example, praise then unpraise 100 ms
	 * apart sends only status "0".
	 */
	private void praiseNotice(boolean praise){
		Handler handler = getHandler();
		mPraiseRunnale.setPraised(praise);
		handler.removeCallbacks(mPraiseRunnale);
		handler.postDelayed(mPraiseRunnale, 200);
	}
	
	@Override
	public void onOpenImage(String url, ArrayList<String> arrayListURL) {
		XFLookPhotosActivity.launch(this, url, arrayListURL);
	}
	/**
	 * A null reply is ignored, so the NoticeInfo taken from the Intent stays in use.
	 */
	public void updateNoticeInfo(NoticeInfo noticeInfo) {
		if (noticeInfo != null) {
			mNoticeInfo = noticeInfo;
			updateLayoutPraise(mNoticeInfo.has_praised);
		}
	}
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode("/notice/app/otherInfo")){
			if(event.isSuccess()){
				NoticeInfo result = event.findReturnParam(NoticeInfo.class);
				if (result != null) {
					updateNoticeInfo(result);
				}
			}
		} else if (event.isEventCode("/notice/op/praise")) {
			try {				
				// The praise event's param is the status string posted by PraiseRunnale, so "1"
				// means the request was a praise.
				boolean newPraise = "1".equals(event.findParam(String.class));				
				// On failure the button is redrawn in the state it had before the request.
				if (! event.isSuccess()) { // 失败回滚
					updateLayoutPraise(! newPraise);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Selected state, icon and text colour follow has_praised, while the number shown always comes
	 * from mNoticeInfo.praise_num.
	 */
	private void updateLayoutPraise(boolean has_praised){
		mLayoutPraise.setSelected(has_praised);
		SimpleViewHolder holder = SimpleViewHolder.get(mLayoutPraise);
		ImageView ivPraise = (ImageView) holder.findView(R.id.ivPraise);
		TextView tvPraiseNum = (TextView) holder.findView(R.id.tvPraiseNum);
		if (has_praised) {
			ivPraise.setImageResource(R.drawable.tab_bt_zan_s);
			tvPraiseNum.setText(formatPraiseNum(mNoticeInfo.praise_num));
			tvPraiseNum.setTextColor(Color.parseColor("#d03a28"));
		} else {
			ivPraise.setImageResource(R.drawable.tab_bt_zan_n);
			tvPraiseNum.setText(formatPraiseNum(mNoticeInfo.praise_num));
			tvPraiseNum.setTextColor(WUtils.getColor(R.color.gray));

		}

	}
	/**
	 * Counts of 10000 or more print the whole number followed by W, so 12345 gives "12345W"; zero
	 * or a negative count gives an empty label.
	 */
	public String formatPraiseNum(int num){
		if(num >= 10000){
			return String.format("%sW", num);
		}else if(num > 0){
			return String.valueOf(num);
		}
		return "";
	}
	
	public String getTitleText(){
		return mTextViewTitle.getText().toString();
	}
	
	/**
	 * Shares the app name as title, the page's title bar text as content, the given URL, and the
	 * launcher icon as image.
	 */
	private void showShareDialog(String site_url) {
		ShareUtils.ShareInfo shareInfo = new ShareUtils.ShareInfo();
		shareInfo.title = getString(R.string.app_name);
		shareInfo.content = getTitleText();
		shareInfo.site_url = site_url;
		shareInfo.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		ShareActionSheet actionSheet = new ShareActionSheet(this, shareInfo, new SimplePlatformActionListener());
		actionSheet.setShareTypeVisibility("12");
		actionSheet.show();
	}
	
	/**
	 * Reads praised only when it runs, so the value from the latest praiseNotice call wins. The
	 * status is sent both in the request body and as the event param that onEventRunEnd reads
	 * back.
	 */
	private class PraiseRunnale implements Runnable{
		
		boolean praised;
		
		public void setPraised(boolean praised){
			this.praised = praised;
		}

		@Override
		public void run() {
			String status = "0";
			if(praised){
				status = "1";
			}
			pushEventNoProgress("/notice/op/praise"
					, new HttpMapValueBuilder()
					.put("notice_id", mNoticeId)
					.put("status", status)
					.build()
					, status);
		}
	}
	
}
