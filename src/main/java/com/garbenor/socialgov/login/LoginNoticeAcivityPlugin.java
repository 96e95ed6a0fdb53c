/*
 * Activity plugin that, once the host activity is created, fetches a pushed notice from
 * "/notice/push/detail" without a progress indicator and shows it in a dialog. It registers a
 * runner that parses the reply into Message, and onActivityEventEnd reads that object back from
 * the finished event. The dialog shows its content, an optional first picture, and a Go button
 * only when the notice has a URL. Pressing Go opens the URL in a web view for type "2" and
 * otherwise hands it to SocialUtils.launchMoudle. Any earlier dialog is dismissed before a new one
 * is built.
 */
package com.garbenor.socialgov.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.SimpleWebViewActivity;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.SocialUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.ui.a.dialog.BaseDialog;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collections;
import java.util.List;

public class LoginNoticeAcivityPlugin extends ActivityPlugin<BaseActivity> implements BaseActivity.OnActivityEventEndPlugin {
	/**
	 * The dialog now on screen, or null; the dismiss listener clears it.
	 */
	MessageDialog dialog;
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		AndroidEventManager.getInstance().registerEventRunner("/notice/push/detail",new SimpleGetDetailRunner("/notice/push/detail", Message.class));
		
		activity.addAndManageEventListener(WQEventCode.HTTP_Login);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		requestMessage();
	}
	
	public void requestMessage(){
		mActivity.pushEventNoProgress("/notice/push/detail");
	}

	@Override
	public void onActivityEventEnd(Event event) {
		// A failed request or a null Message shows nothing.
		if(event.isEventCode("/notice/push/detail")){
			if(event.isSuccess()){
				Message msg = event.findReturnParam(Message.class);
				showMessageDialog(msg);
			}
		}else if(event.getEventCode() == WQEventCode.HTTP_Login){
		}
	}
	
	
	private void showMessageDialog(final Message message){
		if(message == null){
			return;
		}
		
		if(dialog != null){
			dialog.dismiss();
		}
		dialog = new MessageDialog(mActivity);
		dialog.setMessage(message);
		dialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// which is compared with the tvGo view id; any other value only dismisses.
				if(which == R.id.tvGo){
					// Any type other than "2", including null, goes to launchMoudle.
					if ("2".equals(message.type)) {
						Intent intent = new Intent(mActivity, SimpleWebViewActivity.class);
						intent.putExtra("url", message.url);
						mActivity.startActivity(intent);
					} else {
						SocialUtils.launchMoudle(mActivity, message.url);
					}
				}
				
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				LoginNoticeAcivityPlugin.this.dialog = null;
			}
		});
		dialog.show();
	}

	private static class MessageDialog extends BaseDialog{

		TextView tvContent;
		TextView tvGo;
		ImageView ivPic;
		/**
		 * These lookups rely on the content view already being set when the super constructor
		 * returns.
		 */
		public MessageDialog(Context context) {
			super(context);
			tvContent = (TextView)findViewById(R.id.tvContent);
			tvGo = (TextView)findViewById(R.id.tvGo);
			ivPic = (ImageView)findViewById(R.id.ivPic);
		}

		@Override
		protected void onSetContentView() {
			setContentView(R.layout.login_notice_dialog);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			findViewById(R.id.tvGo).setOnClickListener(this);
		}
		
		/**
		 * No OK button; the btnX view acts as the cancel control.
		 */
		@Override
		protected View onCreateBtnOK() {
			return null;
		}

		@Override
		protected View onCreateBtnCancel() {
			return findViewById(R.id.btnX);
		}
		
		/**
		 * Content is hidden when empty, and Go is hidden when the URL is null or "". The picture
		 * shows the first of pics with default_bg as a placeholder, and the re-layout is posted so
		 * it runs after the current frame.
		 */
		public void setMessage(Message message){
			WUtils.setTextEmptyGone(tvContent, message.content,tvContent);
			tvContent.requestLayout();
			
			if(message.url == null || message.url.equals("")){
				tvGo.setVisibility(View.GONE);
			}else{
				tvGo.setVisibility(View.VISIBLE);
			}
			tvGo.requestLayout();
			
			if(message.pics != null && message.pics.size() > 0){
				ivPic.setVisibility(View.VISIBLE);
				XApplication.setBitmap(ivPic, WUtils.getFirstItem(message.pics), R.drawable.default_bg);
				ivPic.post(new Runnable() {
					@Override
					public void run() {
						ivPic.requestLayout();
					}
				});
			}else{
				ivPic.setVisibility(View.GONE);
			}
		}
	}
	
	private static class Message extends IDObject{

		public Message(String id) {
			super(id);
		}
		
		public String content;
		public String type;
		public String url;
		
		/**
		 * Defaults to an empty list, and listItem tells the JSON mapper that entries are strings;
		 * setMessage still checks for null.
		 */
		@JsonAnnotation(listItem=String.class)
		public List<String> pics = Collections.emptyList();
	}
}
