/*
 * Edits the remark text of a recent chat. launch passes three extras: the chat id, a name shown in
 * the title, and the default text that pre-fills the edit box. Pressing the title's OK button
 * looks up the RecentChat by that id and sets a RemarkInfo holding the trimmed text and the fixed
 * system time divided by 1000. The activity closes from inside that edit callback.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.recentchat.RecentChat;
import com.garbenor.im.recentchat.RecentChatEditCallback;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.im.RemarkInfo;
import com.garbenor.waiqing.utils.WUtils;

public class RemarkActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Public static switch read once in onCreate. When it is true, the OK button gets a red
	 * background, 8dp horizontal padding and white text. Changing it affects only screens created
	 * afterwards.
	 */
	public static boolean OKBtnAddRedBg = true;
	
	private String mId;
	private EditText mEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mId = getIntent().getStringExtra("id");
		mEditText = (EditText) findViewById(R.id.et);
		mEditText.setText(getIntent().getStringExtra("def"));
		TextView tv = (TextView) addTextButtonInTitleRight(R.string.ok);
		if(OKBtnAddRedBg){
			tv.setBackgroundResource(R.drawable.nav_btn_red_60h);
			tv.setPadding(SystemUtils.dipToPixel(this, 8), 0, SystemUtils.dipToPixel(this, 8), 0);
			SystemUtils.setTextColorResId(tv, R.color.white);
		}
		WUtils.setSoftInputVisibleAndResize(this);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		
		// The title is formatted from the "name" extra, so callers need to supply it, as launch
		// does.
		baseAttribute.mTitleText = this.getString(R.string.remark_title,getIntent().getStringExtra("name"));
		baseAttribute.mActivityLayoutId = R.layout.im_activity_remark;
	}
	
	public static void launch(Activity activity,String id,String name,String def){
		Intent it = new Intent(activity, RemarkActivity.class);
		it.putExtra("id", id);
		it.putExtra("name", name);
		it.putExtra("def", def);
		activity.startActivity(it);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Done in onPostCreate, after the text has been set in onCreate, so the cursor lands after
		// the pre-filled text.
		mEditText.setSelection(mEditText.getText().length());
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) { 
		super.onTitleRightButtonClicked(v);
		final String text = SystemUtils.getTrimText(mEditText);
		
		// finish() runs inside the callback, so the screen closes only when editRecentChat invokes
		// it for a chat with this id; returning true is handed back to RecentChatManager.
		RecentChatManager.getInstance().editRecentChat(mId, new RecentChatEditCallback() {
			
			@Override
			public boolean onEditRecentChat(RecentChat chat) {
				chat.setExtraObj(new RemarkInfo(text, XApplication.getFixSystemTime() / 1000));
				finish();
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the btnBack view is handled here; clicks from any other view are ignored.
		if(v.getId() == R.id.btnBack){
			onBackPressed();
		}
	}

}
